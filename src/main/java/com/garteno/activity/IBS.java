package com.garteno.activity;

import android.view.View;

import com.garteno.util.netstate.TANetWorkUtil;

/**
 * 在基类中给子类预留方法.
 * 
 */
public interface IBS {
    // 网络状况切换到连接
    void onConnect(TANetWorkUtil.NetType type);

    // 没有网络
    void onDisConnect();

    // 没有可用网络
    void showNoNetView();


    /**
     * 加载头部布局
     */
    View inflateTopLayout(int resource);

    /**
     * 加载中部布局
     */
    View inflateCenterLayout(int resource);

    /**
     * 加载底部布局
     */
    View inflateBottomLayout(int resource);
}
