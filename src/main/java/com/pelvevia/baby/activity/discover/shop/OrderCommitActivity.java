/*
 * Shows the cart items passed in through the launching Intent as an order summary, collects
 * consignee, phone, region and an optional invoice title, and posts the order. onCreate sets up
 * the image loader and display options before initView wires the views and listeners and initData
 * fills the item rows, so the rows can load images with those options. The cart list read in
 * initData is kept in a field and reused by postOrder, which only the settle button triggers, to
 * build the product array. A loading dialog covers the request, and a successful response closes
 * the screen.
 */
package com.pelvevia.baby.activity.discover.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.ShopCartList;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommitActivity extends BaseActivity implements InitActivityInterFace {
	private Context context;
	private LayoutInflater inflater;
	private EditText et_name, et_phone, et_diqu, et_fapiao;
	private LinearLayout ordershoplist_layout;
	private ToggleButton toggleButtondata;
	private TextView all_shopnum, shop_total_price;
	private Button btn_shop_cart_settlement;
	private ArrayList<ShopCartList> shopCartList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Panning the window instead of resizing it keeps the focused input field visible above
		// the soft keyboard.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setAbContentView(R.layout.activity_ordercommit);
		context = this;
		inflater = LayoutInflater.from(context);
		titleText.setText("确认订单");
		// The loader has to be initialised before any displayImage call in initData, so this runs
		// ahead of initView and initData.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// One placeholder drawable covers loading, an empty URI and a failed load, and a corner
		// radius of 0 keeps thumbnails square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_shop_default)
				.showImageForEmptyUri(R.drawable.iv_shop_default)
				.showImageOnFail(R.drawable.iv_shop_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		// initView must run first because initData writes into the views that initView looks up.
		initView();
		initData();
	}

	@Override
	public void initView() {
		et_name = (EditText) this.findViewById(R.id.et_name);
		et_phone = (EditText) this.findViewById(R.id.et_phone);
		et_diqu = (EditText) this.findViewById(R.id.et_diqu);
		et_fapiao = (EditText) this.findViewById(R.id.et_fapiao);
		ordershoplist_layout = (LinearLayout) this
				.findViewById(R.id.ordershoplist_layout);
		toggleButtondata = (ToggleButton) this
				.findViewById(R.id.toggleButtondata);
		toggleButtondata
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The invoice title field is only editable when an invoice is requested
						if (isChecked) {
							et_fapiao.setHint("发票抬头");
							et_fapiao.setEnabled(true);
						} else {
							// Clearing the text here means the invoice title posted later is empty
							// unless the user turns the toggle back on and types one.
							et_fapiao.setText("");
							et_fapiao.setHint("不需要发票");
							et_fapiao.setEnabled(false);
						}
					}
				});
		all_shopnum = (TextView) this.findViewById(R.id.all_shopnum);
		shop_total_price = (TextView) this.findViewById(R.id.shop_total_price);
		btn_shop_cart_settlement = (Button) this
				.findViewById(R.id.btn_shop_cart_settlement);
		btn_shop_cart_settlement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postOrder();
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		// Both extras are optional; without cartList no rows are built and the item count text is
		// left unchanged.
		if (this.getIntent().getSerializableExtra("cartList") != null) {
			shopCartList = (ArrayList<ShopCartList>) this.getIntent()
					.getSerializableExtra("cartList");
			all_shopnum.setText("共" + shopCartList.size() + "件商品");

			// Removing existing rows keeps a repeated call from showing each item twice.
			if (ordershoplist_layout.getChildCount() > 0) {
				ordershoplist_layout.removeAllViews();
			}
			for (int i = 0; i < shopCartList.size(); i++) {
				ShopCartList shop = shopCartList.get(i);

				RelativeLayout reLayout = (RelativeLayout) inflater.inflate(
						R.layout.ordershop_item, null);
				ImageView shopimg = (ImageView) reLayout
						.findViewById(R.id.shopimg);
				imageLoader.displayImage(shop.getImgUrl(), shopimg, options);

				TextView shopname = (TextView) reLayout
						.findViewById(R.id.shopname);
				shopname.setText(shop.getName());

				TextView shopprice = (TextView) reLayout
						.findViewById(R.id.shopprice);
				shopprice.setText("¥" + shop.getSalePrice());

				TextView shopnum = (TextView) reLayout
						.findViewById(R.id.shopnum);
				// Quantity is shown as the model returns it, so a quantity of 2 reads "X2".
				shopnum.setText("X" + shop.getQuantity());

				ordershoplist_layout.addView(reLayout);
			}
		}
		// The total is displayed exactly as the launching screen passed it and is not recomputed
		// from the rows.
		if (this.getIntent().getStringExtra("totalPrice") != null) {
			shop_total_price.setText("¥"
					+ this.getIntent().getStringExtra("totalPrice"));
		}
	}

	public void postOrder() {
		// Checks run in order and stop at the first failure, so only one toast appears: name,
		// phone present, phone format, region, then invoice title only when the toggle is on.
		if (et_name.getText().toString().trim().length() <= 0) {
			Toast.makeText(context, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
		} else if (et_phone.getText().toString().trim().length() <= 0) {
			Toast.makeText(context, "请填写手机号码", Toast.LENGTH_SHORT).show();
		} else {
			// An optional prefix of 0, 86 or 17951, then 13, 14, 15, 17 or 18, then exactly nine
			// digits; "8613912345678" passes, while "12912345678" fails because 12 is not an
			// allowed pair.
			String telRegex = "^(0|86|17951)?(13|14|15|17|18)[0-9]{9}$";
			if (!et_phone.getText().toString().trim().matches(telRegex)) {
				Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			} else if (et_diqu.getText().toString().trim().length() <= 0) {
				Toast.makeText(context, "请填写地区信息", Toast.LENGTH_SHORT).show();
			} else {
				if (toggleButtondata.isChecked()
						&& et_fapiao.getText().toString().trim().length() <= 0) {
					Toast.makeText(context, "请填写发票抬头", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The common request parameters come from RequestUtil, and the order fields
					// are added on top of them.
					AbRequestParams params = RequestUtil
							.getRequestParams(context);
					params.put("consignee", et_name.getText().toString()
							.trim());
					params.put("userPhone", et_phone.getText().toString()
							.trim());
					params.put("address", et_diqu.getText().toString().trim());
					// Each cart item becomes an object with productID and quantity; if putting a
					// value throws, that item is skipped and the loop goes on with the rest.
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < shopCartList.size(); i++) {
						ShopCartList shop = shopCartList.get(i);
						JSONObject obj = new JSONObject();
						try {
							obj.put("productID", shop.getId());
							obj.put("quantity", shop.getQuantity());
							jsonArray.put(obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The product array is sent as a single JSON string parameter, not as separate
					// form fields.
					params.put("product", jsonArray.toString());
					// The invoice title is always sent, and it is empty when no invoice was
					// requested.
					params.put("invoiceTitle", et_fapiao.getText().toString()
							.trim());

					AbHttpUtil
							.getInstance(context)
							.post("https://app.shop.example/store/saveorder",
									params,
									new PelveviaRequestListener(context) {

										// The dialog is a field of this listener so that onStart
										// and onFinish show and dismiss the same instance.
										LoadingDialog dialog = new LoadingDialog(
												OrderCommitActivity.this.context, "正在提交...");

										@Override
										public void onStart() {
											super.onStart();
											dialog.show();
										}

										@Override
										protected void onMailvSuccess(
												JSONObject obj) {
											Toast.makeText(OrderCommitActivity.this.context, "提交成功",
													Toast.LENGTH_SHORT).show();
											// After a successful submission the screen closes and
											// returns to whichever activity launched it.
											OrderCommitActivity.this.finish();
										}

										@Override
										protected void onMailvFailure(
												String reason) {
											// On failure the screen stays open with every input
											// intact, so the user can press settle again.
											Toast.makeText(OrderCommitActivity.this.context, reason,
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onFinish() {
											super.onFinish();
											dialog.dismiss();
										}
									});
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired with resume and pause, so the analytics time for this page
		// matches the time the activity is in the foreground.
		MobclickAgent.onPageStart("确认订单");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("确认订单");
		MobclickAgent.onPause(this);
	}
}
