/*
 * Shows the ModelDrxPic list passed in the launching Intent as a swipeable ViewPager, opened at
 * the passed index, and hands the same list back as the activity result when either button is
 * pressed. Tapping a page opens FullImageActivity with the whole list and the tapped index. The
 * "selectedPicture" and "position" extras are read in onCreate before initView, because the
 * adapter, the starting page and the offscreen limit are all built from them.
 */
package com.pelvevia.baby.activity.nutrition.drx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.person.FullImageActivity;
import com.pelvevia.baby.adapter.nutrition.drx.DrxPicPagerAdapter;
import com.pelvevia.baby.model.ModelDrxPic;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 营养查询中了解一下中的图片描述页面
 */
public class DialogDrxPicDes extends Activity implements View.OnClickListener {

	private Context context;

	// 传过来的值
	private ArrayList<ModelDrxPic> drxPics;
	private int position;

	// 图片加载
	private ImageLoader imageLoader = ImageLoader.getInstance();

	// 界面组件
	private ViewPager viewPager;
	private DrxPicPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_drxpicdes);

		this.context = this;

		// Unchecked cast: the extra must hold a serialized ArrayList of ModelDrxPic, or this
		// throws a ClassCastException.
		drxPics = (ArrayList<ModelDrxPic>) getIntent().getSerializableExtra("selectedPicture");
		// Index of the page to open first; for example 2 opens the third picture.
		position = getIntent().getExtras().getInt("position");

		// 配置ImageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		initView();

	}

	// 初始化控件
	private void initView() {
		Button btnCancel = (Button) findViewById(R.id.btn_drxpic_cancel);
		Button btnConfirm = (Button) findViewById(R.id.btn_drxpic_confirm);

		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewpager_drxpic);
		ArrayList<ModelDrxPic> list = new ArrayList<ModelDrxPic>();
		// The callback's position parameter is the tapped page and hides the field of the same
		// name, so the full-image screen opens on the page the user tapped.
		pagerAdapter = new DrxPicPagerAdapter(context, drxPics, new DrxPicPagerAdapter.onPicClick() {
			@Override
			public void onClickPicFull(int position) {
				// 点击图片
				Intent intent = new Intent(context, FullImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("drxList", drxPics);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				context.startActivity(intent);
				// Called right after startActivity so the zoom-in animation applies to this
				// transition.
				overridePendingTransition(R.anim.zoom_in, 0);
			}
		});
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position); // 显示选择的图片
		// A limit equal to the list size keeps every page alive; with 5 pictures, all 5 pages stay
		// created instead of only those next to the current one.
		viewPager.setOffscreenPageLimit(drxPics.size()); // 预加载好所有图片
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_drxpic_cancel:
			// 取消
			Intent intent = new Intent();
			// Both buttons return the same unchanged list under "ModelDrxPic" with RESULT_OK, so
			// the caller cannot tell them apart from the result.
			intent.putExtra("ModelDrxPic", drxPics);
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		case R.id.btn_drxpic_confirm:
			// 确定
			Intent intent2 = new Intent();
			intent2.putExtra("ModelDrxPic", drxPics);
			setResult(RESULT_OK, intent2);
			this.finish();
			break;
		}
	}

}
