/*
 * Holds one home-feed food entry: an icon, a name and a type, all plain text that is null until
 * its setter runs.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;

/**
 * 首页：食物。
 */
public class HomeDataType5 implements Serializable {

	private static final long serialVersionUID = 1L;
	private String foodico;
	private String foodname;
	private String foodtype;

	public String getFoodico() { return foodico; }
	public void setFoodico(String foodico) { this.foodico = foodico; }
	public String getFoodname() { return foodname; }
	public void setFoodname(String foodname) { this.foodname = foodname; }
	public String getFoodtype() { return foodtype; }
	public void setFoodtype(String foodtype) { this.foodtype = foodtype; }
}
