/*
 * Shows one doctor's profile screen. onCreate reads the "docID" extra, builds the views and posts
 * that ID to the doctor-info endpoint. The success callback fills the header views and appends the
 * reply's "intro" sections to the list that backs the adapter. The reply's "is_own" and "is_bind"
 * flags decide whether the exclusive badge and the ask button with its divider line are shown.
 * docName stays null until a successful reply sets it, and the ask button passes it on together
 * with docID to AnswerDetailActivity.
 */
package com.pelvevia.baby.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.adapter.person.DoctorDetailAdapter;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.DoctorInfo;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.AnimateFirstDisplayListener;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity in onCreate and used for the image loader setup, the dialog, toasts and
	 * intents.
	 */
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance(); // 图片加载
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageView imgIcon, ivZhuanshu;
	private TextView tvName, tvJob, tvHospitalName;
	private String docName;
	private ListView lvDetail;
	private DoctorDetailAdapter adapter;
	/**
	 * The adapter is built on this same instance, and requestDetail appends to it in place before
	 * notifying, so it must not be replaced.
	 */
	private ArrayList<DoctorInfo> list;
	private String docID;
	private LinearLayout btnAsk;
	private LoadingDialog dialog;
	private DisplayImageOptions options;
	private View vLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_detail);
		context = this;
		// The shared loader is configured here, before the network callback can call displayImage
		// on it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The same placeholder drawable covers loading, an empty URI and a failed load; a
		// RoundedBitmapDisplayer with radius 0 leaves the corners square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sharelogo)
				.showImageForEmptyUri(R.drawable.sharelogo)
				.showImageOnFail(R.drawable.sharelogo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		// If the extra is absent this is null, and it is still sent as "doctorID".
		docID = getIntent().getStringExtra("docID");
		dialog = new LoadingDialog(context, "正在加载...");
		// initView must run before requestDetail, because the callback writes into the views and
		// the adapter created there.
		initView();
		requestDetail(docID);
	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("医生详情");
		iBtnTitleBarLeft.setOnClickListener(this);

		imgIcon = (ImageView) findViewById(R.id.iv_doctor_detail_img);
		tvName = (TextView) findViewById(R.id.tv_doctor_detail_name);
		tvJob = (TextView) findViewById(R.id.tv_doctor_detail_job);
		tvHospitalName = (TextView) findViewById(R.id.tv_doctor_detail_hospital_name);
		ivZhuanshu = (ImageView) findViewById(R.id.iv_doctor_detail_zhuanshu);
		list = new ArrayList<DoctorInfo>();
		lvDetail = (ListView) findViewById(R.id.lv_doctor_detail);
		// A fully transparent selector, so tapping a row shows no highlight.
		lvDetail.setSelector(new ColorDrawable(0x00000000));
		
		adapter = new DoctorDetailAdapter(context, list);
		lvDetail.setAdapter(adapter);
		btnAsk = (LinearLayout) findViewById(R.id.btn_doctor_detail_ask);
		btnAsk.setOnClickListener(this);
		vLine = findViewById(R.id.vline_doctor_detail);
	}

	private void requestDetail(String docID) {
		// The dialog is closed again at the top of onSuccess and in onFailure.
		dialog.show();
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("doctorID", docID);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://app.example/qanda/docinfo", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						try {
							// The dialog is dismissed first, so it closes even when the parsing
							// below throws a JSONException.
							dialog.dismiss();
							YzLog.e("aa- 医生详情", t.toString());
							JSONObject jsonObject = new JSONObject(t.toString());
							// getString throws if "ret" or "message" is missing; control then
							// jumps to the catch block and the views keep their layout defaults.
							String ret = jsonObject.getString("ret");
							String message = jsonObject.getString("message");
							// ret is compared as the string "0"; any other value only shows the
							// server's message as a toast.
							if ("0".equals(ret)) {
								JSONObject return_data = jsonObject
										.getJSONObject("info");
								docName = return_data.getString("doctorName");
								String docIco = return_data
										.getString("doctorIco");
								String docTitle = return_data
										.getString("jobTitle");
								String hospital = return_data
										.getString("hospital");
								String department = return_data
										.getString("department");
								String isOwn = return_data.getString("is_own");
								String isBind = return_data.getString("is_bind");
								return_data.getString("doctorDescription");

								imageLoader.displayImage(docIco, imgIcon,
										options, animateFirstListener);
								tvName.setText(docName);
								// The department and job title are joined with two spaces, e.g.
								// "Obstetrics" and "Chief" give "Obstetrics  Chief".
								tvJob.setText(department + "  " + docTitle);
								tvHospitalName.setText(hospital);
								if (isOwn.equals("1")) {
									ivZhuanshu.setVisibility(View.VISIBLE);
								} else {
									ivZhuanshu.setVisibility(View.GONE);
								}
								// The ask button needs either flag set to "1". For example, is_own
								// "0" with is_bind "1" hides the badge but shows the button and
								// the line.
								if (isOwn.equals("1") || isBind.equals("1")) {
									btnAsk.setVisibility(View.VISIBLE);
									vLine.setVisibility(View.VISIBLE);
								} else {
									btnAsk.setVisibility(View.GONE);
									vLine.setVisibility(View.GONE);
								}
								// "intro" is read from the top-level object, not from "info". Each
								// title/content pair becomes a DoctorInfo appended after anything
								// already in list.
								JSONArray intro = jsonObject
										.getJSONArray("intro");
								for (int i = 0; i < intro.length(); i++) {
									String title = intro.getJSONObject(i)
											.getString("title");
									String content = intro.getJSONObject(i)
											.getString("content");
									DoctorInfo info = new DoctorInfo();
									info.setDesTitle(title);
									info.setDescription(content);
									list.add(info);
								}
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// On failure the dialog is closed, no message is shown and the views stay
						// as laid out.
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			finish();
			break;

		case R.id.btn_doctor_detail_ask:
			// Opens the question screen for this doctor with empty questionID, content and
			// createDate extras.
			Intent in = new Intent(context, AnswerDetailActivity.class);
			in.putExtra("questionID", "");
			in.putExtra("docName", docName);
			in.putExtra("docID", docID);
			in.putExtra("content", "");
			in.putExtra("createDate", "");
			startActivity(in);
			break;

		default:
			break;
		}
	}

	/**
	 * Only forwards to the superclass.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
