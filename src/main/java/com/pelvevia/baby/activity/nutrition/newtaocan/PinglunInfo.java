/*
 * Serializable bean for one comment on a recipe package. The detail screen fills it field by field
 * from the comment array of its response. All values, including the like count and the like state,
 * are strings.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import java.io.Serializable;

/**
 * 套餐评论（is_user_like "1" 为已赞）。
 */
public class PinglunInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String comment_id;
	private String user_ico;
	private String user_name;
	private String user_status;
	private String user_city;
	private String time;
	private String text;
	/**
	 * Like count as text; it has to be parsed before any arithmetic.
	 */
	private String likenum;
	/**
	 * Exactly "1" marks that the current user already liked this comment.
	 */
	private String is_user_like;

	public String getComment_id() { return comment_id; }
	public void setComment_id(String comment_id) { this.comment_id = comment_id; }
	public String getUser_ico() { return user_ico; }
	public void setUser_ico(String user_ico) { this.user_ico = user_ico; }
	public String getUser_name() { return user_name; }
	public void setUser_name(String user_name) { this.user_name = user_name; }
	public String getUser_status() { return user_status; }
	public void setUser_status(String user_status) { this.user_status = user_status; }
	public String getUser_city() { return user_city; }
	public void setUser_city(String user_city) { this.user_city = user_city; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getLikenum() { return likenum; }
	public void setLikenum(String likenum) { this.likenum = likenum; }
	public String getIs_user_like() { return is_user_like; }
	public void setIs_user_like(String is_user_like) { this.is_user_like = is_user_like; }
}
