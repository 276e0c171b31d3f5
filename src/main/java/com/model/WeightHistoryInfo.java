/*
 * One history row holding id, weight and time strings, an int index and a SlideView reference.
 */
package com.model;

import com.pelvevia.listview.deletelistview.SlideView;

public class WeightHistoryInfo {
    public String id;
    public String weight;
    public String time;
    public int index;
    public SlideView slideView;
}
