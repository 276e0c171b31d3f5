/*
 * Shows a selectable list of cities loaded from the bundled cities.json asset, with rank S/A
 * cities repeated in a hot section at the top, an A-Z side bar that jumps to a letter, and a
 * search box that swaps the list for filtered results. initView does all setup: it parses the
 * asset into two lists, wires the letter bar to CityAdapter sections, and adds a TextWatcher. The
 * TextWatcher toggles visibility between relativeCity (full list) and lvResult (search results),
 * so exactly one of the two is shown after each edit. onResume and onPause report page start and
 * end to MobclickAgent under the same page name.
 */
package com.pelvevia.baby.activity.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.adapter.record.CityAdapter;
import com.pelvevia.baby.adapter.record.SearchCityAdapter;
import com.pelvevia.baby.customview.MyLetterSortView;
import com.pelvevia.baby.model.City;
import com.pelvevia.baby.util.FileUtil;
import com.pelvevia.baby.util.YzLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 记录 设置城市页面
 *  
 */
public class SetCityActivity extends BaseActivity implements View.OnClickListener{

	/** 上下文 */
	private Context context;
	/** 城市搜索 */
	private EditText etSearch;
	/** 搜索结果列表  */
	private ListView lvResult;
	/** 搜索结果适配器 */
	private SearchCityAdapter adapterResult;
	/** 城市列表布局 */
	private RelativeLayout relativeCity;
	/** 城市列表  */
	private ListView listView;
	/** 城市 PY适配器 */
	private CityAdapter adapter;
	/** 中间展示首字母的 TextView */
    private TextView tv_mid_letter;
    /** 右边A-Z的View */
    private MyLetterSortView right_letter;
    /**
     * 全部城市列表（按拼音排序，用于搜索）
     */
	private ArrayList<City> cityList;
	/** 城市列表 */
	private ArrayList<City> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setcity);
		context = this;
		initView();
	}
	
	/**
	 * 初始化
	 */
	@SuppressLint("DefaultLocale")
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		ImageButton iBtnTitleBarLeft = (ImageButton) findViewById(R.id.iBtn_titlebar_left);
		tvTitle.setText("设置城市");
		iBtnTitleBarLeft.setOnClickListener(this);
		
		etSearch = (EditText) findViewById(R.id.et_search_value);
		etSearch.setFocusable(true);
		lvResult = (ListView) findViewById(R.id.lv_result); 
		lvResult.setEmptyView(findViewById(R.id.tv_no_result));
		
		relativeCity = (RelativeLayout) findViewById(R.id.relative_city);
		listView = (ListView) findViewById(R.id.lv_city);
		tv_mid_letter = (TextView) findViewById(R.id.tv_mid_letter);
		right_letter = (MyLetterSortView) findViewById(R.id.right_letter);
		right_letter.setTextView(tv_mid_letter);
		
		// cityList holds each parsed city once, sorted through City's Comparable order, and is
		// what search filters over; list is hot entries followed by all of cityList and backs the
		// on-screen adapter.
		cityList = new ArrayList<City>();
		list = new ArrayList<City>();
		adapter = new CityAdapter(context, list);
		listView.setAdapter(adapter);
		
		// Start with the full city list visible and the search results hidden, matching an empty
		// search box.
		relativeCity.setVisibility(View.VISIBLE);
		lvResult.setVisibility(View.GONE);
		
		String strJson = FileUtil.getFromAssets(context, "cities.json");
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		try {
			jsonObject = new JSONObject(strJson);
			jsonArray = jsonObject.getJSONArray("data");
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jo = jsonArray.getJSONObject(i);
				String rank = jo.getString("rank");
				String name = jo.getString("name");
				String pinyin = jo.getString("pinyin");
				String acronym = jo.getString("acronym");
				double lon = jo.getDouble("lng");
				double lat = jo.getDouble("lat");
				
				// The pinyin field must be non-empty, since substring(0, 1) needs at least one
				// character; that letter, uppercased, becomes the section the side bar jumps to.
				String firstPY = pinyin.substring(0, 1);
				City city = new City();
				city.setRank(rank);
				city.setCity(name);
				city.setLon(lon);
				city.setLat(lat);
				city.setFirstPY(firstPY.toUpperCase());
				city.setAllPY(pinyin.toUpperCase());
				city.setAllFristPY(acronym.toUpperCase());
				// Rank "S" or "A" cities go into the hot section at the head of list, in file
				// order. The hot section gets its own City object with firstPY "热门", so the
				// object added to cityList keeps its first letter.
				if(rank.equals("S")||rank.equals("A")){
					City hotCity = new City();
					hotCity.setRank(rank);
					hotCity.setCity(name);
					hotCity.setLon(lon);
					hotCity.setLat(lat);
					hotCity.setFirstPY("热门");
					hotCity.setAllPY(pinyin.toUpperCase());
					hotCity.setAllFristPY(acronym.toUpperCase());
					list.add(hotCity);
				}
				cityList.add(city);
				// Sorting inside the loop keeps cityList ordered after every add; only the final
				// order matters, because list copies it once after the loop.
				Collections.sort(cityList);
			}
			// Final order example: a file with a rank S city followed by two rank C cities gives
			// list = [S city under "热门", then all three cities in sorted order], so the S city
			// appears twice.
			list.addAll(cityList);
			adapter.updateListView(list);
		} catch (JSONException e) {
			// On a JSONException the loop stops early, and addAll and updateListView are skipped,
			// so list keeps only the hot entries added before the bad record.
			e.printStackTrace();
		}
		
		right_letter.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no row starts with the touched letter; the list then stays where it is
				// rather than jumping.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			int l = 0;
			int location=0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// here should do a search
				String filterStr = s.toString().trim();
				// A new SearchCityAdapter over cityList is built on every text change, so results
				// never contain the duplicated hot entries.
				adapterResult = new SearchCityAdapter(context, cityList);
				lvResult.setAdapter(adapterResult);
				lvResult.setTextFilterEnabled(true);
				// Whitespace-only input trims to empty and takes the else branch, so the full list
				// comes back instead of an empty search.
				if (list.size() >= 1 && !TextUtils.isEmpty(filterStr)) {
					relativeCity.setVisibility(View.GONE);
					lvResult.setVisibility(View.VISIBLE);
					/**
					 *  在 getfilter方法内部会开启异步线程，并会执行 performfiltering()和 pulipishResults（）方法，而这两个方法中的代码是我们实现过滤功能的核心代码
					 */
					adapterResult.getFilter().filter(filterStr);
				} else {
					relativeCity.setVisibility(View.VISIBLE);
					lvResult.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// l keeps the length before the edit; afterTextChanged compares it with the new
				// length.
				l = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				YzLog.e("yyEditable", s+""+s.length());
				// Once the box is cleared to length 0, this restores the full list; since l is
				// never negative, the length-0 test alone decides the result.
				if((s.toString().length()<=l)&&(s.toString().length()==0)){
					relativeCity.setVisibility(View.VISIBLE);
					lvResult.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtn_titlebar_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same page name, so each
		// visible period is reported as one page view.
		MobclickAgent.onPageStart("设置城市");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置城市");
		MobclickAgent.onPause(this);
	}
	
	
}
