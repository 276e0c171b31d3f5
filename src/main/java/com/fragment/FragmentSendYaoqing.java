/*
 * Shows the invitation code passed in the "txt" argument in a text view; the page has nothing
 * interactive.
 */
package com.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevia.baby.R;

/**
 * 跟随页“发邀请”：显示服务器给的邀请码（参数 txt），让对方在“接收”里填写
 */
public class FragmentSendYaoqing extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_send_yaoqing, container, false);
		Bundle args = getArguments();
		((TextView) view.findViewById(R.id.tv_yaoqingma)).setText(args == null ? null : args.getString("txt"));
		return view;
	}
}
