/*
 * Plain holder for one row of a recipe or ingredient list: food id, image address, name, type,
 * amount and unit, all kept as strings with no checks or conversion.
 */
package com.pelvevia.baby.adapter.nutrition;

/**
 * 菜谱 / 食材说明列表里的一行内容（食物 id、图、名字、类型、份量）。
 */
public class DataRecipeListContent {

	/**
	 * Every field stays null until its setter is called, because nothing here supplies defaults.
	 */
	private String nfid;
	private String imgUrl;
	private String mealName;
	private String type;
	private String value;
	private String unit;

	public String getNfid() { return nfid; }
	public void setNfid(String nfid) { this.nfid = nfid; }
	public String getImgUrl() { return imgUrl; }
	public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
	public String getMealName() { return mealName; }
	public void setMealName(String mealName) { this.mealName = mealName; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
}
