/*
 * Reply with msg and ref, plus day, week and total series of FetalDetailInfo and a float ymax.
 */
package com.model;

import java.util.ArrayList;

public class FetalDetailArray {
    public String msg;
    public String ref;
    public float ymax;
    public ArrayList<FetalDetailInfo> day;
    public ArrayList<FetalDetailInfo> week;
    public ArrayList<FetalDetailInfo> total;
}
