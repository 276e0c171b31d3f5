/*
 * Serializable bean for one recipe package, passed between screens as an intent extra, so every
 * field must stay serializable. All scalar values are kept as strings, including the view count,
 * and nothing is validated.
 */
package com.pelvevia.baby.activity.nutrition;

import com.pelvevia.baby.model.ZhenZhuangInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 套餐（Serializable，extra "modelMyRecipe"）。
 */
public class ModelMyRecipe implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Package id. The detail and favourite requests send it as pkgid, so it must be set before the
	 * detail screen opens.
	 */
	private String pkgid;
	private String name;
	private String imgurl;
	private String desc;
	/**
	 * View count as text. The detail screen appends a viewers suffix to it and shows empty text
	 * when it is null.
	 */
	private String count;
	private String type;
	private String labelOne;
	private String labelTwo;
	private String labelThree;
	/**
	 * The detail screen fills its doctor section from a separate TaoCanInfo built from the server
	 * response, not from these doctor fields.
	 */
	private String doctor_id;
	private String doctor_imgurl;
	private String doctor_name;
	private String doctor_title;
	private String department;
	private String hospital;
	/**
	 * Nested list of ZhenZhuangInfo. Because it is a List field, it serializes only if the list
	 * instance and its elements are Serializable.
	 */
	private List<ZhenZhuangInfo> zzList;

	public String getPkgid() { return pkgid; }
	public void setPkgid(String pkgid) { this.pkgid = pkgid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public String getCount() { return count; }
	public void setCount(String count) { this.count = count; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getLabelOne() { return labelOne; }
	public void setLabelOne(String labelOne) { this.labelOne = labelOne; }
	public String getLabelTwo() { return labelTwo; }
	public void setLabelTwo(String labelTwo) { this.labelTwo = labelTwo; }
	public String getLabelThree() { return labelThree; }
	public void setLabelThree(String labelThree) { this.labelThree = labelThree; }
	public String getDoctor_id() { return doctor_id; }
	public void setDoctor_id(String doctor_id) { this.doctor_id = doctor_id; }
	public String getDoctor_imgurl() { return doctor_imgurl; }
	public void setDoctor_imgurl(String doctor_imgurl) { this.doctor_imgurl = doctor_imgurl; }
	public String getDoctor_name() { return doctor_name; }
	public void setDoctor_name(String doctor_name) { this.doctor_name = doctor_name; }
	public String getDoctor_title() { return doctor_title; }
	public void setDoctor_title(String doctor_title) { this.doctor_title = doctor_title; }
	public String getDepartment() { return department; }
	public void setDepartment(String department) { this.department = department; }
	public String getHospital() { return hospital; }
	public void setHospital(String hospital) { this.hospital = hospital; }
	public List<ZhenZhuangInfo> getZzList() { return zzList; }
	public void setZzList(List<ZhenZhuangInfo> zzList) { this.zzList = zzList; }
}
