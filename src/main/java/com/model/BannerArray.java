/*
 * Reply wrapper that holds ret and a list of BannerInfo entries.
 */
package com.model;

import java.util.ArrayList;

public class BannerArray {
    public String ret;
    public ArrayList<BannerInfo> item;
}
