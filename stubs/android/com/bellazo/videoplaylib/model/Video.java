// Stand-in for the bellazo video player's Video: a titled video with its format URLs.
package com.bellazo.videoplaylib.model;

import java.util.ArrayList;

public class Video {
	private String videoName;
	private String mVideoTitle;
	private ArrayList<VideoUrl> videoUrl = new ArrayList<VideoUrl>();

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getmVideoTitle() {
		return mVideoTitle;
	}

	public void setmVideoTitle(String mVideoTitle) {
		this.mVideoTitle = mVideoTitle;
	}

	public ArrayList<VideoUrl> getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(ArrayList<VideoUrl> videoUrl) {
		this.videoUrl = videoUrl;
	}
}
