/*
 * Paged reply with msg, ref and title, int page and pages, and a NutriInfo list.
 */
package com.model;

import java.util.ArrayList;

public class NutriSortArray {
    public String msg;
    public String ref;
    public String title;
    public int page;
    public int pages;
    public ArrayList<NutriInfo> items;
}
