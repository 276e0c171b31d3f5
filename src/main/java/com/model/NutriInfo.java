/*
 * Entry type held in NutriList.item and NutriSortArray.items. Six fields are public and the other
 * eleven are private instance fields. Every getter and setter just returns or stores its field,
 * with no check or conversion.
 */
package com.model;

import java.io.Serializable;

/**
 * value and unit are strings; parse value before any arithmetic.
 * Serializable: passed as the "nutriInfo" extra (a list as "nutriInfoLists").
 * datatype "1" food / "2" dish; isChecked "true"/"false".
 */
public class NutriInfo implements Serializable {
    /**
     * Java serialization compares this value when reading, and a mismatch makes deserialization
     * fail with InvalidClassException, so change it only on purpose.
     */
    private static final long serialVersionUID = 1L;
    /**
     * These six fields are public and also have accessors below, so both paths read and write the
     * same field.
     */
    public String id;
    public String type;
    public String img;
    public String unit;
    public String value;
    public String name;
    /**
     * The remaining fields can be reached only through the accessors.
     */
    private String rowid;
    private String otherName;
    private String foodkcal;
    private String kcalUnit;
    private String kcalGram;
    private String gramUnit;
    private String datatype;
    private String estimate_id;
    private String estimate_img;
    private String estimate_message;
    /**
     * Starts as "false", so a new entry reads as unchecked; only setIsChecked(null) can make it
     * null.
     */
    private String isChecked = "false";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRowid() { return rowid; }
    public void setRowid(String rowid) { this.rowid = rowid; }
    public String getOtherName() { return otherName; }
    public void setOtherName(String otherName) { this.otherName = otherName; }
    public String getFoodkcal() { return foodkcal; }
    public void setFoodkcal(String foodkcal) { this.foodkcal = foodkcal; }
    public String getKcalUnit() { return kcalUnit; }
    public void setKcalUnit(String kcalUnit) { this.kcalUnit = kcalUnit; }
    public String getKcalGram() { return kcalGram; }
    public void setKcalGram(String kcalGram) { this.kcalGram = kcalGram; }
    public String getGramUnit() { return gramUnit; }
    public void setGramUnit(String gramUnit) { this.gramUnit = gramUnit; }
    /**
     * Returned exactly as stored, so callers must compare it against "1" or "2" as strings.
     */
    public String getDatatype() { return datatype; }
    public void setDatatype(String datatype) { this.datatype = datatype; }
    public String getEstimate_id() { return estimate_id; }
    public void setEstimate_id(String estimate_id) { this.estimate_id = estimate_id; }
    public String getEstimate_img() { return estimate_img; }
    public void setEstimate_img(String estimate_img) { this.estimate_img = estimate_img; }
    public String getEstimate_message() { return estimate_message; }
    public void setEstimate_message(String estimate_message) { this.estimate_message = estimate_message; }
    /**
     * Returns a string, so test it with "true".equals(getIsChecked()) rather than as a boolean.
     */
    public String getIsChecked() { return isChecked; }
    public void setIsChecked(String isChecked) { this.isChecked = isChecked; }
}
