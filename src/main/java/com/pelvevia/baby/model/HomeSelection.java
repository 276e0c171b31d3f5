/*
 * Wraps one list of home-feed items; the setter keeps the caller's list reference rather than a
 * copy.
 */
package com.pelvevia.baby.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页分组（今天/昨天/更早）。
 */
public class HomeSelection implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<HomeInfo> homeInfos;

	public List<HomeInfo> getHomeInfos() { return homeInfos; }
	public void setHomeInfos(List<HomeInfo> homeInfos) { this.homeInfos = homeInfos; }
}
