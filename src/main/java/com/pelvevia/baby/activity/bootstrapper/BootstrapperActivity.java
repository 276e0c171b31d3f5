/*
 * A first-run guide: a ViewPager of three full-bleed images, with the start button shown only on
 * the last page. The button opens the screen chosen by nextScreen and closes the guide. nextScreen
 * is static and AdvertisementActivity also calls it, so both startup paths pick the next screen by
 * the same rule.
 */
package com.pelvevia.baby.activity.bootstrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 第一次使用的引导页：左右滑动，最后一页“立即体验”进入应用
 */
public class BootstrapperActivity extends Activity {
	/**
	 * Page count and order come only from this array; its last entry decides where the start
	 * button appears.
	 */
	private static final int[] PAGES = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};
	private ViewPager pager;
	private Button start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bootstrapper);
		pager = (ViewPager) findViewById(R.id.guide_pager);
		start = (Button) findViewById(R.id.btn_guide_start);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are matched by the view itself, because instantiateItem returns the
				// ImageView it added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(container.getContext());
				// CENTER_CROP fills the whole page, cropping the edges rather than leaving bars.
				page.setScaleType(ImageView.ScaleType.CENTER_CROP);
				page.setImageResource(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// A removed page is built again by instantiateItem when the user swipes back to
				// it.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping back off the last page hides the button again.
				start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing removes the guide, so back from the next screen does not return here.
				startActivity(nextScreen(BootstrapperActivity.this));
				finish();
			}
		});
	}

	/**
	 * 启动页之后的界面：登录过或选过身份进首页，否则选择身份（与 LoadingActivity 的规则相同）。
	 * 按类名打开，和 PelveviaRequestListener 打开登录页一样
	 */
	public static Intent nextScreen(Context context) {
		Intent in = new Intent();
		// Either a saved success status or the logged-in flag leads to MainActivity; with neither
		// set, for example on a fresh install, the user goes to SelectStateActivity.
		if (PelveviaSharedUtil.getIsSuccessStuats(context, "issuccess_status")
				|| PelveviaSharedUtil.getLoginState(context, "isLogin")) {
			in.setClassName(context, "com.pelvevia.baby.activity.MainActivity");
		} else {
			in.setClassName(context, "com.pelvevia.baby.activity.SelectStateActivity");
		}
		return in;
	}

	@Override
	public void onBackPressed() {
		// 引导页不能返回
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("引导页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("引导页");
		MobclickAgent.onPause(this);
	}
}
