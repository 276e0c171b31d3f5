/*
 * Discover tab screen: a fixed grid of nine menu entries that open other activities, above a
 * banner carousel filled from a server request. onCreateView finds the banner, divider and grid
 * views, then initData builds the menu list, binds it to ActionAdapter and fires the asynchronous
 * banner request. The banner response fills bannerList and configures ConvenientBanner, and
 * onResume and onPause start and stop auto-turning from that same list. The sugar-mama entry first
 * checks the stored login state, then asks the server whether its questionnaire is complete. Every
 * network callback checks isAdded before touching the fragment.
 */
package com.pelvevia.baby.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BabyVaccineSheduleActivity;
import com.pelvevia.baby.activity.CheckSheduleActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.activity.LoginActivity;
import com.pelvevia.baby.activity.discover.SugarmamaNewActivity;
import com.pelvevia.baby.activity.discover.WenJuanActvity;
import com.pelvevia.baby.activity.discover.babyceping.BabyCePingActivity;
import com.pelvevia.baby.activity.discover.bchao.BChaoActivity;
import com.pelvevia.baby.activity.discover.eatanddo.CanDoActivity;
import com.pelvevia.baby.activity.discover.eatanddo.CanEatActivity;
import com.pelvevia.baby.activity.discover.shop.WebViewShopUtilActivity;
import com.pelvevia.baby.activity.discover.zhishiku.ZhishikuActivity;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.model.BannerInfo;
import com.pelvevia.baby.model.DiscoverMenu;
import com.pelvevia.baby.request.PelveviaRequestListener;
import com.pelvevia.baby.request.RequestUtil;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.NetworkImageHolderView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现模块 fragment
 */
@SuppressLint("NewApi")
public class DiscoverFragment extends Fragment implements InitActivityInterFace, View.OnClickListener{

	/**
	 * Public tag constant; nothing in this class reads it.
	 */
	public static final String DISCOVER_TAG = "discover";

	/**
	 * Captured in onCreateView; ActionAdapter uses it as the context for inflating grid cells.
	 */
	private Activity mActivity = null;

	private View view; // 该Fragment布局视图属性
	private ConvenientBanner convenientBanner;
	private View discover_top_diver;
	private MyGridView discoverGridMain;
	
	/**
	 * Stays null until the first successful banner response. onResume, onPause and onFinish treat
	 * null the same as an empty list, meaning no banners.
	 */
	private List<BannerInfo> bannerList;
	/**
	 * Built in a fixed order, so a grid position is also an index into this list. Clicks are
	 * dispatched by each entry's id, not by its position.
	 */
	private ArrayList<DiscoverMenu> menuList;
	private ActionAdapter adActionAdapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored before initData runs, because the adapter's getView needs it to inflate cells.
		mActivity = getActivity();

		// Inflated with a null parent; the returned root is attached to the container by the
		// fragment framework.
		view = inflater.inflate(R.layout.fragment_discover,null);
		
		convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
		discover_top_diver = view.findViewById(R.id.discover_top_diver);
		discoverGridMain= (MyGridView) view.findViewById(R.id.disCoverGrid);
		
		// initView and initData must run after the findViewById calls above, since initData uses
		// discoverGridMain and the banner callbacks use convenientBanner and discover_top_diver.
		this.initView();
		this.initData();

		return view;
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		// Rebuilt on every onCreateView, so a recreated view gets a fresh list and a fresh
		// adapter.
		menuList = new ArrayList<DiscoverMenu>();
		// Each entry holds an icon resource, an id and a label. The id is the key in the click
		// switch below, so a new entry also needs a matching case.
		DiscoverMenu menu1 = new DiscoverMenu();
		menu1.setIco(R.drawable.discover_menu1);
		menu1.setId(1);
		menu1.setText("产检表");
		menuList.add(menu1);
		
		DiscoverMenu menu2 = new DiscoverMenu();
		menu2.setIco(R.drawable.discover_menu2);
		menu2.setId(2);
		menu2.setText("能不能吃");
		menuList.add(menu2);
		
		DiscoverMenu menu3 = new DiscoverMenu();
		menu3.setIco(R.drawable.discover_menu3);
		menu3.setId(3);
		menu3.setText("能不能做");
		menuList.add(menu3);
		
		DiscoverMenu menu4 = new DiscoverMenu();
		menu4.setIco(R.drawable.discover_menu4);
		menu4.setId(4);
		menu4.setText("胎儿发育测评");
		menuList.add(menu4);
	
		DiscoverMenu menu5 = new DiscoverMenu();
		menu5.setIco(R.drawable.discover_menu5);
		menu5.setId(5);
		menu5.setText("B超单解读");
		menuList.add(menu5);
		
		
		DiscoverMenu menu6 = new DiscoverMenu();
		menu6.setIco(R.drawable.discover_menu6);
		menu6.setId(6);
		menu6.setText("知识库");
		menuList.add(menu6);
		
		DiscoverMenu menu7 = new DiscoverMenu();
		menu7.setIco(R.drawable.discover_menu7);
		menu7.setId(7);
		menu7.setText("疫苗表");
		menuList.add(menu7);
		
