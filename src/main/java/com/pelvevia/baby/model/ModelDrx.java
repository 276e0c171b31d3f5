/*
 * Holds one showcase post as listed: the poster's identity and level, status, timestamps, cover,
 * pin and like state, counters, the attached doctor's details, title and description. It also
 * keeps a decoded cover image in memory only.
 */
package com.pelvevia.baby.model;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * 达人秀一条。title/description 默认 ""（加载前分享会比较它们）。
 */
public class ModelDrx implements Serializable {

	private static final long serialVersionUID = 1L;
	private String showID;
	private String userID;
	private String name;
	private String userLevel;
	private String icon;
	private String status;
	private String statusTime;
	private String time;
	private String cover;
	/**
	 * The pin flag is text like the other flags here, so checks compare strings rather than
	 * booleans.
	 */
	private String pinned;
	private String isLike;
	/**
	 * The counts are text as received. To add to one, parse it first; Integer.parseInt throws on
	 * null or an empty string.
	 */
	private String zanCount;
	private String previewCount;
	private String commentCount;
	private String docID;
	private String docIcon;
	private String docName;
	private String docComment;
	private String docHospital;
	/**
	 * Title and description start as empty strings for objects made with new, so equals
	 * comparisons do not throw before data arrives; a setter can still put null back.
	 */
	private String title = "";
	private String description = "";
	/**
	 * The image is transient, so Java serialization skips it. A copy read back from a stream has
	 * null here even if the original held an image, and readers must handle null.
	 */
	private transient Bitmap bitmapCover;

	public String getShowID() { return showID; }
	public void setShowID(String showID) { this.showID = showID; }
	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUserLevel() { return userLevel; }
	public void setUserLevel(String userLevel) { this.userLevel = userLevel; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getStatusTime() { return statusTime; }
	public void setStatusTime(String statusTime) { this.statusTime = statusTime; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getCover() { return cover; }
	public void setCover(String cover) { this.cover = cover; }
	public String getPinned() { return pinned; }
	public void setPinned(String pinned) { this.pinned = pinned; }
	public String getIsLike() { return isLike; }
	public void setIsLike(String isLike) { this.isLike = isLike; }
	public String getZanCount() { return zanCount; }
	public void setZanCount(String zanCount) { this.zanCount = zanCount; }
	public String getPreviewCount() { return previewCount; }
	public void setPreviewCount(String previewCount) { this.previewCount = previewCount; }
	public String getCommentCount() { return commentCount; }
	public void setCommentCount(String commentCount) { this.commentCount = commentCount; }
	public String getDocID() { return docID; }
	public void setDocID(String docID) { this.docID = docID; }
	public String getDocIcon() { return docIcon; }
	public void setDocIcon(String docIcon) { this.docIcon = docIcon; }
	public String getDocName() { return docName; }
	public void setDocName(String docName) { this.docName = docName; }
	public String getDocComment() { return docComment; }
	public void setDocComment(String docComment) { this.docComment = docComment; }
	public String getDocHospital() { return docHospital; }
	public void setDocHospital(String docHospital) { this.docHospital = docHospital; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	/**
	 * Returns the image last passed to setBitmapCover, or null if none was set or the object came
	 * through serialization.
	 */
	public Bitmap getBitmapCover() { return bitmapCover; }
	public void setBitmapCover(Bitmap bitmapCover) { this.bitmapCover = bitmapCover; }
}
