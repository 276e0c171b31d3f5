/*
 * Holds the data for one questionnaire form: the user's birthday, weight and height, a labor value
 * with a list of labor options, and sections of questions in optionalList. Every value is a String
 * or a list that is set and returned directly, with no parsing or checks.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WenjuanInfo implements Serializable{


	private static final long serialVersionUID = 1L;
	/**
	 * Declared as ArrayList rather than List, so setLaborList only accepts an ArrayList.
	 */
	private ArrayList<String> laborList;// 生产方式列表
	private List<WenjuanOptionalList> optionalList;// 选择列表
	private String birthday;// 生日
	private String weight;// 体重
	private String height;// 身高
	private String edc;// 27|3|13
	private String labor;// 生产方式	其中顺产	无痛分娩	剖腹产
	private String user_name;// 用户名
	
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getEdc() {
		return edc;
	}

	public void setEdc(String edc) {
		this.edc = edc;
	}

	public String getLabor() {
		return labor;
	}

	public void setLabor(String labor) {
		this.labor = labor;
	}

	/**
	 * Returns the stored list itself, so changes made through it also change this object.
	 */
	public ArrayList<String> getLaborList() {
		return laborList;
	}

	public void setLaborList(ArrayList<String> laborList) {
		this.laborList = laborList;
	}

	public List<WenjuanOptionalList> getOptionalList() {
		return optionalList;
	}

	public void setOptionalList(List<WenjuanOptionalList> optionalList) {
		this.optionalList = optionalList;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	
}
