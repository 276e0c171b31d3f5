/*
 * Shows one food entry that arrives as a serialized CaneatModel: title in the header, image
 * through Universal Image Loader, and four detail rows. onCreate reads the model and builds the
 * display options before initView, which already displays the image. initData splits the model's
 * content string into four segments, each holding a title, a verdict and a description, and picks
 * an icon per row from the verdict.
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
import com.pelvevia.baby.model.CaneatModel;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CanEatDetailActivity extends BaseActivity implements InitActivityInterFace{
	
	private Context context;
	private ImageView eat_img;
	private DisplayImageOptions options;
	private LinearLayout content_layout;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private CaneatModel eat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_can_eat_detail);
		context = this;
		// Read under the "eat" key; the sender must use the same key.
		eat = (CaneatModel) getIntent().getSerializableExtra("eat");
		titleText.setText(eat.getTitle());
		// Initialises the shared loader before initView's displayImage call.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// One placeholder covers loading, empty URI and failure; images are cached in memory and
		// on disk, and a radius of 0 keeps corners square.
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
		// split takes a regular expression, so the bar is escaped to split on a literal bar;
		// "a|b|c|d" gives four segments.
		String[] stas = eat.getContent().split("\\|");
		YzLog.e("stas", stas.length+"");
		content_layout.removeAllViews();
		// Always renders exactly four rows, so content must hold at least four bar-separated
		// segments.
		for(int i=0;i<4;i++){
			View view = LayoutInflater.from(context).inflate(R.layout.item_eat_detail, null);
			TextView title_long = (TextView) view.findViewById(R.id.title_long);
			TextView judge = (TextView) view.findViewById(R.id.judge);
			TextView desc = (TextView) view.findViewById(R.id.desc);
			
			// Each segment is title, verdict, description separated by commas; in "X,能吃,Y" X
			// becomes the title and Y the description, and any text after a third comma is not
			// shown.
			String[] ss = stas[i].split(",");
			title_long.setText(ss[0]);
			judge.setText(ss[1]);
			desc.setText(ss[2]);
			Drawable drawable = null ;
			// This screen's verdict strings differ from the activity detail screen's; an unmatched
			// verdict leaves drawable null and the row without an icon.
			if(ss[1].equals("能吃")){
				drawable = context.getResources().getDrawable(
						R.drawable.neng);
				// setCompoundDrawables uses the drawable's bounds, so they are set to its minimum
				// size here or the icon would not show.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
			}else if (ss[1].equals("不能")) {
				drawable = context.getResources().getDrawable(
						R.drawable.buneng);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
					
			}else if (ss[1].equals("谨慎")) {
				drawable = context.getResources().getDrawable(
						R.drawable.zhuyi);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());		
			}
			// Applied per row, so each row carries its own verdict icon.
			judge.setCompoundDrawables(drawable, null, null, null);
			content_layout.addView(view);
		}
	}
	
}
