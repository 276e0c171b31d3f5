/*
 * One point of a FetalDetailArray series, holding max, min and actual as ints.
 */
package com.model;

public class FetalDetailInfo {
    public int max;
    public int min;
    public int actual;
}
