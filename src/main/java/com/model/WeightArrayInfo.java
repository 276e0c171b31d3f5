package com.model;

import java.util.ArrayList;

/**
 * Two WeightInfo series, bb_we and mo_we. Most summary values are strings that need parsing, and
 * answerNum is an int that is zero when not set.
 */
public class WeightArrayInfo {
    
    public String msg;     //结果信息
    public String ref;     //返回码
	
	public ArrayList<WeightInfo> bb_we;
	public ArrayList<WeightInfo> mo_we;
    public String sumIndex;     //总指数
    public String currentWeight;     //当前体重
    public String stand_Weight;     //标准体重
    public String gravideInfo;     //孕妇信息
    public String pregnancy;   //怀孕周数
    public String babyDay;   //出生天数
    public String babyWeight;  //宝宝体重
    public String fruitimg;  //水果尺寸图
    public String title;  //标题
    public String intro;  //简介
    public String gap;  //偏差系数;
    public String boundState;  //设备绑定状态
    public String currentBMI;  //当前BMI指数
    public String BMF_State;  //BMF状态
    public String imgurl;  //头像
    public String userIco;  //头像
    public int answerNum;  //未读消息数目
}
