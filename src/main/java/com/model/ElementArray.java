/*
 * Reply holding ret, message and header strings, plus a list of HostElementData and a list of
 * ElementData.
 */
package com.model;

import java.util.ArrayList;

public class ElementArray {
    public String ret;
    public String message;
    public String name;
    public String type;
    public String img;
    public ArrayList<HostElementData> item_host;
    public ArrayList<ElementData> item_micro;
}
