/*
 * Reply wrapper holding msg, ref, a keywords string and a list of NutriInfo entries.
 */
package com.model;

import java.util.ArrayList;

public class NutriList {
    public String msg;
    public String ref;
    public String keywords;
    public ArrayList<NutriInfo> item;
}
