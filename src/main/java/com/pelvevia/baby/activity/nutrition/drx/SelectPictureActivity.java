/*
 * Lets the user pick several device images from a grid and passes the chosen file paths on.
 * onCreate reads the entry type and the count of pictures already used, queries the media store
 * once into allPicture, and binds a grid whose taps toggle paths in selectedPicture. The title
 * button calls done, which either returns the paths as a result or opens the editor with them, and
 * then closes this screen.
 */
package com.pelvevia.baby.activity.nutrition.drx;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 晒图选图：列出手机相册里的图片，可多选，连同已选的最多 8 张。
 * typeEntrance "drxEdit"：把所选路径（intent_selected_picture）交回编辑页；"drxList"：带着所选路径打开编辑页
 */
public class SelectPictureActivity extends BaseActivity {

	public static final int MAX_PICTURE = 8;

	private String typeEntrance;
	/**
	 * Remaining slots, equal to MAX_PICTURE minus the count extra. Example: count 3 gives max 5,
	 * shown as 完成(0/5); count 8 gives 0, so every tap on an unselected image is refused.
	 */
	private int max;
	private ArrayList<String> allPicture = new ArrayList<String>();
	private ArrayList<String> selectedPicture = new ArrayList<String>();
	private PictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_select_picture);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		typeEntrance = getIntent().getStringExtra("typeEntrance");
		max = MAX_PICTURE - getIntent().getIntExtra("count", 0);
		titleText.setText("选择图片");
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		loadPictures();
		GridView grid = (GridView) findViewById(R.id.gridView_select_picture);
		adapter = new PictureAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = allPicture.get(position);
				// A tap on a selected image always deselects it, even at the limit; only adding is
				// blocked once size reaches max.
				if (selectedPicture.contains(path)) {
					selectedPicture.remove(path);
				} else if (selectedPicture.size() >= max) {
					Toast.makeText(SelectPictureActivity.this, "最多选择" + MAX_PICTURE + "张图片", Toast.LENGTH_SHORT).show();
					// Returning here skips the refresh, since nothing changed.
					return;
				} else {
					selectedPicture.add(path);
				}
				showCount();
				adapter.notifyDataSetChanged();
			}
		});
		showCount();
	}

	// 相册图片，最新的在前
	private void loadPictures() {
		// Only the file path column is read, newest first by date added. A null cursor leaves the
		// grid empty.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			allPicture.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
		}
		cursor.close();
	}

	private void showCount() {
		titleRight.setText("完成(" + selectedPicture.size() + "/" + max + ")");
	}

	private void done() {
		if (selectedPicture.isEmpty()) {
			Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
			return;
		}
		// Any entry type other than drxEdit, including a missing one, falls through to opening the
		// editor.
		if ("drxEdit".equals(typeEntrance)) {
			Intent intent = new Intent();
			intent.putExtra("intent_selected_picture", selectedPicture);
			// RESULT_OK with the path list lets the calling screen read the selection in its
			// onActivityResult.
			setResult(RESULT_OK, intent);
		} else {
			Intent intent = new Intent(this, DrxEditActivity.class);
			intent.putExtra("intent_selected_picture", selectedPicture);
			startActivity(intent);
		}
		finish();
	}

	private class PictureAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allPicture.size();
		}

		@Override
		public Object getItem(int position) {
			return allPicture.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectPictureActivity.this).inflate(R.layout.item_select_picture, parent, false);
			}
			String path = allPicture.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.iv_select_picture));
			// The check mark follows selectedPicture, which is why each toggle calls
			// notifyDataSetChanged.
			convertView.findViewById(R.id.iv_select_picture_check).setVisibility(selectedPicture.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
