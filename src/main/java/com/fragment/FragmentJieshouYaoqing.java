/*
 * Accepts another user's invitation. The entered code, the userID from the fragment arguments, a
 * signature over that userID and device data are packed into an InviteInfo. BoundService sends it
 * on a background thread. The reply selects one of three toasts, and only a reply whose ref is "0"
 * closes the host activity.
 */
package com.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.fendavo.SppaConstant;
import com.model.InviteInfo;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.discover.device.BoundInfo;
import com.pelvevia.baby.global.ParamSign;
import com.service.BoundService;

import java.net.URLEncoder;
import java.util.TreeMap;

/**
 * 跟随页“接收邀请”：填对方的邀请码，提交 invite/recv；成功后关闭跟随页
 */
public class FragmentJieshouYaoqing extends Fragment implements View.OnClickListener {

	private EditText et_yaoqingma;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jieshou_yaoqing, container, false);
		et_yaoqingma = (EditText) view.findViewById(R.id.et_yaoqingma);
		view.findViewById(R.id.btn_jieshou_ok).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String code = et_yaoqingma.getText().toString().trim();
		// An empty or whitespace-only code stops here, and no request is sent.
		if (code.length() == 0) {
			Toast.makeText(getActivity(), "请输入邀请码", Toast.LENGTH_SHORT).show();
			return;
		}
		Bundle args = getArguments();
		InviteInfo info = new InviteInfo();
		// Without arguments, userID stays null, and that null is also the value that gets signed.
		info.userID = args == null ? null : args.getString("userID");
		// TreeMap keeps its keys sorted, so the order of the signed parameters does not depend on
		// insertion order.
		TreeMap<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("userID", info.userID);
		// The value returned by ParamSign.value is URL-encoded before it is stored as the
		// signature.
		info.signature = URLEncoder.encode(ParamSign.value(paramsMap, "YOUR_APP_SECRET"));
		info.version = "1";
		info.platformID = "2";
		info.udid = SppaConstant.getDeviceInfo(getActivity());
		info.invitationCode = code;
		// The network call runs off the UI thread, and its result comes back in onPostExecute on
		// the UI thread.
		new AcceptTask(getActivity()).execute(info);
	}

	/**
	 * A static nested class, so it holds no reference to the fragment; it keeps only the activity,
	 * for toasts and finish.
	 */
	static class AcceptTask extends AsyncTask<InviteInfo, Void, BoundInfo> {
		private final Activity activity;

		AcceptTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected BoundInfo doInBackground(InviteInfo... params) {
			// The second argument to getAcceptInviteInfo is passed as null.
			return new BoundService(activity).getAcceptInviteInfo(params[0], null);
		}

		@Override
		protected void onPostExecute(BoundInfo result) {
			// A null result is shown as a network failure. Any ref other than "0" shows the
			// server's msg text and leaves the page open.
			if (result == null) {
				Toast.makeText(activity, "网络不给力，麻烦重试", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(result.ref)) {
				Toast.makeText(activity, "绑定成功！", Toast.LENGTH_LONG).show();
				activity.finish();
			} else {
				Toast.makeText(activity, result.msg, Toast.LENGTH_LONG).show();
			}
		}
	}
}
