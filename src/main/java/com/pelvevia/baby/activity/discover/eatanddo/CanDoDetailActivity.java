/*
 * Shows one activity entry that arrives as a serialized CandoModel: its title in the header, its
 * image through Universal Image Loader, and a single detail row. onCreate reads the model and
 * builds the display options before initView, because initView already calls displayImage with
 * them. initData then fills one inflated row with the long title, the verdict and the description,
 * and picks a left icon from the verdict text.
 */
package com.pelvevia.baby.activity.discover.eatanddo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.model.CandoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CanDoDetailActivity extends BaseActivity implements InitActivityInterFace{

	private Context context;
	private ImageView eat_img;
	private DisplayImageOptions options;
	private LinearLayout content_layout;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private CandoModel eat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_can_eat_detail);
		context = this;
		// The "cando" key must match the one CanDoListActivity uses in putExtra.
		eat = (CandoModel) getIntent().getSerializableExtra("cando");
		titleText.setText(eat.getTitle());
		// The shared loader is initialised here, before initView calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The same placeholder is shown while loading, for an empty URI and on failure; images are
		// cached in memory and on disk, and a corner radius of 0 gives square corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon_4)
				.showImageForEmptyUri(R.drawable.home_icon_4)
				.showImageOnFail(R.drawable.home_icon_4).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		initView();
		initData();
	}

	@Override
	public void initView() {
		eat_img = (ImageView) findViewById(R.id.eat_img);
		imageLoader.displayImage(eat.getImgurl(), eat_img, options);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
	}

	@Override
	public void initData() {
		// Clears the container first so that calling initData again replaces the row instead of
		// stacking a second one.
		content_layout.removeAllViews();
			View view = LayoutInflater.from(context).inflate(R.layout.item_eat_detail, null);
			TextView title_long = (TextView) view.findViewById(R.id.title_long);
			TextView judge = (TextView) view.findViewById(R.id.judge);
			TextView desc = (TextView) view.findViewById(R.id.desc);
			
			title_long.setText(eat.getTitle_long());
			judge.setText(eat.getJudge());
			desc.setText(eat.getDesc());
			Drawable drawable = null ;
			// Verdicts are compared as exact strings; a value matching none of the three leaves
			// drawable null, so setCompoundDrawables shows no left icon.
			if (eat.getJudge().equals("注意")) {
				drawable = context.getResources().getDrawable(
						R.drawable.zhuyi);
				// setCompoundDrawables draws with the drawable's own bounds, so without this
				// setBounds call the icon would have zero size and not appear.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
			} else if (eat.getJudge().equals("可以")) {
				drawable = context.getResources().getDrawable(
						R.drawable.neng);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
			} else if (eat.getJudge().equals("禁止")) {
				drawable = context.getResources().getDrawable(
						R.drawable.buneng);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());	
			}
			judge.setCompoundDrawables(drawable, null, null, null);
			content_layout.addView(view);
		}
	
}
