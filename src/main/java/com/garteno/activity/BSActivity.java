/*
 * Base screen for subclasses to extend. onCreate removes the title bar, inflates the shared layout
 * from BSConfig, finds its top, center and bottom containers, and builds the helper and dialog
 * objects. Results arrive at mHandler as Messages whose arg1 holds a status code. handleMessage
 * first shows a toast for known error codes, then passes the same message to the subclass's
 * handlerAfter.
 */
package com.garteno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.LinearLayout;

import com.garteno.BSConfig;
import com.garteno.MyApplication;
import com.garteno.library.R;
import com.garteno.tools.BSMethod;
import com.garteno.tools.DialogUtil;

public abstract class BSActivity extends FragmentActivity implements
        IBS {
    protected Activity mActivity;

    /**
     * Passed to DialogUtil as an array, so both hold the same array and a change to its element by
     * either is seen by the other.
     */
    protected boolean stop[] = new boolean[1];

    protected abstract void initView();

    protected abstract void networkRequests();

    private BSMethod baseSourceMethod;

    protected DialogUtil dialogUtil;

    public DialogUtil getDialogUtil() {
        return dialogUtil;
    }

    /**
     * Status codes compared with Message.arg1 in resultCheck; SUCCESS, PARAM_ERROR,
     * UNCONTAIN_DEPARTMENT and NO_PROMPT have no branch there, so they show no toast.
     */
    public static final int SUCCESS = 200;

    public static final int FAILURE = -200;

    public static final int SERVICE_OUTTIME = 100;

    public static final int INTERNET_ERROR = 99;

    public static final int SERVICE_ERROR = 500;

    public static final int NO_AUTHORITY = 403;

    public static final int PARAM_ERROR = 401;

    public static final int UNKNOW_ERROR = 101;

    public static final int JSON_ERROR = 102;

    public static final int UNCONTAIN_DEPARTMENT = 103;

    public static final int NO_DATA = 104;

    public static final int NO_PROMPT = 105;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(BSConfig.getInstance().getBSLayout());
        mActivity = this;
        baseSourceMethod = new BSMethod(mActivity);
        dialogUtil = new DialogUtil(mActivity, stop);
        // These ids must exist in the layout from getBSLayout; if one is absent, findViewById
        // returns null and the matching getter returns null.
        topLinearLayout = (LinearLayout) findViewById(R.id.top_layout);
        centerLinearLayout = (LinearLayout) findViewById(R.id.center_layout);
        bottomLinearLayout = (LinearLayout) findViewById(R.id.bottom_layout);
    }

    /**
     * 处理后续操作
     */
    abstract void handlerAfter(Message msg);

    protected BSMethod getMethod() {
        return baseSourceMethod;
    }

    protected MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    /**
     * Subclasses can override this to change or skip the default error toasts; handlerAfter still
     * runs after it.
     */
    protected void handlerSwitch(Message msg) {
        resultCheck(msg);
    }

    protected void resultCheck(Message msg) {
        if (msg.arg1 == INTERNET_ERROR) {
            getMethod().showToast(
                    getMethod().getResouceText(R.string.internet_error));
        } else if (msg.arg1 == SERVICE_OUTTIME) {
            getMethod().showToast(
                    getMethod().getResouceText(R.string.service_outtime));
        } else if (msg.arg1 == SERVICE_ERROR) {
            getMethod().showToast(
                    getMethod().getResouceText(R.string.service_error));
        } else if (msg.arg1 == NO_AUTHORITY) {
            getMethod().showToast(
                    getMethod().getResouceText(R.string.no_authority));
        } else if (msg.arg1 == UNKNOW_ERROR) {
            getMethod().showToast(
                    getMethod().getResouceText(R.string.unknow_error));
        } else if (msg.arg1 == JSON_ERROR) {
            getMethod().showToast(
                    getMethod().getResouceText(R.string.json_error));
        } else if (msg.arg1 == FAILURE) {
            // For FAILURE the toast text comes from msg.obj; if obj is not a String, nothing is
            // shown.
            if (msg.obj instanceof String) {
                getMethod().showToast(msg.obj + "");
            }
        } else if (msg.arg1 == NO_DATA) {
            getMethod().showToast(
                    getMethod().getResouceText(R.string.no_info));
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * activity, so messages sent from worker threads are handled on that thread.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handlerSwitch(msg);
            handlerAfter(msg);


        }
    };

    private LinearLayout topLinearLayout;
    private LinearLayout centerLinearLayout;
    private LinearLayout bottomLinearLayout;

    public LinearLayout getTopLinearLayout() {
        return topLinearLayout;
    }

    /**
     * Only changes the reference the getter returns; the view hierarchy is left as it is.
     */
    public void setTopLinearLayout(LinearLayout topLinearLayout) {
        this.topLinearLayout = topLinearLayout;
    }

    public LinearLayout getCenterLinearLayout() {
        return centerLinearLayout;
    }

    public void setCenterLinearLayout(LinearLayout centerLinearLayout) {
        this.centerLinearLayout = centerLinearLayout;
    }

    public LinearLayout getBottomLinearLayout() {
        return bottomLinearLayout;
    }

    public void setBottomLinearLayout(LinearLayout bottomLinearLayout) {
        this.bottomLinearLayout = bottomLinearLayout;
    }

}
