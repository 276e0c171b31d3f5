package com.pelvevia.baby.util;

import com.pelvevia.baby.model.UserInfo;

/**
 * Reports a login result. Each method covers one outcome, including having no app to handle the
 * Intent.
 */
public interface LoginCallback {
    /**
     * 成功时回调
     */
    public void getUserInfo(UserInfo userInfo);

    /**
     * 终端未安装， 没有启动任何Activity可以处理Intent
     */
    public void unInstall();
    
    /**
     * 取消时回调
     */
    public void cancel();

    /**
     * 失败时回调此方法
     * @param throwable 失败原因
     */
    public void error(Throwable throwable);
}
