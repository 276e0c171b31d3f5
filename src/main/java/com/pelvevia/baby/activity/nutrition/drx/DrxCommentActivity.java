/*
 * Shows the comments on one show item (showID), an optional expert header, a box for posting a
 * comment, and like buttons on each comment. Both paging and posting go through getComment, which
 * sends the page number and the box text. On success, the returned items are parsed into the
 * per-response buffer commentList and then appended to commentLists, which backs the adapter. A
 * drag that ends at the bottom of the scroll view requests the next page. After a post, isFabu
 * becomes "true": each later successful response stores a refresh flag and the comment count in
 * shared preferences, and leaving by the title button or back key returns the count as the result.
 */
package com.pelvevia.baby.activity.nutrition.drx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.discover.DoctorDetailActivity;
import com.pelvevia.baby.adapter.nutrition.drx.DrxCommentListAdapter;
import com.pelvevia.baby.customview.ContainsEmojiEditText;
import com.pelvevia.baby.customview.ListViewForScrollview;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.customview.ScrollBottomScrollView;
import com.pelvevia.baby.model.ModelDrxComment;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 达人秀详情中的评论页面activity
 */
public class DrxCommentActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private LoadingDialog dialog;

	// 传过来的参数
	private String showID;
	/**
	 * A null value or "0" hides the expert header; any other value shows it.
	 */
	private String docID;
	private String docName;		//达人名称
	private String docIcon;
	private String docHospital;
	private String docComment;

	// 图片加载
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	// 界面组件
	private ScrollBottomScrollView scrollView;
	private ListViewForScrollview lvComment;
	private DrxCommentListAdapter adapter;
	private ContainsEmojiEditText etComment; // 回复框

	// 数据
	private int pageIndex = 1; // 分页加载
	/**
	 * Taken from the last successful response; it stays null until then, so the returned
	 * "commentCount" extra can be null.
	 */
	private String count; // 评论条数(传到达人详情activity)
	/**
	 * Holds only the items parsed from the current response; it is cleared before each paging or
	 * posting request so earlier pages are not appended twice.
	 */
	private ArrayList<ModelDrxComment> commentList;
	/**
	 * Every comment shown so far; the adapter is built on this same list, so appending to it and
	 * calling notifyDataSetChanged refreshes the rows.
	 */
	private ArrayList<ModelDrxComment> commentLists;
	/**
	 * Counts ACTION_MOVE events since the last ACTION_UP; a non-zero value means the touch was a
	 * drag, not a tap.
	 */
	private int index = 0;
	/**
	 * Turns false once a later page is requested, which enables the "no more comments" toast.
	 */
	private boolean isFirst = true;

	/**
	 * Kept as the string "true" or "false" and compared with equals.
	 */
	private String isFabu = "false"; // 发布成功，提示达人详情页面刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drx_comment);

		context = this;

		// 配置ImageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Avatars show default_head while loading, on an empty URI and on failure; they are cached
		// in memory and on disk, and the rounded displayer uses a radius of 0.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();

		// 获取信息
		showID = getIntent().getStringExtra("showID");
		docID = getIntent().getStringExtra("docID");
		docName = getIntent().getStringExtra("docName");
		docIcon = getIntent().getStringExtra("docIcon");
		docHospital = getIntent().getStringExtra("docHospital");
		docComment = getIntent().getStringExtra("docComment");

		// Shown at the start of every getComment call and dismissed in both of its callbacks.
		dialog = new LoadingDialog(context, "正在加载...");

		// 初始化界面
		initView();

		// 获取评论信息
		getComment("");

	}

	// 初始化界面
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);

		tvTitle.setText("评论");

		iBtnTitleBarLeft.setOnClickListener(this);

		etComment = (ContainsEmojiEditText) findViewById(R.id.pinglun_edit);
		Button btnFabu = (Button) findViewById(R.id.pinglun_fabu_btn);

		btnFabu.setOnClickListener(this);

		LinearLayout relative = (LinearLayout) findViewById(R.id.relative_drx_comment);

		relative.setOnClickListener(this);

		// 达人
		LinearLayout linearDocComment = (LinearLayout) findViewById(R.id.linear_drxcomment_doc);
		ImageView ivDocIcon = (ImageView) findViewById(R.id.iv_drxcomment_doc_icon);
		TextView tvDocName = (TextView) findViewById(R.id.tv_drxcomment_doc_name);
		TextView tvDocHospital = (TextView) findViewById(R.id.tv_drxcomment_doc_hospital);
		TextView tvDocComment = (TextView) findViewById(R.id.tv_drxcomment_doc_comment);

		ivDocIcon.setOnClickListener(this);

		if (docID != null) {
			if (docID.equals("0")) {
				// 无达人
				linearDocComment.setVisibility(View.GONE);
			} else {
				// 有达人
				linearDocComment.setVisibility(View.VISIBLE);

				imageLoader.displayImage(docIcon, ivDocIcon, options);
				tvDocName.setText(docName);
				tvDocHospital.setText(docHospital);
				// INVISIBLE rather than GONE, so an empty expert comment still keeps its space in
				// the layout.
				if (docComment.equals("")) {
					tvDocComment.setVisibility(View.INVISIBLE);
				} else {
					tvDocComment.setVisibility(View.VISIBLE);
					tvDocComment.setText(docComment);
				}
			}
		} else {
			linearDocComment.setVisibility(View.GONE);
		}

		// 初始化数据
		commentList = new ArrayList<ModelDrxComment>();
		commentLists = new ArrayList<ModelDrxComment>();
		// 数据显示
		scrollView = (ScrollBottomScrollView) findViewById(R.id.scrollView_drx_comment);
		lvComment = (ListViewForScrollview) findViewById(R.id.lv_drx_comment);

		// Tapping a row only hides the keyboard when the box has focus.
		lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 点击item
				if (etComment.hasFocus()) {
					etComment.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(arg1.getWindowToken(), 0);
				}
			}
		});

		// Label editing is left empty here; only liking a comment is handled.
		adapter = new DrxCommentListAdapter(context, commentLists, new OnDrxOperation() {

			@Override
			public void onDrxEditLabel(String addOrRemove, String paramsOne, String paramsTwo) {

			}

			@Override
			public void onDrxCommentZan(int position, ImageView ivZan, String commentID, TextView tvZanCount) {
				// 评论点赞
				doZanComment(commentID, ivZan, tvZanCount);
				
			}
		});
		lvComment.setAdapter(adapter);

		// scrollview滑动到底部
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					index++;
					break;
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (index > 0) {
						index = 0;

						ScrollBottomScrollView scrollView = (ScrollBottomScrollView) v;
						View view = scrollView.getChildAt(0);
						// The bottom is reached when the content height is no more than scrollY
						// plus the viewport height; with 2000 content, 800 viewport and scrollY
						// 1200, 2000 <= 2000 loads the next page.
						if (view.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
							// With four or fewer comments loaded, no further page is requested.
							if (commentLists.size() > 4) {
								isFirst = false;
								pageIndex++;
								commentList.clear();
								getComment("");
							}

						}
					}
				}
				// Returning false lets the scroll view still handle the touch itself.
				return false;
			}
		});

	}

	// 获取评论信息
	private void getComment(final String content) {
		dialog.show();

		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("type", "20");
		params.put("source_id", showID);
		// An empty string fetches a page only; the publish button passes the box text through this
		// same request.
		params.put("content", content); // 评论内容
		// Starts at 1, rises by one per bottom drag, and is reset to 1 by publishing; after two
		// drags it sends "3".
		params.put("page", String.valueOf(pageIndex)); // 客户端传当前的页数
		YzLog.e("aa-达人秀评论参数", params.getParamString().toString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/comment/comment", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa-达人秀评论", t.toString());
				try {
					// Dismissed before parsing, so a JSONException does not leave the dialog on
					// screen.
					dialog.dismiss();

					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");

					// Branches on ret: "0" parses the list, "4" shows the message and opens
					// LoginActivity with exit "Y", and any other value only shows the message.
					if ("0".equals(ret)) {
						// 数据返回成功
						count = jsonObject.getString("count"); // 评论数量(传递给达人秀详情)
						// The box is cleared only when text was sent, that is, after a post.
						if (!"".equals(content)) {
							etComment.setText(""); // 清空评论框
						}
						JSONArray list = jsonObject.getJSONArray("list");

						for (int i = 0; i < list.length(); i++) {
							JSONObject jsonObject2 = list.getJSONObject(i);
							String comment_id = jsonObject2.getString("comment_id");
							// This local content hides the method parameter inside the loop only;
							// the parameter check above has already run.
							String content = jsonObject2.getString("content");
							String create_time = jsonObject2.getString("create_time");
							String like_count = jsonObject2.getString("like_count");
							String user_ico = jsonObject2.getString("user_ico");
							String user_name = jsonObject2.getString("user_name");
							String body_status = jsonObject2.getString("body_status");
							String user_text = jsonObject2.getString("user_text");
							String is_like = jsonObject2.getString("is_like");

							ModelDrxComment modelDrxComment = new ModelDrxComment();
							modelDrxComment.setCommentID(comment_id); // 评论id
							modelDrxComment.setComment(content); // 评论内容
							modelDrxComment.setUserIcon(user_ico);
							modelDrxComment.setUserName(user_name);
							modelDrxComment.setStatus(body_status);
							modelDrxComment.setStatusTime(user_text);
							modelDrxComment.setTime(create_time);
							modelDrxComment.setZanStatus(is_like);
							modelDrxComment.setZanCount(like_count);
							commentList.add(modelDrxComment);
						}

						// An empty page after the first one shows a toast; an empty first load
						// shows nothing.
						if (commentList.size() > 0) {
							// list中有未添加数据
							commentLists.addAll(commentList);
							adapter.notifyDataSetChanged();
						} else {
							if (!isFirst) {
								Toast.makeText(context, "无更多评论", Toast.LENGTH_SHORT).show();
							}
						}

						// Runs for every successful response after a post, including later page
						// loads, so the stored count follows the newest response.
						if (isFabu.equals("true")) {
							// 通知达人秀详情页面刷新
							PelveviaSharedUtil.saveNurtritionIsRefresh(context, "nutritionIsRefreshComment", true);
							PelveviaSharedUtil.saveNurtritionIsRefreshCommentCount(context, "nutritionIsRefreshCommentCount", count);
							if (etComment.hasFocus()) {
								etComment.clearFocus();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
							}
						}

					} else if ("4".equals(ret)) {
						// 未登录
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					} else {
						// 数据返回错误
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// Parse errors are only printed; items parsed before the bad field stay in
					// commentList and are not shown.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure only the dialog is closed; no message is shown and pageIndex keeps
				// its increased value.
				dialog.dismiss();
			}
		});
	}

	// 评论点赞
	private void doZanComment(final String commentID, final ImageView ivZan, final TextView tvZanCount) {
		// Sends the comment id as source_id; no loading dialog is used for likes.
		AjaxParams params = RequestUtil.getRequestAjaxParams(context);
		params.put("type", "30");
		params.put("source_id", commentID);
		YzLog.e("aa-达人秀评论点赞参数", params.getParamString().toString());

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("https://api.example/comment/like", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				YzLog.e("aa-达人秀评论点赞", t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message = jsonObject.getString("message");

					if ("0".equals(ret)) {
						String like_count = jsonObject.getString("like_count"); // 点赞数

						// Sets the liked icon and the server's count without checking the earlier
						// like state, so a repeated tap shows whatever the server returns.
						ivZan.setImageResource(R.drawable.zan_h); // 点赞
						tvZanCount.setText(like_count); // 点赞数
					} else if ("4".equals(ret)) {
						// 未登录
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context, LoginActivity.class);
						in.putExtra("exit", "Y");
						startActivity(in);
					} else {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Network failures are ignored, and the row keeps its old icon and count.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired here and in onPause so the analytics library can time this
		// screen.
		MobclickAgent.onPageStart("达人秀评论"); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("达人秀评论");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			// A result is set only after a post; otherwise the caller gets no result data.
			if (isFabu.equals("true")) {
				Intent intent = new Intent();
				intent.putExtra("commentCount", count);
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.relative_drx_comment:
			if (etComment.hasFocus()) {
				etComment.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			break;
		case R.id.iv_drxcomment_doc_icon:
			Intent intentDoc = new Intent(context, DoctorDetailActivity.class);
			intentDoc.putExtra("docID", docID);
			startActivity(intentDoc);
			break;
		case R.id.pinglun_fabu_btn:
			// The event is logged before the login check, so taps from logged-out users are
			// counted too.
			MobclickAgent.onEvent(context, "drxcomment_fabu"); // 自定义事件--统计发布人数
			// 判断是否登录
			if (PelveviaSharedUtil.getLoginState(context, "isLogin")) {
				// 登录
				isFabu = "true";
				String content = etComment.getText().toString();	// 评论内容
				
				// Both lists and the page number are reset, so the response to the post reloads
				// the list from page 1 instead of appending to it.
				commentList.clear();
				commentLists.clear();
				pageIndex = 1;
				getComment(content);
				
			} else {
				// 未登录
				Intent intent = new Intent(context, LoginActivity.class);
				// Unlike the ret "4" path, this login Intent has no "exit" extra.
				startActivity(intent);
			}
			break;

		}
	}

	// 监听返回键的点击
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Matches the title-button result so leaving with the back key also reports the new count;
		// super then finishes the activity as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFabu.equals("true")) {
			Intent intent = new Intent();
			intent.putExtra("commentCount", count);
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
