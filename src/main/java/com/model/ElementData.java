/*
 * One entry of ElementArray.item_micro, whose value and unit are separate strings.
 */
package com.model;

public class ElementData {
    public String elementID;
    public String elementName;
    public String elementValue;
    public String elementUnit;
}
