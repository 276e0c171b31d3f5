/*
 * Pull-to-refresh listener whose refresh and load-more callbacks both do nothing.
 */
package com.pelvevia.baby.customview.pulltorefresh;

public class MyListener implements PullToRefreshLayout.OnRefreshListener{
	

	/**
	 * 刷新监听
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}

}
