/*
 * Carries one video comment, with every field (counts and flags included) kept as a String and
 * exposed through plain getters and setters. It implements AdapterModel by reporting one fixed
 * data type, so all comments are treated alike, and it is Serializable so it can be written out
 * whole.
 */
package com.pelvevia.baby.model;

import com.pelvevia.baby.customview.ExRecyclerView.AdapterModel;

import java.io.Serializable;

/**
 * 视频评论对象
 * 
 */
public class VideoCommentInfo implements AdapterModel, Serializable {
	/**
	 * Fixed at 1; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String comment_id;// 评论id
	private String publish_id;// 分享记录ID
	private String content;// 内容"
	private String create_time;// 创建时间格式：YYYY-MM-DD HH24:mi:ss

	/**
	 * Kept as text, so a caller must parse it before doing arithmetic, for example to add 1.
	 */
	private String like_count;// 点赞数量
	
	private String user_ico;// 用户头像
	private String user_name;// 用户名
	private String user_status;// 孕宝状态
	private String user_text;// 签名
	private String user_city;// 城市

	private String is_like;// 是否被当前用户赞过 1：是 0否
	private String body_status;// 体感状态1怀孕前状态，2怀孕2个月，3怀孕6个月 4.怀孕9个月


	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getPublish_id() {
		return publish_id;
	}

	public void setPublish_id(String publish_id) {
		this.publish_id = publish_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getLike_count() {
		return like_count;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public String getUser_ico() {
		return user_ico;
	}

	public void setUser_ico(String user_ico) {
		this.user_ico = user_ico;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_status() {
		return user_status;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	public String getUser_text() {
		return user_text;
	}

	public void setUser_text(String user_text) {
		this.user_text = user_text;
	}

	public String getUser_city() {
		return user_city;
	}

	public void setUser_city(String user_city) {
		this.user_city = user_city;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getBody_status() {
		return body_status;
	}

	public void setBody_status(String body_status) {
		this.body_status = body_status;
	}

	@Override
	public int getDataTypeCount() {
		// Only one data type exists, so this count and getDataType must agree: a count of 1 with
		// type 1 gives a single kind of row.
		return 1;
	}

	@Override
	public int getDataType() {
		// Every comment reports the same type 1, whatever its fields hold.
		return 1;
	}




}
