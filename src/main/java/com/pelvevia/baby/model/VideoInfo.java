/*
 * Describes one video episode in a list: its two ids, episode number, title, image address,
 * duration and play address, all held as Strings. Like the comment model, it reports a single
 * AdapterModel data type and is Serializable.
 */
package com.pelvevia.baby.model;

import com.pelvevia.baby.customview.ExRecyclerView.AdapterModel;

import java.io.Serializable;

/**
 * 视频列表对象
 * 
 */
public class VideoInfo implements AdapterModel, Serializable {
	private static final long serialVersionUID = 1L;

	private String push_video_Id;// 视频ID
	private String video_id;// 视频ID
	private String anthology_no;// 视频集数
	private String title;// 视频集数名称。如果不存在显示默认值 第X集。X为正整数1，2
	private String imgurl;// 图片
	private String time_length;// 时长。格式mm':':ss"
	private String play_url;// 播放地址

	public String getPush_video_Id() {
		return push_video_Id;
	}

	public void setPush_video_Id(String push_video_Id) {
		this.push_video_Id = push_video_Id;
	}

	@Override
	public int getDataTypeCount() {
		// Single data type, matching getDataType below.
		return 1;
	}

	@Override
	public int getDataType() {
		return 1;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getAnthology_no() {
		return anthology_no;
	}

	public void setAnthology_no(String anthology_no) {
		this.anthology_no = anthology_no;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getTime_length() {
		return time_length;
	}

	public void setTime_length(String time_length) {
		this.time_length = time_length;
	}

	@Override
	public String toString() {
		// Joins four fields with no separator, and a null field prints as "null". For example,
		// video_id "7", title "Part 1", time_length "03:10" and no play_url give "7Part
		// 103:10null".
		return video_id + title + time_length + play_url;
	}

	public String getPlay_url() {
		return play_url;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}

}
