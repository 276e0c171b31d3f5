/*
 * Paged reply with msg and ref, int page and pages, and a WeightHistoryInfo list.
 */
package com.model;

import java.util.ArrayList;

public class WeightHistoryArray {
    public String msg;
    public String ref;
    public int page;
    public int pages;
    public ArrayList<WeightHistoryInfo> item;
}