		DiscoverMenu menu8 = new DiscoverMenu();
		menu8.setIco(R.drawable.discover_menu8);
		menu8.setId(8);
		menu8.setText("麦绿商店");
		menuList.add(menu8);
		
		DiscoverMenu menu9 = new DiscoverMenu();
		menu9.setIco(R.drawable.discover_menu9);
		menu9.setId(9);
		menu9.setText("糖妈妈");
		menuList.add(menu9);
		
		adActionAdapter = new ActionAdapter();
		discoverGridMain.setAdapter(adActionAdapter);
		// Clicks open the matching activity; the sugar-mama entry may first need a login or a
		// server check.
		discoverGridMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter serves the same menuList, so the clicked position indexes it
				// directly. For example, position 4 is menu5 with id 5, which opens BChaoActivity.
				DiscoverMenu menu = menuList.get(position);
				
				// Any id without a case falls to default and does nothing.
				switch (menu.getId()) {
				case 1:
					Intent in1 = new Intent(getActivity(), CheckSheduleActivity.class);
					getActivity().startActivity(in1);
					break;
				case 2:
					Intent eat = new Intent(getActivity(), CanEatActivity.class);
					getActivity().startActivity(eat);
					
					break;
				case 3:
					Intent cando = new Intent(getActivity(), CanDoActivity.class);
					getActivity().startActivity(cando);
					
					break;
				case 4:
					Intent cp = new Intent(getActivity(), BabyCePingActivity.class);
					getActivity().startActivity(cp);
					break;
					
				case 5:
					Intent bc = new Intent(getActivity(), BChaoActivity.class);
					getActivity().startActivity(bc);
					break;
					
				case 6:
					Intent zsk = new Intent(getActivity(), ZhishikuActivity.class);
					getActivity().startActivity(zsk);
					break;
				case 7:
					Intent yimiao = new Intent(getActivity(), BabyVaccineSheduleActivity.class);
					getActivity().startActivity(yimiao);
					break;
				case 8:
					// The analytics event is logged before the shop screen opens, so it counts
					// every tap.
					MobclickAgent.onEvent(getActivity(), "discover_mailvShop");
					Intent intentMailvMall = new Intent(getActivity(), WebViewShopUtilActivity.class);
					// The shop activity always receives an empty userID extra from here.
					intentMailvMall.putExtra("userID", "");
					startActivity(intentMailvMall);
					break;
				case 9:
					// 糖妈妈
					MobclickAgent.onEvent(getActivity(), "discover_sugarmama");
					// Login state is read from shared preferences under "isLogin". A logged-in
					// user goes to the server check; anyone else is sent to LoginActivity with a
					// "sugarmama" extra.
					if (PelveviaSharedUtil.getLoginState(getActivity(), "isLogin")) {
						sugarmamaCheck();
					} else {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						intent.putExtra("sugarmama", "sugarmama");
						startActivity(intent);
					}
					break;
				default:
					
					break;
				}
				
			}
		});
		// Asynchronous: the grid is already usable while the banner loads, and the banner area's
		// visibility is set only in the callbacks.
		getBanner();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 判断糖妈妈问卷状态
	 */
	public void sugarmamaCheck() {
		AbRequestParams params = RequestUtil.getRequestParams(getActivity());
		AbHttpUtil.getInstance(getActivity()).post(
			"https://app.mother-health.example/sugarmama/check",params, new PelveviaRequestListener(getActivity()) {
				
			@Override
			protected void onMailvSuccess(JSONObject obj) {
				// The response can arrive after the fragment is detached, when getActivity()
				// returns null. The guard stops it from starting activities in that state.
				if (!isAdded()) {
					return;
				}
				try {
					// Expects return_data.complete. "0" opens the questionnaire and "1" opens
					// SugarmamaNewActivity; any other value does nothing. A missing key throws
					// JSONException, which is only printed, so no screen opens.
					String complete = obj.getJSONObject("return_data").getString("complete");
					if (complete.equals("0")) {// 未完成
						Intent insug = new Intent(getActivity(), WenJuanActvity.class);
						startActivity(insug);
					} else if (complete.equals("1")) {// 已完成
						Intent insug = new Intent(getActivity(), SugarmamaNewActivity.class);
						startActivity(insug);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
			@Override
			protected void onMailvFailure(String reason) {
				if (!isAdded()) {
					return;
				}
				// The failure reason from the request listener is shown to the user as a short
				// toast.
				Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
				
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Auto-turning every 5000 ms happens only with two or more banners. If the banner response
		// has not arrived yet, bannerList is still null and no turning starts on this resume.
		if (convenientBanner != null && bannerList != null && bannerList.size() > 1) {
			convenientBanner.startTurning(5000);
		}
		MobclickAgent.onPageStart("发现"); // 统计页面
		MobclickAgent.onResume(getActivity());
	}


	@Override
	public void onPause() {
		super.onPause();
		// Uses the same condition as onResume, so stopTurning is only called when startTurning
		// could have been.
		if (convenientBanner != null && bannerList != null && bannerList.size() > 1) {
			convenientBanner.stopTurning();
		}
		MobclickAgent.onPageEnd("发现"); // 保证 onPageEnd 在onPause之前调用
		MobclickAgent.onPause(getActivity());
	}
	
	public void getBanner(){
		AbRequestParams params = RequestUtil.getRequestParams(getActivity());
		params.put("type", "3");
		AbHttpUtil.getInstance(getActivity()).post(
				"https://app.mother-health.example/app/banner", params, new PelveviaRequestListener(getActivity()) {

			@Override
			protected void onMailvSuccess(JSONObject obj) {
				if (!isAdded()) {
					return;
				}
				// bannerList is replaced on every successful response. Items are parsed into nlist
				// first and copied over only after the whole array parses. A JSONException partway
				// through therefore leaves bannerList empty, and onFinish then hides the banner.
				bannerList = new ArrayList<BannerInfo>();
				List<BannerInfo> nlist = new ArrayList<BannerInfo>();
				try {
					JSONArray banners = obj.getJSONArray("list");
					for (int i = 0; i < banners.length(); i++) {
						JSONObject jsonObject = banners.getJSONObject(i);
						BannerInfo info = new BannerInfo();
						// getString throws when a key is missing. Each item needs all nine keys,
						// or the whole list is dropped.
						info.setTitle(jsonObject.getString("title"));
						info.setDesc(jsonObject.getString("desc"));
						info.setGotourl(jsonObject.getString("gotourl"));
						info.setImgurl(jsonObject.getString("imgurl"));

						info.setSharetitle(jsonObject.getString("sharetitle"));
						info.setShareimg(jsonObject.getString("shareimg"));
						info.setSharecontent(jsonObject.getString("sharecontent"));
						info.setIsshare(jsonObject.getString("is_share"));
						info.setShareurl(jsonObject.getString("shareurl"));
						nlist.add(info);
					}
					bannerList.addAll(nlist);
					// Re-initialises the global ImageLoader configuration on every successful
					// response.
					initImageLoader();
					if (bannerList == null || bannerList.size() <= 0) {
						convenientBanner.setVisibility(View.GONE);
					}else{
						convenientBanner.setVisibility(View.VISIBLE);
						// Pages are built from bannerList through NetworkImageHolderView. The
						// indicator array pairs the normal dot with the focused dot, and the
						// "discover_banner" string goes along with the list.
						convenientBanner.setPages(
								new CBViewHolderCreator<NetworkImageHolderView>() {
									@Override
									public NetworkImageHolderView createHolder() {
										return new NetworkImageHolderView();
									}
								}, bannerList,"discover_banner")
								.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
								.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
						// 只有一张时禁止翻页并隐藏指示点
						if (bannerList.size() == 1) {
							// With exactly one banner, swiping is disabled and the dots are
							// hidden. onResume also skips auto-turning, since its condition needs
							// a size above 1.
							convenientBanner.getViewPager().setIsPagingEnabled(false); 
							convenientBanner.setPointViewVisible(false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Nothing is done on failure here; the visibility fallback lives in onFinish.
			@Override
			protected void onMailvFailure(String reason) {

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// If the request finishes with bannerList still null or empty, the divider is
				// shown and the banner hidden. An empty array reaches this path as well as a
				// failed request or a parse error.
				if (bannerList == null || bannerList.size() == 0) {
					discover_top_diver.setVisibility(View.VISIBLE);
					convenientBanner.setVisibility(View.GONE);
				}
			}
		});

	}
	
	/**
	 * Configures the ImageLoader singleton. It caches in memory and on disk, shows
	 * iv_default_chang for an empty URI, and runs threads at priority 3. Tasks load in LIFO order,
	 * so the newest request goes first. Disk cache names are MD5 hashes of the URI, and each image
	 * is kept in memory at one size only.
	 */
	private void initImageLoader() {
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.iv_default_chang) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中

				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(defaultOptions)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// 全局初始化此配置
		ImageLoader.getInstance().init(config);
	}

	
	/**
	 * Reads menuList directly on every call, so the list must be set before the adapter is
	 * attached. Item ids are simply positions.
	 */
	class ActionAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return menuList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup arg2) {
			final DiscoverMenu menu = menuList.get(index);
			// A holder is allocated on every call but used only for a newly inflated cell. A
			// recycled cell takes the holder from its tag instead.
			ViewHodler viewHolder = new ViewHodler();
			if (convertView == null) {
				
				// Inflated with a null parent, so the cell's root layout parameters from XML are
				// not applied by this call.
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_discover_gridview,null);
				
				viewHolder.menuicon = (ImageView) convertView.findViewById(R.id.menuicon);
				viewHolder.menuname = (TextView) convertView.findViewById(R.id.menuname);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHodler) convertView.getTag();
			}
			// Icon and label are set on every call, new or recycled, so a reused cell never shows
			// stale content.
			viewHolder.menuicon.setImageResource(menu.getIco());
			viewHolder.menuname.setText(menu.getText());
			return convertView;
		}
		
		class ViewHodler {
			ImageView menuicon;
			
			TextView menuname;
		}
	}

	
}
