package com.model;

import java.util.ArrayList;

/**
 * Each list pairs with the float bounds declared just above it, and those bounds default to zero
 * when not set.
 */
public class WeightDetailArray {

	public String msg;     //结果信息
    public String ref;     //返回码
    
    public float dayYmax;   //按天公认线(最大值)
    public float dayYmin;   //按天公认线(最小值)
    public ArrayList<WeightInfo> dayData;   //按天体重数据
    
    public float weekAvgYmax;   //按周平均线(最大值)
    public float weekAvgYmin;   //按周平均线(最小值)
    public ArrayList<WeightInfo> weekAvg;   //按周平均体重数据
    
    public float dayAvgYmax;    //按周tab页面 日平均线(最大值)
    public float dayAvgYmin;    //按周tab页面 日平均线(最小值)
    public ArrayList<WeightInfo> yearAvg;    //按周tab页面 日平均线
}
