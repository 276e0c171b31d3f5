/*
 * Full-screen viewer that collects image URIs from up to three extras, in the order picUrl,
 * bitmapMap, drxList. It builds one tap-to-close ImageView per URI and pages through them in a
 * ViewPager, starting at the position extra. With no extras the bundle is empty and the pager has
 * no pages.
 */
package com.pelvevia.baby.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pelvevia.baby.adapter.person.MyDoctorPageAdapter;
import com.pelvevia.baby.model.ModelDrxPic;
import com.pelvevia.baby.model.SerializableMap;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图，点一下关闭。Extras: "picUrl"（一张网址），或 "bitmapMap"（SerializableMap：序号 → 本地路径），
 * 或 "drxList"（ModelDrxPic 列表）；"position" 是先显示的那张。
 */
public class FullImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras become an empty bundle, so the getters below return null instead of
		// failing on a null bundle.
		Bundle b = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		List<String> uris = new ArrayList<String>();
		if (b.getString("picUrl") != null) {
			uris.add(b.getString("picUrl"));
		}
		if (b.getSerializable("bitmapMap") != null) {
			SerializableMap map = (SerializableMap) b.getSerializable("bitmapMap");
			for (int i = 0; i < map.getMap().size(); i++) {
				uris.add("file://" + map.getMap().get(i));
			}
		}
		if (b.getSerializable("drxList") != null) {
			for (Object o : (ArrayList<?>) b.getSerializable("drxList")) {
				uris.add(((ModelDrxPic) o).getPic());
			}
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ArrayList<View> views = new ArrayList<View>();
		for (String uri : uris) {
			ImageView iv = new ImageView(this);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ImageLoader.getInstance().displayImage(uri, iv);
			views.add(iv);
		}
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new MyDoctorPageAdapter(views));
		// position defaults to 0 when absent. It counts across all sources combined, so 0 is the
		// first collected image.
		pager.setCurrentItem(b.getInt("position"));
		setContentView(pager);
	}
}
