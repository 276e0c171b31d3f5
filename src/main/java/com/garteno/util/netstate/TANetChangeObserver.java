/*
 * Network change callbacks that do nothing unless a subclass overrides them.
 */
package com.garteno.util.netstate;

/**
 * 网络状态改变的观察者
 * <p/>
 * 两个回调方法，没有网络和连接上网络的回调
 */
public class TANetChangeObserver
{
    // 默认实现方式，子类可复写
    public void onConnect(TANetWorkUtil.NetType type)
    {
    }

    public void onDisConnect()
    {
    }
}
