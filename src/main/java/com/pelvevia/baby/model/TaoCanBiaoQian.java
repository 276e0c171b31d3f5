/*
 * Holds one package tag with an id, an image address and symptom text. The img_url field uses an
 * underscore, which gives the accessors getImg_url and setImg_url.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 首页套餐标签（症状）。
 */
public class TaoCanBiaoQian implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String img_url;
	private String symptom;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImg_url() { return img_url; }
	public void setImg_url(String img_url) { this.img_url = img_url; }
	public String getSymptom() { return symptom; }
	public void setSymptom(String symptom) { this.symptom = symptom; }
}
