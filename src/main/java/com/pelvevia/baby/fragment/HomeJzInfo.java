/*
 * Holds one home-page lecture entry as thirteen string properties. Each getter and setter stores
 * or returns the value as given, with no parsing, defaults or checks. Fields start null and stay
 * null until set, so readers must handle missing values. Being Serializable, a whole instance can
 * be written out and read back by Java serialization.
 */
package com.pelvevia.baby.fragment;

import java.io.Serializable;

/**
 * 首页医生讲座一项（写法同 HomeTaocanInfo）。
 */
public class HomeJzInfo implements Serializable {

	/**
	 * Java serialization compares this id when reading, so bytes written under a different id are
	 * rejected with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id, doc_id and episodes are kept as text, so any numeric use needs parsing by the caller,
	 * and that fails on empty or non-numeric values.
	 */
	private String id;
	private String link_url;
	private String video_ico;
	private String video_desc;
	private String doc_id;
	private String doc_ico;
	private String doc_name;
	private String doc_department;
	private String doc_hospital;
	private String episodes;
	private String share_url;
	/**
	 * is_hot and is_new are raw strings rather than booleans, so comparing them to a flag value is
	 * left to the caller.
	 */
	private String is_hot;
	private String is_new;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getLink_url() { return link_url; }
	public void setLink_url(String link_url) { this.link_url = link_url; }
	public String getVideo_ico() { return video_ico; }
	public void setVideo_ico(String video_ico) { this.video_ico = video_ico; }
	public String getVideo_desc() { return video_desc; }
	public void setVideo_desc(String video_desc) { this.video_desc = video_desc; }
	public String getDoc_id() { return doc_id; }
	public void setDoc_id(String doc_id) { this.doc_id = doc_id; }
	public String getDoc_ico() { return doc_ico; }
	public void setDoc_ico(String doc_ico) { this.doc_ico = doc_ico; }
	public String getDoc_name() { return doc_name; }
	public void setDoc_name(String doc_name) { this.doc_name = doc_name; }
	public String getDoc_department() { return doc_department; }
	public void setDoc_department(String doc_department) { this.doc_department = doc_department; }
	public String getDoc_hospital() { return doc_hospital; }
	public void setDoc_hospital(String doc_hospital) { this.doc_hospital = doc_hospital; }
	public String getEpisodes() { return episodes; }
	public void setEpisodes(String episodes) { this.episodes = episodes; }
	public String getShare_url() { return share_url; }
	public void setShare_url(String share_url) { this.share_url = share_url; }
	public String getIs_hot() { return is_hot; }
	public void setIs_hot(String is_hot) { this.is_hot = is_hot; }
	public String getIs_new() { return is_new; }
	public void setIs_new(String is_new) { this.is_new = is_new; }
}
