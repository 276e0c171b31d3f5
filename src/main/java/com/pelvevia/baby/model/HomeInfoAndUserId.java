/*
 * Pairs a list of home-feed items with a user id in one serializable object; nothing here checks
 * that the two belong together.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页信息流缓存及其所属用户。
 */
public class HomeInfoAndUserId implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<HomeInfo> homeList;
	private String userId;

	public List<HomeInfo> getHomeList() { return homeList; }
	public void setHomeList(List<HomeInfo> homeList) { this.homeList = homeList; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
}
