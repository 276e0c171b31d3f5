/*
 * Nutrition tab screen. onCreateView inflates the layout, colours part of the intro sentence pink,
 * and routes three buttons to onClick. onClick logs an analytics event, then opens the
 * recommended-recipe, custom-recipe or recipe-library activity with fixed extras. onResume and
 * onPause report page start and end to analytics under the same page name.
 */
package com.pelvevia.baby.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.nutrition.ActNutriSort;
import com.pelvevia.baby.activity.nutrition.SelfRecipeActivity;
import com.pelvevia.baby.activity.nutrition.newtaocan.TaoCanListActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 营养模块fragment
 */
@SuppressLint("NewApi")
public class NutritionFragment extends Fragment implements InitActivityInterFace, View.OnClickListener {
	/**
	 * Public tag constant; nothing in this class reads it.
	 */
	public static final String HEALTH_TAG = "health";

	/**
	 * Set in onCreateView and used as the Intent context in onClick.
	 */
	private Activity mActivity = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.fragment_quality_life, null);
		//修改文字颜色
		TextView tvFoodMaterial = (TextView) view.findViewById(R.id.tv_quality_life_food_material);
		SpannableString spanString = new SpannableString("食物中的脂肪、蛋白质、碳水化合物、能量会直接影响您的孕期健康");
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pink));
		// Span [4, 19) covers 脂肪、蛋白质、碳水化合物、能量: index 4 is 脂 and index 19 is 会, which is excluded.
		// EXCLUSIVE_INCLUSIVE means text inserted at the span's end would take the colour, but
		// text at its start would not.
		spanString.setSpan(foregroundColorSpan, 4, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tvFoodMaterial.setText(spanString);
		
		LinearLayout btnRecommendRecipe = (LinearLayout) view.findViewById(R.id.btn_recommend_recipe); //推荐菜谱
		LinearLayout linearSelfRecipe = (LinearLayout) view.findViewById(R.id.linear_self_recipe); //定制菜谱
		RelativeLayout btnRecipe = (RelativeLayout) view.findViewById(R.id.btn_recipe_libs); //菜谱库
		
		// All three share this fragment as listener, and onClick tells them apart by view id.
		btnRecommendRecipe.setOnClickListener(this);
		linearSelfRecipe.setOnClickListener(this);
		btnRecipe.setOnClickListener(this);

		return view;
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// R.id values work as case labels only while they are compile-time constants, as they are
		// in an application module. Any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.btn_recommend_recipe: //推荐菜谱
			MobclickAgent.onEvent(getActivity(), "nutrition_recommendRecipe");// 营养推荐菜谱
			Intent intentRecommend = new Intent(mActivity, TaoCanListActivity.class);
			// Sends an empty userID.
			intentRecommend.putExtra("userID", "");
			startActivity(intentRecommend);
			break;
		case R.id.linear_self_recipe: //定制菜谱
			MobclickAgent.onEvent(getActivity(), "nutrition_selfRecipe");
			Intent intentSelfRecipe = new Intent(mActivity, SelfRecipeActivity.class);
			intentSelfRecipe.putExtra("userID", "");
			// The custom-recipe and recipe-library screens both receive type "1" and an empty
			// userID.
			intentSelfRecipe.putExtra("type", "1");
			startActivity(intentSelfRecipe);
			break;
		case R.id.btn_recipe_libs: //菜谱库
			MobclickAgent.onEvent(getActivity(), "nutrition_recipeLibs");// 营养菜谱库
			Intent intentRecipe = new Intent(mActivity, ActNutriSort.class);
			// Sends neid "4" together with the display name 能量 (energy).
			intentRecipe.putExtra("neid", "4");
			intentRecipe.putExtra("neidName", "能量");
			intentRecipe.putExtra("userID", "");
			intentRecipe.putExtra("type", "1");
			startActivity(intentRecipe);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause, or the page's time is
		// not paired up.
		MobclickAgent.onPageStart("营养"); // 统计页面
		MobclickAgent.onResume(getActivity());
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("营养"); // 保证 onPageEnd 在onPause之前调用
		MobclickAgent.onPause(getActivity());
	}
}
