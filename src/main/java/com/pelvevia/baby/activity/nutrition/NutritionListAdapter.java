/*
 * Backs a list of NutriInfo rows, each with an image, name, value, unit and an add/cancel toggle.
 * Checked rows are kept in map, keyed by item id. Checking a row adds it and calls startAnim, and
 * unchecking removes it and calls addNumberChanged, so the listener always gets the current
 * selection. getView rebuilds each row's toggle from the item's isChecked flag, first setting that
 * flag to "true" for any id already in map. Tapping a row opens FoodDetailActivity for that item.
 * postAddFood and deleteData send a row to the server or remove it, updating the same toggle and
 * flag when they succeed.
 */
package com.pelvevia.baby.activity.nutrition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.record.FoodDetailActivity;
import com.model.NutriInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营养素排序列表
 */
public class NutritionListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<NutriInfo> mList;
	/**
	 * Only read when postAddFood sends it as the insertTime parameter.
	 */
	private String insertTime;

	/**
	 * Shared singleton; the constructor initialises it with a default configuration built from
	 * context.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	/**
	 *  key记录项目的位置，boolean记录item checkbox 是否已经点击
	 */
	private Map<Integer, Boolean> mapChecked;
	/**
	 * Keyed by NutriInfo id, so two rows with the same id share one entry, and checking either
	 * makes both show as checked on their next bind.
	 */
	private Map<String, NutriInfo> map;
	/**
	 * 是否已添加至膳食记录 触发动画
	 */
	private OnAddItemChanged addItemChanged;

	public NutritionListAdapter(Context context, ArrayList<NutriInfo> list, String insertTime,
			OnAddItemChanged addItemChanged) {
		this.context = context;
		this.mList = list;
		this.insertTime = insertTime;
		this.addItemChanged = addItemChanged;

		map = new HashMap<String, NutriInfo>();
		mapChecked = new HashMap<Integer, Boolean>();
		// One false entry per position that exists when the adapter is built; positions added to
		// mList later get no entry.
		for (int i = 0; i < list.size(); i++) {
			mapChecked.put(i, false);
		}

		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The same placeholder drawable covers loading, a missing URI and a failed load, and
		// images are drawn with a corner radius of 10.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.zanwu) // 加载图片时的图片
				.showImageForEmptyUri(R.drawable.zanwu) // 没有图片资源时的默认图片
				.showImageOnFail(R.drawable.zanwu) // 加载失败时的图片
				.cacheInMemory(true) // 启用内存缓存
				.cacheOnDisk(true) // 启用外存缓存
				.considerExifParams(true) // 启用EXIF和JPEG图像格式
				.displayer(new RoundedBitmapDisplayer(10)) // 设置图片的显示圆角弧度
				.build(); // 创建配置过得DisplayImageOption对象
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the NutriInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates and caches child views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.nutrition_sort_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.riv_userIco);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.cbAdd = (CheckBox) convertView.findViewById(R.id.cb_nutrition_add);

			holder.ivAddAnim = (ImageView) convertView.findViewById(R.id.iv_add_anim);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * ID 营养素解析
		 */
		String id = mList.get(position).getId();

		holder.name.setText(mList.get(position).getName());
		holder.value.setText(mList.get(position).getValue());
		holder.unit.setText(mList.get(position).getUnit());

		String type = mList.get(position).getType();

		imageLoader.displayImage(mList.get(position).getImg(), holder.image, options, animateFirstListener);

		/**
		 * 点击添加后变为取消，再次点击则移除
		 */
		holder.cbAdd.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled when onClick runs, so isChecked() is the new
				// state the user just chose.
				if (holder.cbAdd.isChecked()) {
					((CheckBox) v).setText("取消");
					((CheckBox) v)
							.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_pink_shen));
					mList.get(position).setIsChecked("true");// 标记为已选

					/**
					 * add to cart animation
					 */
					map.put(mList.get(position).getId(), mList.get(position));
					// The listener receives the adapter's own map object, so any change it makes
					// to the map changes the selection here.
					addItemChanged.startAnim(map);

				} else {
					((CheckBox) v).setText("添加");
					((CheckBox) v).setBackground(context.getResources().getDrawable(R.drawable.shape_btn_pink));
					mList.get(position).setIsChecked("false");
					map.remove(mList.get(position).getId());

					addItemChanged.addNumberChanged(map);
				}
			}
		});
		// If item id "12" was checked before and this view is rebound, the loop finds "12" in map
		// and sets the flag to "true". It never sets a flag to "false".
		if (map.size() > 0) {
			for (NutriInfo val : map.values()) {
				if (val.getId().equals(mList.get(position).getId())) {
					mList.get(position).setIsChecked("true");
				}
			}
		}
		// Every item's isChecked must be non-null here, or equals throws.
		if (mList.get(position).getIsChecked().equals("true")) {
			// All three properties are set on both branches so a recycled view never keeps the
			// previous row's look.
			holder.cbAdd.setChecked(true);
			holder.cbAdd.setText("取消");
			holder.cbAdd.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_pink_shen));
		} else {
			holder.cbAdd.setChecked(false);
			holder.cbAdd.setText("添加");
			holder.cbAdd.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_pink));
		}

		// Replaced on every bind so the captured position matches the row now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ii = new Intent(context, FoodDetailActivity.class);
				ii.putExtra("userID", "");
				ii.putExtra("nfid", mList.get(position).getId());
				context.startActivity(ii);
			}

		});
		return convertView;
	}

	/**
	 * Builds the food object that postAddFood sends as "obj", with the item id under "nfid". If a
	 * put throws, the fields added so far are still returned.
	 */
	private String listToJson(NutriInfo nutriInfo) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("nfid", nutriInfo.getId());
			jsonObject.put("name", nutriInfo.getName());
			jsonObject.put("imgurl", nutriInfo.getImg());
			jsonObject.put("value", nutriInfo.getValue());
			jsonObject.put("unit", nutriInfo.getUnit());
			jsonObject.put("type", nutriInfo.getType());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private class ViewHolder {

		ImageView image, ivAddAnim;
		TextView name;
		TextView value;
		TextView unit;
		CheckBox cbAdd;
	}

	/**
	 * Sends the row with fixed mtid and type "1". On ret "0" it shows the row as checked and sets
	 * the flag to "true", but it does not add the row to map.
	 */
	@SuppressLint("NewApi")
	private void postAddFood(final int position, final CheckBox checkBox) {
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		String food = listToJson(mList.get(position));

		params.put("insertTime", insertTime);
		params.put("mtid", "1");
		params.put("type", "1");
		params.put("obj", food);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.nutrition.example/sugarmama/addfood", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				try {
					YzLog.e("aa--添加糖妈妈餐食", " " + t.toString());
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");
					if ("0".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						checkBox.setText("取消");
						checkBox.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_pink_shen));
						mList.get(position).setIsChecked("true");
					} else if ("4".equals(ret)) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();// 1、登录状态已经改变，需要冲新登录
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						context.startActivity(in);
					} else {
						// Unchecks the toggle so it matches the server's refusal; onFailure does
						// the same when the request itself fails.
						checkBox.setChecked(false);

						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				checkBox.setChecked(false);
			}
		});
	}

	/**
	 * Deletes by the item id sent as rowid. Only on success is the row reset to unchecked, removed
	 * from map and the listener told the new count; on failure the toggle keeps its state.
	 */
	@SuppressLint("NewApi")
	private void deleteData(final int position, final CheckBox checkBox) {
		AbRequestParams params = RequestUtil.getRequestParams(context);
		String rowid = mList.get(position).getId();
		params.put("rowid", rowid);
		AbHttpUtil.getInstance(context).post("https://api.nutrition.example/sugarmama/delfood", params,
				new PelveviaRequestListener(context) {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					protected void onMailvSuccess(JSONObject obj) {
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
						checkBox.setText("添加");
						checkBox.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_pink));
						mList.get(position).setIsChecked("false");
						map.remove(mList.get(position).getId());

						addItemChanged.addNumberChanged(map);
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * startAnim is called after an item is added to map, and addNumberChanged after one is
	 * removed; both get the live map.
	 */
	public interface OnAddItemChanged {
		/**
		 * 添加动画
		 * 
		 * @param map
		 */
		public void startAnim(Map<String, NutriInfo> map);

		/**
		 * 已选数量变化
		 * 
		 * @param map
		 */
		public void addNumberChanged(Map<String, NutriInfo> map);
	}
}
