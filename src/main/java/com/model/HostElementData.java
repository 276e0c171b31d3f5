/*
 * One entry of ElementArray.item_host, with name, value, unit and image all as strings.
 */
package com.model;

public class HostElementData {
    public String hostElementID;
    public String hostElementName;
    public String hostElementValue;
    public String hostElementUnit;
    public String hostElementImg;
}
