/*
 * Drop-down popup of toggleable symptom buttons whose list is fetched once, when the popup is
 * built. The constructor sets up the window; initView then binds ActionAdapter to the grid, and
 * initData posts a request whose response replaces menuList and refreshes the adapter. Each button
 * tap flips that item's select flag between "0" and "1", recolors the button, and sends the names
 * of every selected item, joined with "|", to ChooseZzListener.
 */
package com.pelvevia.baby.activity.nutrition.newtaocan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.model.ZhenZhuangInfo;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZzPopupWindow extends PopupWindow implements InitActivityInterFace{
	private Context context = null;
	private LayoutInflater inflater;
	private View contView;
	private TextView zz_title;
	
	private ArrayList<ZhenZhuangInfo> menuList;
	private MyGridView gridMain;
	
	private ChooseZzListener chooseZzListener;
	
	public interface ChooseZzListener{
		/**
		 * Receives the "|"-joined names of the selected items, or an empty string when none are
		 * selected, after every tap.
		 */
		void returnZz(String str);
	}
	
	private ScrollView zz_scroll;
	public ZzPopupWindow(Context context, ChooseZzListener chooseZzListenter) {
		this.context = context;
		this.chooseZzListener = chooseZzListenter;
		this.inflater = LayoutInflater.from(context);
		
	    contView = inflater.inflate(R.layout.activity_zhengzhuang, null);
	    setContentView(contView);
	    
	    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	    // Neither focusable nor outside-touchable, so the popup is closed through
	    // showPopupWindow's toggle or dismissPopupWindow rather than by touching outside it.
	    setFocusable(false);
	    setOutsideTouchable(false);
	    update();
	    // A transparent background drawable is set on the window.
	    ColorDrawable dw = new ColorDrawable(0x00000000);
	    setBackgroundDrawable(dw);
	    
	    setAnimationStyle(R.style.AnimTop);
	    
	    // menuList, zz_scroll and gridMain must exist before initView and initData, which bind and
	    // fill them.
	    menuList = new ArrayList<ZhenZhuangInfo>();
	    zz_scroll = (ScrollView) contView.findViewById(R.id.zz_scroll);
	    gridMain = (MyGridView) contView.findViewById(R.id.recordGrid);
	    
	    initView();
	    initData();
	}
	
	/**
     * 弹出选择Popup Window
     */
    public void showPopupWindow(View parent) {
        if (isShowing()) {
            dismissPopupWindow();
        } else {
        	// Anchors below the parent, shifted right by half of the parent's layout-params width.
        	this.showAsDropDown(parent, (parent.getLayoutParams().width) / 2, 0 );
        }
    }

    /**
     * 关闭popup window
     */
    public void dismissPopupWindow() {
        this.dismiss();
    }
    
    @Override
    public void initView() {
    	// FOCUS_BEFORE_DESCENDANTS lets the ScrollView take focus before its children, so a
    	// focused grid child does not pull the scroll position. The touch listener requests focus
    	// and returns false, so the touch is still handled normally.
    	disableAutoScrollToBottom();
    	zz_title = (TextView) contView.findViewById(R.id.zz_title); 
    	zz_title.setVisibility(View.GONE);
    	actionAdapter = new ActionAdapter();
    	gridMain.setAdapter(actionAdapter);
    	actionAdapter.notifyDataSetChanged();
    }
    private void disableAutoScrollToBottom(){
    	zz_scroll.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
    	zz_scroll.setFocusable(true);
    	zz_scroll.setFocusableInTouchMode(true); 
    	zz_scroll.setOnTouchListener(new View.OnTouchListener() {
    	    @Override
    	    public boolean onTouch(View v, MotionEvent event) {
    	        v.requestFocusFromTouch();
    	        return false;
    	    }
    	 });
    }
    @Override
    public void initData() {
       AbRequestParams params = RequestUtil.getRequestParams(context);
	   // The request asks for type "0".
	   params.put("type", "0");
       String URL = "https://app.nutri-portal.example/nutrition/symptom";
       AbHttpUtil.getInstance(context).post(URL, params, new PelveviaRequestListener(context) {
    	   @Override
    	public void onStart() {
    		   super.onStart();
    	}
       @Override
       protected void onMailvSuccess(JSONObject obj) {
    	   List<ZhenZhuangInfo> menus = new ArrayList<ZhenZhuangInfo>();
			try {
				//获取标题
				String title = obj.getString("title"); 
				zz_title.setText(title);
				//获取菜单
				JSONArray list = obj.getJSONArray("list");
				// Only name and select are read per item. A JSON error partway through leaves
				// menuList unchanged, because it is replaced only after the loop finishes.
				for (int i = 0; i < list.length(); i++) {
					JSONObject temobj = list.getJSONObject(i);
					ZhenZhuangInfo info = new ZhenZhuangInfo();
					info.setName(temobj.getString("name"));
				    info.setSelect(temobj.getString("select"));
				    menus.add(info);
				}
				menuList.clear();
				menuList.addAll(menus);
				actionAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		protected void onMailvFailure(String reason) {
			Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
		} 
		@Override
		public void onFinish() {
			super.onFinish();
		}
	});
}

  private ActionAdapter actionAdapter;
  private class ActionAdapter extends BaseAdapter {
		ViewHodler viewHolder;
		
		@Override
		public int getCount() {
			return menuList.size();
		}
		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			final ZhenZhuangInfo menu = menuList.get(index);
			final int po = index;
			// A new holder is created on every call but is replaced by the stored tag when a
			// recycled view is reused.
			viewHolder = new ViewHodler();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_zhengzhuang, null);
				viewHolder.zz_btn = (TextView) convertView.findViewById(R.id.zz_btn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHodler) convertView.getTag();
			}
			// The listener is re-attached on every bind, so it always captures the item and
			// position now shown in this recycled view.
			viewHolder.zz_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A select value other than "0" or "1" leaves the item unchanged, but the
					// joined names are still reported.
					if(menu.getSelect().equals("0")){
				    	 ((TextView)view).setBackgroundResource(R.drawable.shape_btn_pink);
				    	 ((TextView)view).setTextColor(context.getResources().getColor(R.color.white));
				    	 menuList.get(po).setSelect("1");
				     }else if(menu.getSelect().equals("1")){
				    	 ((TextView)view).setBackgroundResource(R.drawable.shape_btn_gray);
				    	 ((TextView)view).setTextColor(context.getResources().getColor(R.color.gray));
				    	 menuList.get(po).setSelect("0");
				     }
                     
					 // join the selected names with "|"
					 StringBuilder val = new StringBuilder(); 
					 List<ZhenZhuangInfo> selectList = new ArrayList<ZhenZhuangInfo>();
					 for(int i =0; i< menuList.size();i++){
						 if(menuList.get(i).getSelect().equals("1"))
					   selectList.add(menuList.get(i));
					 }
					 // Selecting "A" and "C" gives "A|C". One item gives its name alone, and none
					 // gives an empty string.
					 if(selectList.size() ==1){
							val.append(selectList.get(0).getName());
					  }	else{
					     for(int j = 0;j<selectList.size();j++){
							if(j != selectList.size()-1){
								val.append(selectList.get(j).getName() + "|");
							}else{
								val.append(selectList.get(j).getName());
							}
					     }
					 }
					 chooseZzListener.returnZz(val.toString());
				}});

			viewHolder.zz_btn.setText(menu.getName());
			
			// Bound colors follow the stored select flag, so recycled views show the right state
			// after scrolling or a refresh.
			if(menu.getSelect().length()>0 && menu.getSelect().equals("1")){
				viewHolder.zz_btn.setBackgroundResource(R.drawable.shape_btn_pink);
			    viewHolder.zz_btn.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				viewHolder.zz_btn.setBackgroundResource(R.drawable.shape_btn_gray);
				viewHolder.zz_btn.setTextColor(context.getResources().getColor(R.color.gray));
			} 
			
			return convertView;
		}
		
		 private class ViewHodler {
			TextView zz_btn;
		 }
	 }
}
