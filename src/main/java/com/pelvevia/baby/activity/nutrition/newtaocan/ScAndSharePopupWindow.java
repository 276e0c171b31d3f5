/*
 * Shows a small focusable popup below an anchor view with two tappable areas and reports taps to
 * the listener given at construction: sc_layout passes 0 and share_layout passes 1. The
 * constructor sets contView and the listener before calling initView, because the click handlers
 * read both. A tap does not close the popup; the caller closes it with dismissPopupWindow.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.InitActivityInterFace;

public class ScAndSharePopupWindow extends PopupWindow implements
		InitActivityInterFace {
	private Context context = null;
	private LayoutInflater inflater;
	private View contView;
	private LinearLayout sc_layout;
	private LinearLayout share_layout;

	private ScAndShareListener scAndShareListener;

	public ScAndSharePopupWindow(Context context, ScAndShareListener listener)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		contView = inflater.inflate(R.layout.item_scandshare, null);
		this.scAndShareListener = listener;
		setContentView(contView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
		setFocusable(true);
		// 设置允许在外点击消失
		setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		ColorDrawable dw = new ColorDrawable(0x00);
		// A non-null background is set here, alongside outside-touchable, so touches outside the
		// popup also close it.
		setBackgroundDrawable(dw);
		initView();
		initData();
	}
	
	
	

	/**
	 * 显示
	 */
	public void showPopupWindow(View v) {
		// The guard stops a second call from re-showing an open popup. The x offset is half the
		// anchor's layout width with integer division, e.g. 200 gives 100, WRAP_CONTENT (-2) gives
		// -1 and MATCH_PARENT (-1) gives 0. The popup sits 10 pixels below the anchor.
		if (!this.isShowing()) {
			this.showAsDropDown(v, v.getLayoutParams().width/2, 10);
		}
	}
	/**
	 * 消失
	 */
	public void dismissPopupWindow() {
		this.dismiss();
	}
	@Override
	public void initView() {
		sc_layout = (LinearLayout) contView.findViewById(R.id.sc_layout);
		sc_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scAndShareListener.returnScOrShare(0);
			}
		});
		share_layout = (LinearLayout) contView.findViewById(R.id.share_layout);
		share_layout = (LinearLayout) contView.findViewById(R.id.share_layout);
		share_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scAndShareListener.returnScOrShare(1);
			}
		});
	}

	@Override
	public void initData() {

	}

	public interface ScAndShareListener {
		public void returnScOrShare(int flag);
	}

}
