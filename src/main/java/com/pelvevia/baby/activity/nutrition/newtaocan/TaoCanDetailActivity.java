/*
 * Shows one recipe package: a header, the doctor's review, the mothers' note, meals with their
 * ingredients and a comment list, plus favourite and share actions. onCreate first fills the
 * header from the passed ModelMyRecipe so something shows at once. getDetail then fetches the full
 * package, overwrites the recipe's header fields, and fills TaoCanInfo, the meal views and the
 * shared comment list. issc and shareurl start from intent extras and may be updated by that
 * response. favourite and share read them, so their effect depends on whether the detail has
 * already arrived.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.nutrition.ModelMyRecipe;
import com.pelvevia.baby.customview.ListViewForScrollview;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.CanbieInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.UmengShareUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐详情：套餐介绍、医生点评、妈妈说、各餐的食材、评论（可点赞）；右上角收藏 / 分享。
 * extras：modelMyRecipe（至少有 pkgid），issc "Y"（从收藏列表进来），shareurl（首页带来的分享地址）
 */
public class TaoCanDetailActivity extends BaseActivity {

	private Context context;
	private ModelMyRecipe recipe;
	/**
	 * Favourite state: "Y" means already favourited, and anything else, including null, means not
	 * yet. It can come from the extra, from the detail response or from a successful favourite
	 * call.
	 */
	private String issc;
	/**
	 * Share link. A non-empty extra wins; otherwise the detail response supplies it.
	 */
	private String shareurl;
	/**
	 * Holds the doctor text, the mother text and the meal list from the detail response. It stays
	 * empty until getDetail succeeds.
	 */
	private TaoCanInfo info = new TaoCanInfo();
	private List<PinglunInfo> pinglunList = new ArrayList<PinglunInfo>();
	private PinglunApadter pinglunAdapter;
	private ScAndSharePopupWindow popupWindow;
	private LoadingDialog loaddialog;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_taocan_detail);
		context = this;
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The recipe extra must be present, because showRecipe and getDetail dereference it
		// straight away.
		recipe = (ModelMyRecipe) getIntent().getSerializableExtra("modelMyRecipe");
		issc = getIntent().getStringExtra("issc");
		shareurl = getIntent().getStringExtra("shareurl");
		loaddialog = new LoadingDialog(context, "正在加载...");
		titleText.setText("套餐详情");
		showRecipe();
		pinglunAdapter = new PinglunApadter(context, pinglunList);
		((ListViewForScrollview) findViewById(R.id.lv_taocan_detail_pinglun)).setAdapter(pinglunAdapter);
		popupWindow = new ScAndSharePopupWindow(context, new ScAndSharePopupWindow.ScAndShareListener() {
			@Override
			public void returnScOrShare(int flag) {
				// The popup reports 0 for favourite and any other flag for share; it is dismissed
				// before either action starts.
				popupWindow.dismissPopupWindow();
				if (flag == 0) {
					favourite();
				} else {
					share();
				}
			}
		});
		iBtn_titlebar_right.setVisibility(View.VISIBLE);
		iBtn_titlebar_right.setImageResource(R.drawable.sharelogo);
		iBtn_titlebar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.showPopupWindow(titleView);
			}
		});
		getDetail();
	}

	private void showRecipe() {
		imageLoader.displayImage(recipe.getImgurl(), (ImageView) findViewById(R.id.iv_taocan_detail_img));
		setText(R.id.tv_taocan_detail_name, recipe.getName());
		setText(R.id.tv_taocan_detail_desc, recipe.getDesc());
		// A null count shows empty text instead of "null 人看过".
		setText(R.id.tv_taocan_detail_count, recipe.getCount() == null ? "" : recipe.getCount() + " 人看过");
	}

	/**
	 * Null-safe text setter: null becomes an empty string, so no view shows "null".
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text == null ? "" : text);
	}

	// 套餐详情
	private void getDetail() {
		loaddialog.show();
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("pkgid", recipe.getPkgid());
		AbHttpUtil.getInstance(context).post("https://app.example/nutrition/pkgdetail195", params,
				new PelveviaRequestListener(context) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						// The dialog is dismissed before parsing, so it closes even if a field is
						// missing and parsing throws.
						loaddialog.dismiss();
						try {
							JSONObject pkg = obj.getJSONObject("pkg");
							recipe.setName(pkg.getString("name"));
							recipe.setImgurl(pkg.getString("imgurl"));
							recipe.setDesc(pkg.getString("desc"));
							recipe.setCount(pkg.getString("count"));
							// A non-empty share link from the extra is kept; only a missing or
							// empty one is taken from the package.
							if (shareurl == null || shareurl.equals("")) {
								shareurl = pkg.getString("shareurl");
							}
							// The server can only raise issc to "Y"; any other is_sc value leaves
							// a "Y" passed in the extra unchanged.
							if (pkg.getString("is_sc").equals("1")) {
								issc = "Y";
							}
							// Redraws the header with the server's values, which replace the ones
							// from the extra.
							showRecipe();
							info.setDoctor_id(pkg.getString("doctor_id"));
							info.setDoctor_name(pkg.getString("doctor_name"));
							info.setDoctor_title(pkg.getString("doctor_title"));
							info.setDoctor_imgurl(pkg.getString("doctor_imgurl"));
							info.setDoctor_text(pkg.getString("doctor_text"));
							info.setMama_text(pkg.getString("mama_text"));
							showDoctor();
							showMeals(obj.getJSONArray("list"));
							JSONArray comments = obj.getJSONArray("comment");
							// Clearing first keeps a repeated load from duplicating comments.
							pinglunList.clear();
							for (int i = 0; i < comments.length(); i++) {
								JSONObject c = comments.getJSONObject(i);
								PinglunInfo p = new PinglunInfo();
								p.setComment_id(c.getString("comment_id"));
								p.setUser_ico(c.getString("user_ico"));
								p.setUser_name(c.getString("user_name"));
								p.setUser_status(c.getString("user_status"));
								p.setUser_city(c.getString("user_city"));
								p.setTime(c.getString("time"));
								p.setText(c.getString("text"));
								p.setLikenum(c.getString("likenum"));
								p.setIs_user_like(c.getString("is_user_like"));
								pinglunList.add(p);
							}
							pinglunAdapter.notifyDataSetChanged();
							// The no-comments label shows only when the comment array was empty.
							findViewById(R.id.tv_taocan_detail_pinglun_none).setVisibility(pinglunList.isEmpty() ? View.VISIBLE : View.GONE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onMailvFailure(String reason) {
						loaddialog.dismiss();
						Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void showDoctor() {
		// The doctor block is shown only when doctor_id is non-empty and not "0". The name, image
		// and text are set in either case.
		boolean hasDoctor = info.getDoctor_id().length() > 0 && !info.getDoctor_id().equals("0");
		findViewById(R.id.ll_taocan_detail_doctor).setVisibility(hasDoctor ? View.VISIBLE : View.GONE);
		imageLoader.displayImage(info.getDoctor_imgurl(), (ImageView) findViewById(R.id.iv_taocan_detail_doctor));
		setText(R.id.tv_taocan_detail_doctor_name, info.getDoctor_name() + "  " + info.getDoctor_title());
		setText(R.id.tv_taocan_detail_doctor_text, info.getDoctor_text());
		setText(R.id.tv_taocan_detail_mama, info.getMama_text());
	}

	// 各餐（早餐、午餐……）及其食材
	private void showMeals(JSONArray list) throws JSONException {
		LinearLayout llMeals = (LinearLayout) findViewById(R.id.ll_taocan_detail_meals);
		// Removing the old children first makes a repeated call rebuild the section instead of
		// stacking a second copy.
		llMeals.removeAllViews();
		List<CanbieInfo> canbieList = new ArrayList<CanbieInfo>();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < list.length(); i++) {
			JSONObject meal = list.getJSONObject(i);
			CanbieInfo canbie = new CanbieInfo();
			// Meal type ids are 1-based positions in the response: the first meal gets "1", the
			// second "2".
			canbie.setTypeid(String.valueOf(i + 1));
			canbie.setName(meal.getString("name"));
			canbieList.add(canbie);
			TextView tvMeal = (TextView) inflater.inflate(R.layout.item_taocan_detail_meal, llMeals, false);
			tvMeal.setText(canbie.getName());
			llMeals.addView(tvMeal);
			JSONArray foods = meal.getJSONArray("foodlist");
			// Each meal title is followed directly by its food rows in the same LinearLayout. The
			// amount joins value and unit with no space, so 100 and g give 100g.
			for (int j = 0; j < foods.length(); j++) {
				JSONObject food = foods.getJSONObject(j);
				View row = inflater.inflate(R.layout.item_taocan_detail_food, llMeals, false);
				imageLoader.displayImage(food.getString("imgurl"), (ImageView) row.findViewById(R.id.iv_taocan_food_img));
				((TextView) row.findViewById(R.id.tv_taocan_food_name)).setText(food.getString("name"));
				((TextView) row.findViewById(R.id.tv_taocan_food_value)).setText(food.getString("value") + food.getString("unit"));
				llMeals.addView(row);
			}
		}
		info.setCanbieList(canbieList);
	}

	// 收藏套餐（favourite18：type 1 添加，flag 1 套餐）
	private void favourite() {
		// A package that is already favourited is not sent again; the user only sees a toast.
		if ("Y".equals(issc)) {
			Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
			return;
		}
		AbRequestParams params = RequestUtil.getRequestParams(context);
		params.put("pkgid", recipe.getPkgid());
		params.put("type", "1");
		params.put("flag", "1");
		AbHttpUtil.getInstance(context).post("https://app.example/nutrition/favourite18", params,
				new PelveviaRequestListener(context) {
					@Override
					protected void onMailvSuccess(JSONObject obj) {
						// Marking issc here makes a second tap hit the early return above.
						issc = "Y";
						Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void onMailvFailure(String reason) {
						Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void share() {
		// Shares the recipe's current name, description and image. Before getDetail returns, these
		// are the extra's values, and shareurl is whatever the extra gave.
		UmengShareUtils.umengShare(this, recipe.getDesc(), recipe.getName(), shareurl,
				new UMImage(context, recipe.getImgurl()), new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
					}

					// A cancelled share shows no message.
					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				});
	}
}
