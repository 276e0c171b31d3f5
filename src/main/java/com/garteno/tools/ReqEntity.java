/*
 * Holds the settings of one network request: target URL, method name, text and file parameters,
 * progress display, retry, parsing and failure-prompt flags, plus the Handler and Activity it
 * reports to. Each instance gets a random UUID in uid at construction. It starts with its URL
 * built from the static ip by the instance initializer, which runs before either constructor body.
 * Getters hand out the live params map, fileparams map and stop array, so callers fill or flag
 * them in place rather than through setters.
 */
package com.garteno.tools;

import android.app.Activity;
import android.os.Handler;

import com.common.internet.ResponseEntity;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

/**
 * 请求参数实体
 */
public class ReqEntity
{
    /**
     * Host used when building url; each instance reads it once in its initializer, so a change
     * affects only entities created afterwards.
     */
    public static String ip = "api.server.example";

    /**
     * Receives the ResponseEntity a request produces.
     */
    public interface CallBack
    {
        public void callback(ResponseEntity entity);
    }

    /**
     * Codes for progressType; they are plain static ints, and the default progressType is
     * PROGRESSBAR (1).
     */
    public static int NO_PROGRESS = 0;
    public static int PROGRESSBAR = 1;
    public static int PROGRESS_DIALOG = 2;
    public static int PROGRESS_POP = 3;

    private String method;
    private String url;
    private Activity activity;
    private String type = "post";  // 请求方式 post  get
    private boolean requestRetry = false;
    private int what = 0;
    private int progressIndex = 0;

    /** 设置进度条类型 */
    private int progressType = PROGRESSBAR;

    /** 是否自动解析返回结果 */
    private boolean autoParse = true;

    /**
     * 请求成功后是否自动刷新列表 true--刷新 false--不刷新
     */
    private boolean autoUpdateList = false;

    private boolean judgeLastPage = false; // 是否判断是否是最后一页

    private HashMap<String, String> params = new HashMap<String, String>();

    private HashMap<String, File> fileparams = new HashMap<String, File>();

    /**
     * One-element flag array defaulting to true; getStop returns this same array, so every holder
     * of it sees writes made through any other reference.
     */
    private boolean[] stop = { true };

    private boolean showFailurePrompt = true; // 是否默认显示网络请求失败提示

    private Handler handler;

    private String uid; // 唯一标识的id

    public ReqEntity(Handler handler)
    {
        this.handler = handler;
        // A new random UUID per instance, so two entities with the same URL and params still
        // differ by uid.
        uid = UUID.randomUUID().toString();
    }

    /**
     * Leaves handler null until setHandler is called; url already holds the initializer's value
     * here.
     */
    public ReqEntity()
    {
        uid = UUID.randomUUID().toString();
        setUrl(url);
    }

    {
        // 请求网址
        url = "http://" + ip + "/index.php?app=demo&mod=Interface&act=index";
    }

    public String getUid()
    {
        return uid;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public boolean isJudgeLastPage()
    {
        return judgeLastPage;
    }

    public void setJudgeLastPage(boolean judgeLastPage)
    {
        this.judgeLastPage = judgeLastPage;
    }

    public int getWhat()
    {
        return what;
    }

    public void setWhat(int what)
    {
        this.what = what;
    }

    public boolean isRequestRetry()
    {
        return requestRetry;
    }

    public void setRequestRetry(boolean requestRetry)
    {
        this.requestRetry = requestRetry;
    }

    public boolean isShowFailurePrompt()
    {
        return showFailurePrompt;
    }

    public void setShowFailurePrompt(boolean showFailurePrompt)
    {
        this.showFailurePrompt = showFailurePrompt;
    }

    public int getProgressType()
    {
        return progressType;
    }

    public void setProgressType(int progressType)
    {
        this.progressType = progressType;
    }

    public int getProgressIndex()
    {
        return progressIndex;
    }

    public void setProgressIndex(int progressIndex)
    {
        this.progressIndex = progressIndex;
    }

    public Activity getActivity()
    {
        return activity;
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public Handler getHandler()
    {
        return handler;
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public boolean isAutoParse()
    {
        return autoParse;
    }

    public void setAutoParse(boolean autoParse)
    {
        this.autoParse = autoParse;
    }

    public boolean isAutoUpdateList()
    {
        return autoUpdateList;
    }

    public void setAutoUpdateList(boolean autoUpdateList)
    {
        this.autoUpdateList = autoUpdateList;
    }

    public String getMethod()
    {
        return method;
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    /**
     * Returns the live map, so put calls on it change this request's parameters directly.
     */
    public HashMap<String, String> getParams()
    {
        return params;
    }

    public void setParams(HashMap<String, String> params)
    {
        this.params = params;
    }

    public HashMap<String, File> getFileparams()
    {
        return fileparams;
    }

    public void setFileparams(HashMap<String, File> fileparams)
    {
        this.fileparams = fileparams;
    }

    public boolean[] getStop()
    {
        return stop;
    }

    /**
     * Replaces the shared array; holders of the old array no longer see this entity's flag.
     */
    public void setStop(boolean[] stop)
    {
        this.stop = stop;
    }
}
