/*
 * Wraps one inflated row: it inflates the layout, tags the row with itself, and caches child views
 * by id so each findViewById runs once per row. CommonAdapter calls get for each position; get
 * reuses the helper found on a recycled row when the layout matches. The helper is then passed to
 * onUpdate, where the chained setters fill the row.
 */
package com.pelvevia.baby.adapter.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.baby.adapter.util.Interfaces.ImageLoad;

/**
 * 一行的视图持有者: 缓存 findViewById 的结果, 并提供常用的设置方法。
 * 挂在行视图的 tag 上, 行被复用时一起复用。
 */
public class BaseAdapterHelper {

	/**
	 * Keyed by view id and owned by one row, so cached views stay valid while the helper and its
	 * row are reused together.
	 */
	private final SparseArray<View> views = new SparseArray<View>();
	private final Context context;
	private final View convertView;
	private final int layoutId;
	/**
	 * Set by get on every bind, so it holds the position last bound, not the one the row was
	 * created for.
	 */
	int position;
	private ImageLoad imageLoad;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// Storing the helper as the tag lets get find it again when the ListView hands back this
		// row.
		convertView.setTag(this);
	}

	/**
	 * 取得可复用的 helper; convertView 为空或布局不同时新建一行
	 */
	public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId,
			int position) {
		BaseAdapterHelper helper = null;
		if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper) {
			helper = (BaseAdapterHelper) convertView.getTag();
			// A row inflated from another layout can't be reused for this one, for example in an
			// adapter that picks a layout per item, so a fresh row is built.
			if (helper.layoutId != layoutId) {
				helper = null;
			}
		}
		if (helper == null) {
			helper = new BaseAdapterHelper(context, parent, layoutId);
		}
		helper.position = position;
		return helper;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			// An id that is not in the row gives null, which is cached as null, so the next call
			// repeats the lookup.
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked; asking for the wrong view type fails with ClassCastException
		// where the result is used.
		return (T) view;
	}

	/** 整行的视图 */
	public View getView() {
		return convertView;
	}

	public int getPosition() {
		return position;
	}

	public BaseAdapterHelper setText(int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseAdapterHelper setTextColor(int viewId, int textColor) {
		TextView view = getView(viewId);
		view.setTextColor(textColor);
		return this;
	}

	/** true 为 VISIBLE, false 为 GONE */
	public BaseAdapterHelper setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	/** 设置 setImageUrl 使用的图片加载方式 */
	public BaseAdapterHelper setImageLoad(ImageLoad imageLoad) {
		// The loader stays on the helper, so it also applies to every later bind of the same row.
		this.imageLoad = imageLoad;
		return this;
	}

	/**
	 * 用 setImageLoad 设置的加载方式把 url 的图片显示到 ImageView 中
	 */
	public BaseAdapterHelper setImageUrl(int viewId, String imageUrl) {
		if (imageLoad == null) {
			throw new IllegalStateException("call setImageLoad() before setImageUrl()");
		}
		ImageView view = getView(viewId);
		imageLoad.load(context, view, imageUrl);
		return this;
	}
}
