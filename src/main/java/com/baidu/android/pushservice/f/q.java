/*
 * Runnable that, when the check on the sender's a_4 passes, hands its stored flag to p.access$4000
 * and then clears c_3; otherwise it only logs an unreachable-network warning.
 */
package com.baidu.android.pushservice.f;

class q implements Runnable {
    final p sender;
    final boolean flag;

    q(p sender, boolean z) {
        this.sender = sender;
        this.flag = z;
    }

    @Override
    public void run() {
        if (com.baidu.frontia.base.b.a.b(this.sender.a_4)) {
            p.access$4000(this.sender, this.flag);
            this.sender.c_3 = false;
            return;
        }
        com.baidu.frontia.base.a.a.a.d("Statistics-BaseSender", "Network is not reachable!");
    }
}
