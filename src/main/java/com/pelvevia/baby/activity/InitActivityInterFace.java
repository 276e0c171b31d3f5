/*
 * Declares the two setup steps an activity implements: building views, then loading data.
 */
package com.pelvevia.baby.activity;

public interface InitActivityInterFace {
	
	/**
	 * 功能描述：初始化控件
	 */
	public void initView();
	
	/**
	 * 功能描述：初始化数据
	 */
	public void initData();
	
}
