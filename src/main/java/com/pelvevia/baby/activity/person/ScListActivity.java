package com.pelvevia.baby.activity.person;

import com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanScListActivity;

/**
 * 我的收藏：收藏的营养套餐，即 TaoCanScListActivity 这一屏
 */
public class ScListActivity extends TaoCanScListActivity {
}
