package com.model;

/**
 * value and unit are strings; parse value before any arithmetic.
 */
public class NutriInfo {
    public String id;
    public String type;
    public String img;
    public String unit;
    public String value;
    public String name;
}
