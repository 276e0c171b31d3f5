/*
 * Shows the shopping cart: it loads the cart from the server on every resume, lets the user tick
 * rows or tick all, keeps a running total, and deletes rows through a swipe menu. Selection lives
 * in three maps keyed by list position (line price, quantity, and the item to order), which the
 * adapter callbacks, the select-all checkbox and the delete response all update. The total is
 * rebuilt from the price map each time it changes. onResume clears every map and the list before
 * requestCartList appends fresh rows, and the settlement button hands the selected items and the
 * shown total to the order screen.
 */
package com.pelvevia.baby.activity.discover.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.adapter.discover.shop.AdapterShopCart;
import com.pelvevia.baby.customview.LoadingDialog;
import com.pelvevia.baby.model.ShopCartList;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.YzLog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 * 
 */
public class ShopCartActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private LoadingDialog dialog;
	private CheckBox cbAllChoose;
	private TextView tvTotalPrice;
	private Button btnSettlement;
	private SwipeMenuListView lvShopCart;
	private AdapterShopCart adapter;
	/**
	 * Rows currently shown; requestCartList appends to it and deleteData removes from it, and its
	 * indices are the keys of the three maps below.
	 */
	private ArrayList<ShopCartList> cartList;
	private ArrayList<ShopCartList> selectedCartList;
	/**
	 * Position to line price (sale price times quantity) of each ticked row; the displayed total
	 * is always the sum of these values.
	 */
	private Map<Integer, Float> priceList;
	/**
	 * Position to quantity of each ticked row; only its size is shown on the settlement button, so
	 * it counts ticked rows, not units.
	 */
	private Map<Integer, Integer> quantityList;
	/**
	 * Position to the item that will be ordered; settlement copies its values.
	 */
	private Map<Integer, ShopCartList> selectedCartMap;
	/**
	 * Set to "false" before the all checkbox is unticked from a row callback, so the checkbox
	 * listener does not clear every selection in response.
	 */
	private String isChoose = "true";//判断是否全选
	/**
	 * Container for the list and the empty-cart view; exactly one is made visible after loading or
	 * deleting.
	 */
	private RelativeLayout relativeList,relativeNo;//列表，空购物车

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_cart);
		context = this;
		dialog = new LoadingDialog(context, "正在加载...");
		initView();
	}

	@SuppressLint("UseSparseArrays")
	private void initView() {
		// 标题栏
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("购物车");
		iBtnTitleBarLeft.setOnClickListener(this);

		cbAllChoose = (CheckBox) findViewById(R.id.rbtn_shop_cart_allchoose);
		tvTotalPrice = (TextView) findViewById(R.id.tv_shop_cart_total_price);
		btnSettlement = (Button) findViewById(R.id.btn_shop_cart_settlement);
		btnSettlement.setText("去结算");
		btnSettlement.setOnClickListener(this);

		lvShopCart = (SwipeMenuListView) findViewById(R.id.lv_shop_cart);
		relativeList = (RelativeLayout) findViewById(R.id.relative_cart_list);
		relativeNo = (RelativeLayout) findViewById(R.id.relative_cart_no_list);
		cartList = new ArrayList<ShopCartList>();
		selectedCartList = new ArrayList<ShopCartList>();
		selectedCartMap = new HashMap<Integer, ShopCartList>();
		priceList = new HashMap<Integer, Float>();
		quantityList = new HashMap<Integer, Integer>();

		// 接口
		adapter = new AdapterShopCart(context, cartList,
				new AdapterShopCart.OnSelectedItemChanged() {

					// Called by the adapter when one row is ticked or unticked; selectedCount is
					// the number of ticked rows after the change.
					@Override
					public void selectedItemChanged(int selectedCount,
							float everyPrice, int position, boolean isChecked,ShopCartList cartList) {
						// 多选框全选按钮改变
						if (selectedCount == ShopCartActivity.this.cartList.size()) {
							isChoose = "true";
							cbAllChoose.setChecked(true);
						} else {
							isChoose = "false";
							cbAllChoose.setChecked(false);
						}
						// 合计所选个数
						if(selectedCount == 0){
							btnSettlement.setText("去结算");
							quantityList.remove(position);
						}else{
							if(isChecked){
								quantityList.put(position, Integer.valueOf(cartList.getQuantity()));
							}else{
								quantityList.remove(position);
							}
							// Count shown is the number of map entries, e.g. two ticked rows with
							// quantities 3 and 1 show "去结算(2)".
							btnSettlement.setText("去结算(" + quantityList.size()+")");
						}
						
						// isChecked 选中或未选中
						if (isChecked) {
							priceList.put(position, everyPrice);
							selectedCartMap.put(position, cartList);
						} else {
							priceList.remove(position);
							selectedCartMap.remove(position);
						}
						// 合计所选总价
						float totalPrice = 0;
						for (Float price : priceList.values()) {
							totalPrice = new BigDecimal(Float
									.toString(totalPrice)).add(
									new BigDecimal(Float.toString(price)))
									.floatValue();
						}
						tvTotalPrice.setText(String.valueOf(totalPrice));
						//更新是否选择标志
						ShopCartActivity.this.cartList.get(position).setChecked(isChecked);

					}

					// Called when a row's quantity changes; the new quantity is read back from
					// cartList at that position, so the row must already hold it.
					@Override
					public void selectedItemValueChanged(float everyPrice,
							int position, boolean isChecked) {
						//改数量-所选总价
						if (isChecked) {
							priceList.put(position, everyPrice);
							quantityList.put(position, Integer.valueOf(ShopCartActivity.this.cartList.get(position).getQuantity()));
						} else {
							priceList.remove(position);
							quantityList.remove(position);
						}
						btnSettlement.setText("去结算(" + quantityList.size()+")");
						float totalPrice = 0;
						for (Float price : priceList.values()) {
							totalPrice = new BigDecimal(Float
									.toString(totalPrice)).add(
									new BigDecimal(Float.toString(price)))
									.floatValue();
						}
						tvTotalPrice.setText(String.valueOf(totalPrice));
					}

				});
		lvShopCart.setAdapter(adapter);
		// 点击事件
		lvShopCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				YzLog.e("setOnItemClickListener", position+"");
				Toast.makeText(context, "点击 " + position, Toast.LENGTH_SHORT).show();
			}

		});
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

			}
		};
		// set creator
		lvShopCart.setMenuCreator(creator);
		// step 2. listener item click event
		lvShopCart.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			// Index 0 is the only menu item, the red delete button created above.
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					//删除
					YzLog.e("aa---删除数据" , " "+cartList.size());
					deleteData(cartList.get(position).getId(),position);
					break;
				}
				// Returning false lets the swipe list close the menu after the click.
				return false;
			}
		});
		
		// 单选-多选
		cbAllChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// Ticking rebuilds all three maps from every row rather than adding to them, so no
			// stale positions remain.
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					adapter.selectAll();
					isChoose = "true";
					priceList.clear();
					quantityList.clear();
					selectedCartMap.clear();
					for(int i=0;i<cartList.size();i++){
						String salePrice = cartList.get(i).getSalePrice();
						String quantity  = cartList.get(i).getQuantity();
						// An empty sale price counts as zero; quantity must parse as an integer or
						// Integer.valueOf throws.
						if(salePrice.equals("")){
							salePrice="0";
						}
						// Line price, e.g. sale price "9.9" and quantity "3" give about 29.7.
						float price = Float.valueOf(salePrice)*Integer.valueOf(quantity);
						priceList.put(i, price);//商品价格
						quantityList.put(i, Integer.valueOf(quantity));//判断商品数量大小value
						selectedCartMap.put(i, cartList.get(i));//下单商品
					}
					float totalPrice = 0;
					for (Float price : priceList.values()) {
						totalPrice = new BigDecimal(Float
								.toString(totalPrice)).add(
								new BigDecimal(Float.toString(price)))
								.floatValue();
					}
					tvTotalPrice.setText(String.valueOf(totalPrice));
					btnSettlement.setText("去结算(" + quantityList.size()+")");
					for (int i = 0; i < cartList.size(); i++) {
						cartList.get(i).setChecked(isChecked);
					}
					
				}else{
					// Skipped when a row callback has already set isChoose to "false", so
					// unticking one row does not wipe the others.
					if(!isChoose.equals("false")){
						adapter.disSelectAll();
						isChoose = "false";
						btnSettlement.setText("去结算");
						tvTotalPrice.setText(String.valueOf(0.0));
						priceList.clear();
						quantityList.clear();
						selectedCartMap.clear();
						for (int i = 0; i < cartList.size(); i++) {
							cartList.get(i).setChecked(isChecked);
						}
						
					}
				}
			}
		});
		
	}
	
	/**
	 * Converts density-independent pixels to pixels for the current display.
	 */
	private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

	/**
	 * Drops the entry at position and moves every later key down by one.
	 */
	private static <V> void shiftKeysAfter(Map<Integer, V> map, int position) {
		// Example: keys {0, 2, 3} with position 2 become {0, 2}; key 0 is kept, key 2 is dropped
		// and key 3 moves to 2, matching the list after its row 2 is removed.
		Map<Integer, V> shifted = new HashMap<Integer, V>();
		for (Map.Entry<Integer, V> e : map.entrySet()) {
			int key = e.getKey();
			if (key < position) {
				shifted.put(key, e.getValue());
			} else if (key > position) {
				shifted.put(key - 1, e.getValue());
			}
		}
		map.clear();
		map.putAll(shifted);
	}
	
	/** 删除购物车中的商品
	 * 
	 */
	private void deleteData(String productID,final int position){
		// Sends the product id with quantity "-1" to the cart update endpoint to remove the
		// product.
		AjaxParams params=RequestUtil.getRequestAjaxParams(context);
		params.put("productID", productID);
		params.put("quantity", "-1");
		YzLog.e("params 删除购物车 " , params.getParamString().toString());
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.post("https://app.shop-demo.example/store/spcartupdate", params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				try {
					YzLog.e("aa---删除购物车" , " "+t.toString());
					JSONObject jsonObject=new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message=jsonObject.getString("message");
					// ret "0" means success; the row is removed only then, so the maps and list
					// stay unchanged for any other reply.
					if("0".equals(ret)){
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						// The list shrinks before the maps are adjusted; the map keys still hold
						// the old positions until the shiftKeysAfter calls below.
						cartList.remove(position);
						adapter.setData2(position, cartList);
						//值改变
						if(priceList.containsKey(position)){
							priceList.remove(position);
							float totalPrice = 0;
							for (Float price : priceList.values()) {
								totalPrice = new BigDecimal(Float
										.toString(totalPrice)).add(
										new BigDecimal(Float.toString(price)))
										.floatValue();
							}
							tvTotalPrice.setText(String.valueOf(totalPrice));
						}
						//数据变化
						if(quantityList.containsKey(position)){
							quantityList.remove(position);
							 btnSettlement.setText("去结算(" + quantityList.size()+")");
						}
						
						if(selectedCartMap.containsKey(position)){
							selectedCartMap.remove(position);
						}
						// Later rows moved up by one in cartList, so every key above the deleted
						// position moves down by one to keep pointing at the same item.
						shiftKeysAfter(priceList, position);
						shiftKeysAfter(quantityList, position);
						shiftKeysAfter(selectedCartMap, position);
						
                    	//检查全选状态
                    	ArrayList<Boolean> checkList = new ArrayList<Boolean>();
                    	checkList.clear();
                    	// When rows remain, the all box is ticked only if every one is ticked; it
                    	// is not unticked here when some are not.
                    	if(cartList.size()>0){
                    		
                            for(int j=0;j<cartList.size();j++){
                           	 boolean  checked=cartList.get(j).isChecked();
                           	 if(checked){
                           		 checkList.add(checked);
                           	 }
                           	 
                            }
                            if(checkList.size() == cartList.size()){
                            	cbAllChoose.setChecked(true);
                            }
                            
                        }else{
                        	 // Cart is now empty, so the empty-cart view replaces the list.
                        	 cbAllChoose.setChecked(false);
                        	 checkList.clear();
                        	 relativeList.setVisibility(View.GONE);
                             relativeNo.setVisibility(View.VISIBLE);
                        }
                         
						YzLog.e("aa---删除购物车" , " "+cartList.size());
					}else if("4".equals(ret)){
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context,LoginActivity.class);
						in.putExtra("exit", "Y");
						context.startActivity(in);
					}else{
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
					 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				
			}
		});
				
	}
	
	
	/**
	 * 请求购物车列表
	 */
	private void requestCartList() {
		// The loading dialog is dismissed on both success and failure.
		dialog.show();
		
		AjaxParams params=RequestUtil.getRequestAjaxParams(context);
		YzLog.e("params"+"购物车列表", params.getParamString().toString());
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.post("https://app.shop-demo.example/store/shoppingcart", params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				ShopCartActivity.this.dialog.dismiss();
				JSONArray listArray;
				try {
					YzLog.e("aa---购物车列表" , " "+t.toString());
					JSONObject jsonObject=new JSONObject(t.toString());
					String ret = jsonObject.getString("ret");
					String message=jsonObject.getString("message");
					// Every field read below must exist in each list item, or getString throws and
					// the rest of the list is skipped.
					if("0".equals(ret)){
						listArray=jsonObject.getJSONArray("list");
						// Chooses between list and empty-cart view from the number of returned
						// rows, before any row is parsed.
						if(listArray.length()>0){
							relativeList.setVisibility(View.VISIBLE);
							relativeNo.setVisibility(View.GONE);
						}else{
							relativeList.setVisibility(View.GONE);
							relativeNo.setVisibility(View.VISIBLE);
						}
						for(int i=0;i<listArray.length();i++){
							JSONObject json = listArray.getJSONObject(i);
							//获取各个字段
							String id         = json.getString("id");
							String name      = json.getString("name");
							String desc      = json.getString("desc");
							String price      = json.getString("price");
							String salePrice = json.getString("salePrice");
							String imgUrl    = json.getString("imgUrl");
							String quantity   = json.getString("quantity");
							
							ShopCartList cartlist = new ShopCartList();
							cartlist.setId(id);
							cartlist.setName(name);
							cartlist.setDesc(desc);
							cartlist.setPrice(price);
							cartlist.setSalePrice(salePrice);
							cartlist.setImgUrl(imgUrl);
							cartlist.setQuantity(quantity);
							// Freshly loaded rows start unticked, matching the cleared maps from
							// onResume.
							cartlist.setChecked(false);
							cartList.add(cartlist);
							
							
						}
					    // The adapter receives the same list object the activity later edits, so
					    // positions in both stay aligned.
					    adapter.setData(cartList);
					}else if("4".equals(ret)){
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context,LoginActivity.class);
						in.putExtra("exit", "Y");
						ShopCartActivity.this.startActivity(in);
					}else{
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
					 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ShopCartActivity.this.dialog.dismiss();
			}
		});
	}
	
	
	
	
	//获取listView中的子VIEW
	private List<View> getAllChildViews(View view) {  
        // Collects descendants depth first, each child followed by its own descendants; a
        // non-group view yields an empty list.
        List<View> allchildren = new ArrayList<View>();  
        if (view instanceof ViewGroup) {  
            ViewGroup vp = (ViewGroup) view;  
            for (int i = 0; i < vp.getChildCount(); i++) {  
              View viewchild = vp.getChildAt(i);  
              allchildren.add(viewchild);  
              allchildren.addAll(getAllChildViews(viewchild));  
            }  
            return allchildren;  
        } else {  
          return allchildren;  
        }  
   }   
	
	private void getViewValue(){
		// Logs the state of every checkbox inside the list rows currently attached as views.
		List<View> viewList = getAllChildViews(lvShopCart);
	     for(int i=0;i<viewList.size();i++){
	          View view2 = viewList.get(i);
	          if (view2 instanceof  CheckBox){
	              CheckBox itemValue = (CheckBox)view2; //查看checkbox状态
	              YzLog.e("aaacheckbox" ,  String.valueOf(itemValue.isChecked()));
	          }
	     }

		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:// 返回
			finish();
			break;
		case R.id.btn_shop_cart_settlement:// 下单
			// Cleared first so pressing settlement twice does not add the same items again.
			selectedCartList.clear();
			
			// Order follows the map's iteration, not the row order in the cart.
			for(ShopCartList val : selectedCartMap.values()){
				selectedCartList.add(val);
			}
			YzLog.e("selectedCartList " ,  String.valueOf(selectedCartList.size()));
			for(int i=0;i<selectedCartList.size();i++){
				YzLog.e("selectedCartList " ,  selectedCartList.get(i).getName()+" "+selectedCartList.get(i).getPrice()+" "+selectedCartList.get(i).getQuantity());
			}

			if(selectedCartList.size()>0){
				Intent intent= new Intent(context,OrderCommitActivity.class);
				// Passes the total as shown on screen and the selected items as a serializable
				// list.
				intent.putExtra("totalPrice", tvTotalPrice.getText().toString());
				intent.putExtra("cartList", selectedCartList);
				startActivity(intent);
			}else{
				Toast.makeText(context, "请勾选您要购买的宝贝", Toast.LENGTH_SHORT).show();
			}
			
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Analytics page tracking starts here and ends in onPause.
		super.onResume();
		//友盟
		MobclickAgent.onPageStart("购物车");
		MobclickAgent.onResume(this);
		
		//全选清除
		cbAllChoose.setChecked(false);
		adapter.disSelectAll();
		priceList.clear();
		quantityList.clear();
		tvTotalPrice.setText(String.valueOf(0.0));
		btnSettlement.setText("去结算");
		selectedCartMap.clear();
		selectedCartList.clear();
		// requestCartList appends to cartList, so it must be emptied first or rows would be
		// duplicated.
		cartList.clear();
		requestCartList(); // 从网络获取数据
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟
		MobclickAgent.onPageEnd("购物车");
		// Analytics page tracking for this screen ends here, pairing with the calls in onResume.
		MobclickAgent.onPause(this);
	}
}
