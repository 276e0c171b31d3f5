/*
 * Serializable data holder for a package entry: package id, type, name and icon; doctor id, name,
 * icon, department and hospital; and a share URL. Every field is a String, stored and returned as
 * set through plain getters and setters, with no checks. Being Serializable, an instance can be
 * passed in an Intent extra or a Bundle.
 */
package com.pelvevia.baby.fragment;

import java.io.Serializable;

public class HomeTaocanInfo implements Serializable{

	/**
	 * Serialized instances carry this id. Changing it makes earlier serialized forms fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Even numeric-looking values such as id and type are kept as raw strings, with no parsing.
	 */
	private String pkg_id;
	private String pkg_type;
	private String pkg_name;
	private String pkg_ico;

	
	/**
	 * Doctor details stored with the package; they may be null if never set.
	 */
	private String doc_id;
	private String doc_name;
	private String doc_ico;
	private String doc_department;
	private String doc_hospital;
	
	private String share_url;
	
	
	
	public String getPkg_id() {
		return pkg_id;
	}

	public void setPkg_id(String pkg_id) {
		this.pkg_id = pkg_id;
	}

	public String getPkg_type() {
		return pkg_type;
	}

	public void setPkg_type(String pkg_type) {
		this.pkg_type = pkg_type;
	}

	public String getPkg_name() {
		return pkg_name;
	}

	public void setPkg_name(String pkg_name) {
		this.pkg_name = pkg_name;
	}

	public String getPkg_ico() {
		return pkg_ico;
	}

	public void setPkg_ico(String pkg_ico) {
		this.pkg_ico = pkg_ico;
	}

	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public String getDoc_name() {
		return doc_name;
	}

	public void setDoc_name(String doc_name) {
		this.doc_name = doc_name;
	}

	public String getDoc_ico() {
		return doc_ico;
	}

	public void setDoc_ico(String doc_ico) {
		this.doc_ico = doc_ico;
	}

	public String getDoc_department() {
		return doc_department;
	}

	public void setDoc_department(String doc_department) {
		this.doc_department = doc_department;
	}

	public String getDoc_hospital() {
		return doc_hospital;
	}

	public void setDoc_hospital(String doc_hospital) {
		this.doc_hospital = doc_hospital;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	

}
