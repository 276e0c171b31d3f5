/*
 * Singleton that runs downloads on a pool of three threads and reports progress through a Handler.
 * startDownload registers the DownloadFile by downloadID in a SparseArray, wraps that id in a
 * DownloadTask and submits it. The task looks the file up again by id when it runs. update posts
 * the file to the handler given to setHandler, so setHandler must be called before tasks report.
 * stopAllDownloadTask clears every queued task's flag and shuts the pool down, after which the
 * pool takes no new tasks.
 */
package com.garteno.listdownload;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.garteno.entity.DownloadFile;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyDownloadManager {

    /**
     * 正常状态
     */
    public static final int DOWNLOAD_STATE_NORMAL = 0;

    /**
     * 暂停状态
     */
    public static final int DOWNLOAD_STATE_PAUSE = 1;

    /**
     * 下载中状态
     */
    public static final int DOWNLOAD_STATE_DOWNLOADING = 2;

    /**
     * 下载完成状态
     */
    public static final int DOWNLOAD_STATE_FINISH = 3;

    /**
     * 等待状态
     */
    public static final int DOWNLOAD_STATE_WAITING = 4;

    private static MyDownloadManager instance;
    private static final Object syncObj = new Object();

    private Context mContext;

    // 存放下载文件
    private SparseArray<DownloadFile> downloadFiles = new SparseArray<DownloadFile>();
    
    // 存放Task
    private ArrayList<DownloadTask> taskList = new ArrayList<MyDownloadManager.DownloadTask>();
    private ExecutorService executorService;

    // 消息传递用的Handler
    private Handler mHandler;

    private MyDownloadManager(Context c) {
	mContext = c;
	// 同一时间最多下载数设置为3
	executorService = Executors.newFixedThreadPool(3);
    }

    public static MyDownloadManager getInstance(Context c) {
	// The Context from the first call is kept; contexts passed on later calls are ignored.
	if (instance == null) {
	    synchronized (syncObj) {
		instance = new MyDownloadManager(c);
	    }
	}
	return instance;
    }

    public void setHandler(Handler h) {
	this.mHandler = h;
    }

    /**
     * 重新开始下载
     *
     * @param downloadFile
     */
    public void startDownload(DownloadFile downloadFile) {
	// Reusing a downloadID replaces the earlier file in the array, while the earlier task stays in
	// taskList.
	downloadFiles.put(downloadFile.downloadID, downloadFile);
	DownloadTask task = new DownloadTask(downloadFile.downloadID);
	taskList.add(task);
	executorService.submit(task);

    }

    /**
     * 停止所有正在下载的任务
     */
    public void stopAllDownloadTask() {
	// Removes tasks from the front until the list is empty, clearing each one's isWorking flag.
	while (taskList.size() != 0) {
	    DownloadTask task = taskList.remove(0);
	    task.stopTask();
	}
	// shutdownNow interrupts running workers, and any later startDownload submit is rejected with
	// RejectedExecutionException.
	executorService.shutdownNow();
    }

    class DownloadTask implements Runnable {
	private int downloadId;
	private boolean isWorking = false;

	/**
	 * A task counts as working from construction on, before the pool runs it.
	 */
	public DownloadTask(int id) {
	    this.isWorking = true;
	    this.downloadId = id;
	}

	public void stopTask() {
	    isWorking = false;
	}

	public void update(DownloadFile downloadFile) {
	    // obtainMessage binds the message to mHandler, so sendToTarget delivers it there.
	    Message msg = mHandler.obtainMessage();
	    // With totalSize 1024 and downloadSize 1024, the state becomes FINISH before the message
	    // is sent.
	    if (downloadFile.totalSize == downloadFile.downloadSize) {
		downloadFile.downloadState = DOWNLOAD_STATE_FINISH;
	    }
	    msg.obj = downloadFile;
	    msg.sendToTarget();
	}

	@Override
	public void run() {
	    DownloadFile downloadFile = downloadFiles.get(downloadId);
	    downloadFile.downloadState = DOWNLOAD_STATE_DOWNLOADING;
	    if (downloadFile.downloadState != DOWNLOAD_STATE_DOWNLOADING) {
		// 不正常的状态，任务作废
		  	// 删除下载文件和下载Task
		downloadFiles.remove(downloadFile.downloadID);
		taskList.remove(this);
		isWorking = false;
		return;
	    }
	    getRootDir(mContext).getAbsolutePath();
	}
    }

    /**
     * With mounted external storage this gives "<external storage>/thinkandroid", otherwise the
     * app's cache dir; it only builds the File and creates no directory.
     */
    public static File getRootDir(Context context) {
	String rootPath = Environment.MEDIA_MOUNTED.equals(Environment
		.getExternalStorageState()) ? Environment
		.getExternalStorageDirectory().getAbsolutePath() + "/thinkandroid"
		: context.getCacheDir().getPath();
	return new File(rootPath);
    }

}
