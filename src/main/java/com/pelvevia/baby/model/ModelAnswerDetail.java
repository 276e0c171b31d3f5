/*
 * Holds one question-and-answer detail entry: message text, a picture reference, an item card, a
 * doctor id and a sound clip.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 问答详情一条（均非 null）。type "1"/"2"/"3"，isPicUrl "true" 网址 / "false" 本地路径。
 */
public class ModelAnswerDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each field starts as an empty string when the object is built with new. A setter can still
	 * store null, and Java deserialization restores values from the stream without running these
	 * initializers.
	 */
	private String message = "";
	private String picUrl = "";
	private String createTime = "";
	private String type = "";
	private String itemName = "";
	private String itemIcon = "";
	private String itemTitle = "";
	private String docID = "";
	/**
	 * This flag is held as text, so callers compare strings; the empty default matches neither
	 * flag value, so an unset entry falls into whatever branch handles the non-matching case.
	 */
	private String isPicUrl = "";
	private String isZhuanshu = "";
	/**
	 * The underscore carries into the accessor names getSound_url and setSound_url, so renaming
	 * the field also renames those methods for callers.
	 */
	private String sound_url = "";
	private String soundTime = "";

	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public String getCreateTime() { return createTime; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getItemName() { return itemName; }
	public void setItemName(String itemName) { this.itemName = itemName; }
	public String getItemIcon() { return itemIcon; }
	public void setItemIcon(String itemIcon) { this.itemIcon = itemIcon; }
	public String getItemTitle() { return itemTitle; }
	public void setItemTitle(String itemTitle) { this.itemTitle = itemTitle; }
	public String getDocID() { return docID; }
	public void setDocID(String docID) { this.docID = docID; }
	public String getIsPicUrl() { return isPicUrl; }
	public void setIsPicUrl(String isPicUrl) { this.isPicUrl = isPicUrl; }
	public String getIsZhuanshu() { return isZhuanshu; }
	public void setIsZhuanshu(String isZhuanshu) { this.isZhuanshu = isZhuanshu; }
	public String getSound_url() { return sound_url; }
	public void setSound_url(String sound_url) { this.sound_url = sound_url; }
	public String getSoundTime() { return soundTime; }
	public void setSoundTime(String soundTime) { this.soundTime = soundTime; }
}
