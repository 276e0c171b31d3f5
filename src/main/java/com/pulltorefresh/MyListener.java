/*
 * Empty PullToRefreshLayout.OnRefreshListener whose refresh and load-more callbacks both return at
 * once without acting.
 */
package com.pulltorefresh;

public class MyListener implements PullToRefreshLayout.OnRefreshListener{

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
    {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

}
