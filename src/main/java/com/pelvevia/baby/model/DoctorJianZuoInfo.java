/*
 * Holds one doctor lecture as sixteen strings with pass-through accessors. It shares id, doc_id,
 * doc_name, doc_ico, doc_department, doc_hospital, is_hot and is_new with HomeJzInfo. On top of
 * those it adds a title, the doctor's job title, a status and a full set of share fields. The
 * share link is named shareurl here but share_url in HomeJzInfo, so copying between them needs
 * explicit mapping.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 医生讲座。
 */
public class DoctorJianZuoInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * id is text, so any numeric use needs parsing by the caller.
	 */
	private String id;
	private String title;
	private String doc_id;
	private String doc_name;
	private String doc_ico;
	private String doc_department;
	private String doc_hospital;
	private String doc_jobtitle;
	/**
	 * is_share is text, and nothing ties it to the share fields below; they may be set whatever it
	 * holds.
	 */
	private String is_share;
	private String shareurl;
	private String shareimg;
	private String sharetitle;
	private String sharecontent;
	/**
	 * status is stored as given, and no allowed values are enforced.
	 */
	private String status;
	/**
	 * is_hot and is_new stay strings, as in HomeJzInfo.
	 */
	private String is_hot;
	private String is_new;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDoc_id() { return doc_id; }
	public void setDoc_id(String doc_id) { this.doc_id = doc_id; }
	public String getDoc_name() { return doc_name; }
	public void setDoc_name(String doc_name) { this.doc_name = doc_name; }
	public String getDoc_ico() { return doc_ico; }
	public void setDoc_ico(String doc_ico) { this.doc_ico = doc_ico; }
	public String getDoc_department() { return doc_department; }
	public void setDoc_department(String doc_department) { this.doc_department = doc_department; }
	public String getDoc_hospital() { return doc_hospital; }
	public void setDoc_hospital(String doc_hospital) { this.doc_hospital = doc_hospital; }
	public String getDoc_jobtitle() { return doc_jobtitle; }
	public void setDoc_jobtitle(String doc_jobtitle) { this.doc_jobtitle = doc_jobtitle; }
	public String getIs_share() { return is_share; }
	public void setIs_share(String is_share) { this.is_share = is_share; }
	public String getShareurl() { return shareurl; }
	public void setShareurl(String shareurl) { this.shareurl = shareurl; }
	public String getShareimg() { return shareimg; }
	public void setShareimg(String shareimg) { this.shareimg = shareimg; }
	public String getSharetitle() { return sharetitle; }
	public void setSharetitle(String sharetitle) { this.sharetitle = sharetitle; }
	public String getSharecontent() { return sharecontent; }
	public void setSharecontent(String sharecontent) { this.sharecontent = sharecontent; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getIs_hot() { return is_hot; }
	public void setIs_hot(String is_hot) { this.is_hot = is_hot; }
	public String getIs_new() { return is_new; }
	public void setIs_new(String is_new) { this.is_new = is_new; }
}
