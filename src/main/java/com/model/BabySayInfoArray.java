/*
 * Reply wrapper that pairs msg and ref with a list of BabySayInfo entries.
 */
package com.model;

import java.util.ArrayList;

public class BabySayInfoArray {
    public String msg;
    public String ref;
    public ArrayList<BabySayInfo> items;
}
