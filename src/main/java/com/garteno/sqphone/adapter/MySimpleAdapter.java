/*
 * Binds a list of string-keyed maps to rows inflated from one layout. Each id in itemId is looked
 * up once per new row, and the found views are cached as the row's tag. On every bind, each view
 * is filled from the map value stored under the itemName entry at the same index. Bitmaps and URL
 * strings go to images, strings or resource ids go to buttons, and text goes to text views. After
 * binding, an optional AdapterCallback receives the row, its position, the selected index and the
 * cached views.
 */
package com.garteno.sqphone.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.library.R;
import com.garteno.sqphone.widget.RoundCornerView;
import com.garteno.tools.BSMethod;
import com.garteno.tools.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySimpleAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * 每个子项加载的布局id
	 */
	private int layoutId;
	/**
	 * 每个子项显示的名称
	 */
	private String[] itemName;
	/**
	 * 填充到的id
	 */
	private int[] itemId;
	/**
	 * 数据源
	 */
	private List<Map<String, Object>> list;
	/**
	 * 布局加载器
	 */
	private LayoutInflater layoutInflater;
	/**
	 * 根据分辨率进行适配的比例
	 */
	private float roate;

	/**
	 * Requested decode size for URL images: 160 at a 640 base, scaled by roate. Width and height
	 * stay equal unless a caller changes these public fields before rows bind.
	 */
	public int width, height;
	private BSMethod method;
	/**
	 * Lock object used only around the RoundCornerView URL branch of getView.
	 */
	private Object object;

	/**
	 * Placeholder shown in an image view while its URL loads, or when the URL is empty.
	 */
	private int default_icon = R.drawable.default_icon;
	private View mConvertView;
	private int mPosition;

	/**
	 * @param default_icon
	 *            the default_icon to set 图片占位符
	 */
	public void setDefault_icon(int default_icon) {
		this.default_icon = default_icon;
	}

	public MySimpleAdapter(Activity context, List<Map<String, Object>> list, int layoutId, String[] itemName,
			int[] itemId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.itemName = itemName;
		this.itemId = itemId;
		layoutInflater = LayoutInflater.from(context);
		// Scale relative to 640: for example, if getsW returns 720, roate is 1.125 and width and
		// height become 180.
		roate = (float) (Utility.getsW(context) / 640.0);
		width = (int) (160 * roate);
		height = width;// 设置图片默认宽高
		method = new BSMethod(context);
		object = new Object();
	}

	/**
	 * Same setup as the other constructor, plus the callback invoked at the end of every getView.
	 */
	public MySimpleAdapter(Activity context, List<Map<String, Object>> list, int layoutId, String[] itemName,
			int[] itemId, AdapterCallback adapterCallback) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
		this.itemName = itemName;
		this.itemId = itemId;
		layoutInflater = LayoutInflater.from(context);
		roate = (float) (Utility.getsW(context) / 640.0);
		width = (int) (160 * roate);
		height = width;// 设置图片默认宽高
		method = new BSMethod(context);
		object = new Object();
		mAdapterCallback = adapterCallback;
	}

	/**
	 * Not read by the adapter itself; it starts at -1 and is only passed through to the callback.
	 */
	private int selected = -1;

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public void setList(List<Map<String, Object>> lists) {
		list = lists;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty.
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Views of the row most recently bound; reassigned on each getView and handed to the callback.
	 */
	private ArrayList<Object> listviews;
	private AdapterCallback mAdapterCallback;

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Lookups and size scaling happen only when a row is first inflated, so a recycled row is
		// never scaled a second time.
		if (convertView == null) {
			convertView = layoutInflater.inflate(layoutId, null);
			listviews = new ArrayList<Object>();
			// Index i of the cached list stays paired with itemId[i], and so with itemName[i]. An
			// id missing from the layout stores null, which matches no branch below and is
			// skipped.
			for (int i = 0; i < itemId.length; i++) {
				View view = convertView.findViewById(itemId[i]);
				if (view instanceof RoundCornerView) {
					resetSize((RoundCornerView) view);
				}
				
				listviews.add(view);
			}
			convertView.setTag(listviews);
		} else {
			listviews = (ArrayList<Object>) convertView.getTag();
		}
		// RoundCornerView is tested first. Button comes before TextView because a Button is also a
		// TextView, so swapping them would send buttons down the text branch.
		for (int i = 0; i < listviews.size(); i++) {
			Object object2 = listviews.get(i);
			if (object2 instanceof RoundCornerView) {
				Object data = list.get(position).get(itemName[i]);
				if (data instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) data;
					ImageView imageView = ((RoundCornerView) object2).getImageView();
					// A null or recycled bitmap leaves the view's current image in place.
					if (null != bitmap && !bitmap.isRecycled()) {
						imageView.setImageBitmap(bitmap);
					}
				} else if (data instanceof String) {
					synchronized (object) {
						final ImageView image = ((RoundCornerView) object2).getImageView();
						// The placeholder replaces any image left from the row this view showed
						// before, and stays if the URL is empty.
						image.setImageResource(default_icon);
						if (!"".equals((String) data)) {
							// Keeping the URL as the tag lets a late result for an earlier URL be
							// dropped once this recycled view has been rebound to another one.
							image.setTag((String) data);
							ImageLoader.getInstance().loadImage((String) image.getTag(), new ImageSize(width, height),
									new ImageLoadingListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view) {
										}

										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										}

										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
											if (imageUri.equals(image.getTag())) {
												if (null != bitmap) {
													image.setImageBitmap(bitmap);
													Log.i("size", "url = " + imageUri);
													Log.i("size", "width = " + bitmap.getWidth());
													Log.i("size", "size = " + bitmap.getByteCount());
												}
											}
										}

										@Override
										public void onLoadingCancelled(String imageUri, View view) {
										}
									});
						}
					}
				}
			} else if (object2 instanceof Button) {
				Object data = list.get(position).get(itemName[i]);
				Button button = (Button) object2;
				// Cleared first so a recycled button does not keep the previous row's text when
				// the value is an Integer or another type.
				button.setText("");
				if (data instanceof String) {
					button.setText(method.getMapString(list.get(position), itemName[i]));
				} else if (data instanceof Integer) {
					// An Integer value is taken as a drawable resource id for the background.
					button.setBackgroundResource((Integer) data);
				}

			} else if (object2 instanceof TextView) {
				// Values are parsed as HTML, so markup in the data is rendered as styled text.
				String itemName_ = method.getMapString(list.get(position), itemName[i]);
				((TextView) object2).setText(Html.fromHtml(itemName_));
			} else if (object2 instanceof ImageView) {
				Object data = list.get(position).get(itemName[i]);
				if (data instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) data;
					ImageView imageView = (ImageView) object2;
					if (null != bitmap && !bitmap.isRecycled()) {
						imageView.setImageBitmap(bitmap);
					}
				} else if (data instanceof String) {
					final ImageView image = (ImageView) object2;
					image.setImageResource(default_icon);
					if (!"".equals((String) data)) {
						image.setTag((String) data);
						ImageLoader.getInstance().loadImage((String) image.getTag(), new ImageSize(width, height),
								new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {
									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
										// Same tag check as the RoundCornerView branch: a bitmap
										// arriving for a URL this view no longer shows is ignored.
										if (imageUri.equals(image.getTag())) {
											if (null != bitmap) {
												image.setImageBitmap(bitmap);
											}
										}
									}

									@Override
									public void onLoadingCancelled(String imageUri, View view) {
									}
								});
					}
				}
			}
		}
		// 回调
		if (null != mAdapterCallback) {
			mPosition = position;
			mConvertView = convertView;
			// Varargs put selected at args[0] and the row's cached view list at args[1].
			mAdapterCallback.adapterCallback(mPosition, mConvertView, selected, listviews);
		}

		return convertView;
	}

	/**
	 * Multiplies the layout width and height by roate: for example, 100 by 100 with roate 1.125
	 * becomes 112 by 112. Params of any other layout type are left unchanged.
	 */
	private void resetSize(RoundCornerView roundCornerView) {
		if (roundCornerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) roundCornerView.getLayoutParams();
			layoutParams.height = (int) (layoutParams.height * roate);
			layoutParams.width = (int) (layoutParams.width * roate);
			roundCornerView.setLayoutParams(layoutParams);
		} else if (roundCornerView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) roundCornerView.getLayoutParams();
			layoutParams.height = (int) (layoutParams.height * roate);
			layoutParams.width = (int) (layoutParams.width * roate);
			roundCornerView.setLayoutParams(layoutParams);
		}
	}

	public interface AdapterCallback {
		/**
		 * @param position
		 *            列表项的position
		 * @param convertView
		 *            列表项的view
		 * @param args
		 *            传递的参数 selected 当前的选中项 listviews ArrayList<Object>
		 *            每项的集合
		 */
		public void adapterCallback(int position, View convertView, Object... args);
	}
}
