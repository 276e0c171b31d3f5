package com.model;

/**
 * Each point carries two float bound pairs, ymax/ymin and max/min.
 */
public class WeightInfo {

	public float weight;   //体重(孕妇体重派国民宝宝体重)
    public String measureDate;   //测量日期
    public float ymax;   //公认线最大值
    public float ymin;   //公认线最小值
    
    public float max;   //平均线最大值
	public float min;   //平均线最小值
}
