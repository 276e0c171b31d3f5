/*
 * Holds one comment on a showcase post: id, text, author name and icon, status with its time, a
 * post time, and like state with a count. All fields are text and null until set.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 达人秀评论。
 */
public class ModelDrxComment implements Serializable {

	private static final long serialVersionUID = 1L;
	private String commentID;
	private String comment;
	private String userIcon;
	private String userName;
	private String status;
	private String statusTime;
	private String time;
	/**
	 * Like state and like count are separate strings. Changing one does not touch the other, so a
	 * caller updating both must set each.
	 */
	private String zanStatus;
	private String zanCount;

	public String getCommentID() { return commentID; }
	public void setCommentID(String commentID) { this.commentID = commentID; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getUserIcon() { return userIcon; }
	public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getStatusTime() { return statusTime; }
	public void setStatusTime(String statusTime) { this.statusTime = statusTime; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getZanStatus() { return zanStatus; }
	public void setZanStatus(String zanStatus) { this.zanStatus = zanStatus; }
	public String getZanCount() { return zanCount; }
	public void setZanCount(String zanCount) { this.zanCount = zanCount; }
}
