/*
 * Feeds a sticky-header home list. For each entry it picks one of seven row layouts from the
 * entry's numeric object type, then binds that entry's payload into the layout. Rows are grouped
 * under today, yesterday and earlier headers. Both getHeaderId and getHeaderView parse each
 * entry's yyyy-MM-dd message date and pass it to isYeaterday. Audio rows all share one
 * MusicPlayer: each audio row built is stored in musicList by position, and its click listener
 * reads and updates playStauts, currentListItem and currentmusicid to start, pause or resume
 * playback. The section arrays are computed once, in the constructor, from the list passed in.
 */
package com.pelvevia.baby.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.nutrition.ModelMyRecipe;
import com.pelvevia.baby.model.HomeDataType1;
import com.pelvevia.baby.model.HomeDataType2;
import com.pelvevia.baby.model.HomeDataType3;
import com.pelvevia.baby.model.HomeDataType4;
import com.pelvevia.baby.model.HomeDataType5;
import com.pelvevia.baby.model.HomeInfo;
import com.pelvevia.baby.model.HomeSelection;
import com.pelvevia.baby.model.OtherInfo;
import com.pelvevia.baby.model.ZhenZhuangInfo;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.widget.MusicPlayer;
import com.pelvevia.baby.widget.RoundCornerImageView;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *多布局的Adapter
 */
@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class HomeListAdapter extends BaseAdapter implements  StickyListHeadersAdapter, SectionIndexer {


	
	private static final int PROCESSING = 1;
	private static final int FAILURE = -1;
	// Playback state read by the audio click handler: 0 means start from the URL, 1 means playing,
	// 2 means paused, and 3 means stop. The handler itself only ever writes 0, 1 or 2.
	int playStauts = 0;
	// One player shared by every audio row, so starting a track on one row replaces whatever
	// another row was playing.
	private MusicPlayer player = new MusicPlayer();
	// Maps a list position to the audio-row holder most recently built for it. The click handler
	// uses it to reset the play icon of the previously active row.
	private Map<Integer, ViewHolder3> musicList = new HashMap<Integer, ViewHolder3>();
	// Message id of the last clicked track. getView compares it with each bound audio entry to
	// decide whether to show the pause icon.
	private String currentmusicid = "";
	// Position of the last clicked audio row. It starts at 0, so a first tap on a row at position
	// 0 takes the same-row branch and, with playStauts 0, starts playback.
	private int currentListItem = 0;
	// Scratch field overwritten by every getItemViewType call. Comparing this boxed Integer with
	// int literals unboxes it, so the checks are numeric.
	Integer messageType = null;
	
	// 数据类型不同对应的item有所区别
	private final int TYPE_ONE = 0;
	// The type constants are the values getItemViewType returns. ListView recycling needs them to
	// stay in the range 0 to TYPE_COUNT minus 1.
	private final int TYPE_TWO = 1;
	private final int TYPE_three = 2;
	private final int TYPE_four = 3;
	private final int TYPE_favl = 4;
	private final int TYPE_six = 5;
	private final int TYPE_seven = 6;
	// Seven layouts (values 0 to 6), which is what getViewTypeCount reports.
	private final int TYPE_COUNT = TYPE_seven + 1;

	// Set at the start of each getView and used by both of its switch statements.
	private int currentType;
	private Context context;
	private LayoutInflater inflater;
	private List<HomeInfo> mList;
	// Three groups in fixed order: today, yesterday, earlier. getSections returns this array.
	private HomeSelection[] sectionsLetters;
	// One entry per list position holding that position, so every row counts as its own section.
	private int[] sectionIndices;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// Rounded placeholder options (radius 10) used for the TYPE_ONE and TYPE_favl images.
	private DisplayImageOptions options;
	/**医生头像展示*/
	private DisplayImageOptions options2;
	
	// Rounded placeholder options for the recipe picture in TYPE_seven rows.
	private DisplayImageOptions options3;

	// Takes an Activity because the recipe rows later cast context back to Activity to read the
	// screen width. The list is kept by reference. The section arrays describe it only as it was
	// at construction.
	public HomeListAdapter(Activity mActivity, List<HomeInfo> mList) {

		context = mActivity;
		// Initializes the process-wide ImageLoader singleton with a default configuration built
		// from this context. It must happen before any displayImage call in getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_icon)
				.showImageForEmptyUri(R.drawable.home_icon)
				.showImageOnFail(R.drawable.home_icon)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)) //圆角
				.build();

		options3 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_default_chang)
				.showImageForEmptyUri(R.drawable.iv_default_chang)
				.showImageOnFail(R.drawable.iv_default_chang)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)) //圆角
				.build();

		// A radius of 100 rounds small doctor avatars almost into circles.
		options2 = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_head)
		.showImageForEmptyUri(R.drawable.default_head)
		.showImageOnFail(R.drawable.default_head)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(100)) //圆角
		.build();

		this.mList = mList;
		this.inflater = LayoutInflater.from(context);

		// Must follow the mList assignment, because both helpers iterate mList.
		sectionIndices = getSectionIndices();
		sectionsLetters = getStartingLetters();

	}

	// 返回item项布局样式的数量
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	// 根据数据类型返回不同的布局类型，未知类型返回IGNORE_ITEM_VIEW_TYPE，不参与复用
	@Override
	public int getItemViewType(int position) {

		// Integer.parseInt throws NumberFormatException when the object type is null or not
		// numeric. Any such entry breaks both view-type lookup and getView.
		messageType = Integer.parseInt(mList.get(position).getObjType());

		// Codes 201 and 202 share the home_cell4 layout. Codes 1 to 9 are data-record rows. Any
		// other code returns IGNORE_ITEM_VIEW_TYPE and is rendered as a blank View.
		if (messageType == 201 || messageType == 202) {
			return TYPE_ONE;
		} else if (messageType == 100) {
			return TYPE_seven;
		} else if (messageType == 101) {
			return TYPE_TWO;
		} else if (messageType == 102) {
			return TYPE_favl;
		} else if (messageType == 200) {
			return TYPE_three;
		} else if (messageType == 301) {
			return TYPE_four;
		} else if (messageType == 1 || messageType == 2 || messageType == 3
				|| messageType == 4 || messageType == 5 || messageType == 6
				|| messageType == 7 || messageType == 8 || messageType == 9) {
			return TYPE_six;
		} else {
			return IGNORE_ITEM_VIEW_TYPE;
		}

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {

		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {

		// Ids are just positions, so they shift whenever entries are inserted or removed.
		return position;
	}

	// Works in two phases. First it obtains a holder, either by inflating a layout or by reading
	// the recycled view's tag. Then it binds the entry's payload into that holder, chosen by
	// currentType.
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder1 viewHolder1 = null;
		ViewHolder2 viewHolder2 = null;
		
		ViewHolder3 viewHolder3 = null;
		
		ViewHolder4 viewHolder4 = null;
		ViewHolder5 viewHolder5 = null;
		ViewHolder6 viewHolder6 = null;
		ViewHolder7 viewHolder7 = null;

		// 得到当前的item类型
		currentType = getItemViewType(position);
		// No recycled view: inflate the layout for this type and attach a new holder as the tag.
		if (convertView == null) {
			switch (currentType) {
			case TYPE_ONE:
				viewHolder1 = new ViewHolder1();
				// Inflating with a null root means the layout's root LayoutParams are not applied.
				// The ListView supplies its own.
				convertView = inflater.inflate(R.layout.home_cell4,null);
				viewHolder1.homeCell4Text1 = (TextView) convertView.findViewById(R.id.homecell4_text1);
				viewHolder1.homeCell4Img1 = (ImageView) convertView.findViewById(R.id.homecell4_img1);
				convertView.setTag(viewHolder1);
				break;
			case TYPE_TWO:

				viewHolder2 = new ViewHolder2();
				convertView = inflater.inflate(R.layout.home_cell1, null);
				viewHolder2.imageTextCellImg = (ImageView) convertView.findViewById(R.id.imagetext_cell_img);
				viewHolder2.imageTextCellText1 = (TextView) convertView.findViewById(R.id.imagetext_cell_text1);
				viewHolder2.imageTextCellText2 = (TextView) convertView.findViewById(R.id.imagetext_cell_text2);
				viewHolder2.biaoqian1 = (TextView) convertView.findViewById(R.id.biaoqian1);
				viewHolder2.biaoqian2 = (TextView) convertView.findViewById(R.id.biaoqian2);
				viewHolder2.biaoqian3 = (TextView) convertView.findViewById(R.id.biaoqian3);
				convertView.setTag(viewHolder2);
				break;
			// Audio rows get no tag. Their holder is registered in musicList under this position,
			// which is where the bind phase and click handler look for it.
			case TYPE_three:
					viewHolder3 = new ViewHolder3();
					convertView = inflater.inflate(R.layout.home_cell3,null);
					viewHolder3.tvname = (TextView) convertView.findViewById(R.id.tvname);
					viewHolder3.playbtn = (ImageButton) convertView.findViewById(R.id.playbtn);
					final ViewHolder3 temp = viewHolder3;
					Log.e("viewHolder3.初始化",""+String.valueOf(viewHolder3.tvname));
				// Replaces any holder previously stored for this position.
				musicList.put(position, temp);
				break;
			case TYPE_four:
				viewHolder4 = new ViewHolder4();
				convertView = inflater.inflate(R.layout.home_cell2,null);
				viewHolder4.homeCell2Img1 = (ImageView) convertView.findViewById(R.id.homecell2_img1);
				convertView.setTag(viewHolder4);
				break;
			case TYPE_favl:
				viewHolder5 = new ViewHolder5();
				convertView = inflater.inflate(R.layout.home_cell5,null);
				viewHolder5.homeCell5Img1 = (ImageView) convertView.findViewById(R.id.home_cell5imageView1);
				viewHolder5.homeCell5Img2 = (TextView) convertView.findViewById(R.id.home_cell5imageView2);
				viewHolder5.homeCell5Text1 = (TextView) convertView.findViewById(R.id.home_cell5textView1);
				convertView.setTag(viewHolder5);
				break;
			case TYPE_six:
				viewHolder6 = new ViewHolder6();
				convertView = inflater.inflate(R.layout.home_cell6,null);
				viewHolder6.homeCell6Img1 = (ImageView) convertView.findViewById(R.id.imageView1);
				viewHolder6.homeCell6Text2 = (TextView) convertView.findViewById(R.id.textView2);
				viewHolder6.homeCell6Text3 = (TextView) convertView.findViewById(R.id.textView3);
				viewHolder6.homeCell6Text4 = (TextView) convertView.findViewById(R.id.textView4);
				convertView.setTag(viewHolder6);
				break;
			case TYPE_seven:
				viewHolder7 = new ViewHolder7();
				convertView = inflater.inflate(R.layout.hometaocanlist_item,null);
				viewHolder7.iv_recipe_pic = (ImageView) convertView.findViewById(R.id.iv_recipe_pic);
				viewHolder7.user_head = (RoundCornerImageView) convertView.findViewById(R.id.user_head);
				viewHolder7.tv_recipe_title = (TextView) convertView.findViewById(R.id.tv_recipe_title);
				viewHolder7.tv_recipe_description = (LinearLayout) convertView.findViewById(R.id.tv_recipe_description);
				viewHolder7.ys_name = (TextView) convertView.findViewById(R.id.ys_name);
				viewHolder7.ys_type = (TextView) convertView.findViewById(R.id.ys_type);
				
				viewHolder7.tvLabelOne = (TextView) convertView.findViewById(R.id.tv_nutrition_label_one);
				viewHolder7.tvLabelTwo = (TextView) convertView.findViewById(R.id.tv_nutrition_label_two);
				viewHolder7.tvLabelThree = (TextView) convertView.findViewById(R.id.tv_nutrition_label_three);
				convertView.setTag(viewHolder7);
				break;
			// Unknown type: a plain empty View with no holder. The bind switch has no matching
			// case, so it is returned as is.
			default:
				convertView = new View(context);
				break;
			}

		} else {
			// Recycled view: most types take the holder stored in the tag, which was set when the
			// view was first inflated.
			switch (currentType) {
			case TYPE_ONE:
				viewHolder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_TWO:
				viewHolder2 = (ViewHolder2) convertView.getTag();
				break;
			// Audio rows carry no tag, so a fresh view and holder are built and the recycled view
			// is discarded. This keeps musicList pointing at the view actually returned for this
			// position.
			case TYPE_three:
					// 音乐项每次重新创建，保证播放按钮与位置一一对应
					viewHolder3 = new ViewHolder3();
					convertView = inflater.inflate(R.layout.home_cell3,null);
					viewHolder3.tvname = (TextView) convertView.findViewById(R.id.tvname);
					viewHolder3.playbtn = (ImageButton) convertView.findViewById(R.id.playbtn);
					final ViewHolder3 temp3 = viewHolder3;
					Log.e("viewHolder3.初始化",""+String.valueOf(viewHolder3.tvname));
					musicList.put(position, temp3);
				
				break;
			case TYPE_four:
				viewHolder4 = (ViewHolder4) convertView.getTag();
				break;
			case TYPE_favl:
				viewHolder5 = (ViewHolder5) convertView.getTag();
				break;
			case TYPE_six:
				viewHolder6 = (ViewHolder6) convertView.getTag();
				break;
			case TYPE_seven:
				viewHolder7 = (ViewHolder7) convertView.getTag();
				break;
			}

		}

		// 设置显示内容
		// 得到数据
		switch (currentType) {
		case TYPE_ONE:
			// TYPE_ONE entries must carry a HomeDataType3 payload. Any other payload type throws
			// ClassCastException here.
			HomeDataType3 model3 = (HomeDataType3) mList.get(position).getObj();
			viewHolder1.homeCell4Text1.setText(model3.getPkgdesc());
			imageLoader.displayImage(model3.getPkgico(), viewHolder1.homeCell4Img1 , options); 
			break;
		case TYPE_TWO:
			// Built on every bind. Unlike the shared options, it applies no rounding and uses the
			// home_icon_4 placeholder.
			DisplayImageOptions option=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.home_icon_4)
			.showImageForEmptyUri(R.drawable.home_icon_4)
			.showImageOnFail(R.drawable.home_icon_4)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
			HomeDataType3 model = (HomeDataType3) mList.get(position).getObj();
			imageLoader.displayImage(model.getPkgico(), viewHolder2.imageTextCellImg, option); 
			// A null or empty name leaves the text unchanged, so a recycled row keeps whatever
			// text it showed before. The description below behaves the same way.
			if(model.getPkgname()!=null && !"".equals(model.getPkgname())){
				viewHolder2.imageTextCellText1.setText(model.getPkgname());
			}
			if(model.getPkgdesc()!=null && !"".equals(model.getPkgdesc())){
				viewHolder2.imageTextCellText2.setText(model.getPkgdesc());
			}
			
			// Fills up to three tag slots from the list. An empty string hides its slot, and slots
			// past the list length are hidden. Example: ["sale", ""] shows the first slot, hides
			// the second, and hides the third. A null or empty list leaves all three slots as the
			// recycled row had them.
			if(model.getBiaoqianList() != null && model.getBiaoqianList().size()>0){
				switch (model.getBiaoqianList().size()) {
				case 1:
					if(model.getBiaoqianList().get(0).length()>0){
						viewHolder2.biaoqian1.setText(model.getBiaoqianList().get(0));
						viewHolder2.biaoqian1.setVisibility(View.VISIBLE);
					}else{
						viewHolder2.biaoqian1.setVisibility(View.GONE);
					}
					viewHolder2.biaoqian2.setVisibility(View.GONE);
					viewHolder2.biaoqian3.setVisibility(View.GONE);
					break;
				case 2:
					if(model.getBiaoqianList().get(0).length()>0){
						viewHolder2.biaoqian1.setText(model.getBiaoqianList().get(0));
						viewHolder2.biaoqian1.setVisibility(View.VISIBLE);
					}else{
						viewHolder2.biaoqian1.setVisibility(View.GONE);
					}
					if(model.getBiaoqianList().get(1).length()>0){
						viewHolder2.biaoqian2.setText(model.getBiaoqianList().get(1));
						viewHolder2.biaoqian2.setVisibility(View.VISIBLE);
					}else{
						viewHolder2.biaoqian2.setVisibility(View.GONE);
					}
					viewHolder2.biaoqian3.setVisibility(View.GONE);
					break;
				case 3:
					if(model.getBiaoqianList().get(0).length()>0){
						viewHolder2.biaoqian1.setText(model.getBiaoqianList().get(0));
						viewHolder2.biaoqian1.setVisibility(View.VISIBLE);
					}else{
						viewHolder2.biaoqian1.setVisibility(View.GONE);
					}
					if(model.getBiaoqianList().get(1).length()>0){
						viewHolder2.biaoqian2.setText(model.getBiaoqianList().get(1));
						viewHolder2.biaoqian2.setVisibility(View.VISIBLE);
					}else{
						viewHolder2.biaoqian2.setVisibility(View.GONE);
					}
					if(model.getBiaoqianList().get(2).length()>0){
						viewHolder2.biaoqian3.setText(model.getBiaoqianList().get(2));
						viewHolder2.biaoqian3.setVisibility(View.VISIBLE);
					}else{
						viewHolder2.biaoqian3.setVisibility(View.GONE);
					}
					break;
				// Sizes 1 to 3 have their own cases and size 0 never gets here, so this branch
				// always has more than three tags. It shows the first three and drops the rest.
				default:
					if(model.getBiaoqianList().size()>3){
						if(model.getBiaoqianList().get(0).length()>0){
							viewHolder2.biaoqian1.setVisibility(View.VISIBLE);
							viewHolder2.biaoqian1.setText(model.getBiaoqianList().get(0));
						}else{
							viewHolder2.biaoqian1.setVisibility(View.GONE);
						}
						if(model.getBiaoqianList().get(1).length()>0){
							viewHolder2.biaoqian2.setText(model.getBiaoqianList().get(1));
							viewHolder2.biaoqian2.setVisibility(View.VISIBLE);
						}else{
							viewHolder2.biaoqian2.setVisibility(View.GONE);
						}
						if(model.getBiaoqianList().get(2).length()>0){
							viewHolder2.biaoqian3.setText(model.getBiaoqianList().get(2));
							viewHolder2.biaoqian3.setVisibility(View.VISIBLE);
						}else{
							viewHolder2.biaoqian3.setVisibility(View.GONE);
						}
					}
					break;
				}
			}
			
			break;
		case TYPE_three:
			Log.e("viewHolder3.musicname", ""+String.valueOf(viewHolder3.tvname));
			// Audio rows carry a HomeDataType2 payload.
			HomeDataType2 model2 = (HomeDataType2) mList.get(position).getObj();
			Log.e(".musicname",""+model2.getMusicname());
			
			// This is the holder stored earlier in this same call, because every audio row is
			// rebuilt and registered before binding.
			final ViewHolder3 holder3 = musicList.get(position);
			// Shows the pause icon only if the shared player reports it is playing and this
			// entry's message id matches the last clicked track. Every other row gets the play
			// icon.
			if(player.mediaPlayer.isPlaying() && this.currentmusicid.equals(model2.getMessageid())){
				holder3.playbtn.setBackgroundResource(R.drawable.homepage_icon_pause);
			}else{
				holder3.playbtn.setBackgroundResource(R.drawable.bofang);
			}
			
			if(model2.getMusicname()!=null || !"".equals(model2.getMusicname())){
				holder3.tvname.setText(model2.getMusicname());
			}
			// Captured by the click listener so it uses this row's entry, not whatever the row is
			// later rebound to.
			final HomeDataType2 model3_2 = model2;
			
			// Runs a small state machine over playStauts and currentListItem. Example:
			// currentListItem is 0 and a row at position 2 is tapped. The other-row branch starts
			// its URL and sets playStauts to 1. A second tap pauses (playStauts 2). A third tap
			// resumes (playStauts 1).
			holder3.playbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a network connection only a toast is shown. The player state and
					// icons are left unchanged.
					if(!AbAppUtil.isNetworkAvailable(context)){
						AbToastUtil.showToast(context, "未连接网络");
					}else{
						// Same row as last time: the current playStauts chooses the action and the
						// next state.
						if(HomeListAdapter.this.currentListItem == position){//当前播放的就是现在点击的那首！stop|pause|start
							if(playStauts == 0){//开始
								HomeListAdapter.this.player.playUrl(model3_2.getMusicurl());
								playStauts = 1;
								holder3.playbtn.setBackgroundResource(R.drawable.homepage_icon_pause);
							}else if(playStauts == 1){//暂停
								HomeListAdapter.this.player.pause();
								playStauts = 2;
								holder3.playbtn.setBackgroundResource(R.drawable.bofang);
							}else if(playStauts == 2){//继续播放
								HomeListAdapter.this.player.play();
								playStauts = 1;
								holder3.playbtn.setBackgroundResource(R.drawable.homepage_icon_pause);
							}else if(playStauts == 3){//停止
								HomeListAdapter.this.player.stop();
								playStauts = 0;
								holder3.playbtn.setBackgroundResource(R.drawable.bofang);
							}
						}else{//刚点击播放的第一首！开始
							// A different row: reset the previous row's icon if its holder is
							// still registered, then start the new URL whatever the current state
							// is.
							ViewHolder3 previous = musicList.get(HomeListAdapter.this.currentListItem);
							if(previous != null){
								previous.playbtn.setBackgroundResource(R.drawable.bofang);
							}
							HomeListAdapter.this.player.playUrl(model3_2.getMusicurl());
							
							holder3.playbtn.setBackgroundResource(R.drawable.homepage_icon_pause);
							playStauts = 1;
						}
						// Recorded after either branch, so the next tap on this row takes the
						// same-row path.
						HomeListAdapter.this.currentListItem = position;
						HomeListAdapter.this.currentmusicid = model3_2.getMessageid();
					}
				}
			});
			
			
			break;
			
		case TYPE_four:
			// Advertisement rows show only a single image from a HomeDataType4 payload, using a
			// per-bind unrounded placeholder.
			HomeDataType4 model_four = (HomeDataType4) mList.get(position).getObj();
			
			DisplayImageOptions optionsType4=new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.home_icon_4)
					.showImageForEmptyUri(R.drawable.home_icon_4)
					.showImageOnFail(R.drawable.home_icon_4)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
			
			imageLoader.displayImage(model_four.getAdico(), viewHolder4.homeCell2Img1 , optionsType4); 
			break;
		case TYPE_favl:
			// Food rows carry a HomeDataType5 payload and reuse the rounded shared options.
			HomeDataType5 datatype5 = (HomeDataType5) mList.get(position).getObj();
			imageLoader.displayImage(datatype5.getFoodico(), viewHolder5.homeCell5Img1 , options); 
			if(datatype5.getFoodname()!=null && !"".equals(datatype5.getFoodname())){
				viewHolder5.homeCell5Text1.setText(datatype5.getFoodname());
			}
			if(datatype5.getFoodtype()!=null && !"".equals(datatype5.getFoodtype())){
				// The food type is parsed as an integer, and non-numeric text throws. Codes 1, 2
				// and 3 set the badge colour and label. Any other code sets a green background and
				// leaves the label text unchanged.
				switch (Integer.parseInt(datatype5.getFoodtype())) {
				case 1:
					viewHolder5.homeCell5Img2.setBackgroundResource(R.drawable.shape_type_green);
					viewHolder5.homeCell5Img2.setText("健康");
					break;
				case 2:
					viewHolder5.homeCell5Img2.setBackgroundResource(R.drawable.shape_type_yellow);
					viewHolder5.homeCell5Img2.setText("亚健康");
					break;
				case 3:
					viewHolder5.homeCell5Img2.setBackgroundResource(R.drawable.shape_type_red);
					viewHolder5.homeCell5Img2.setText("不健康");
					break;
				default:
					viewHolder5.homeCell5Img2.setBackgroundResource(R.drawable.shape_type_green);
					break;
				}
			}
			
			break;
		case TYPE_six:
			// Data-record rows carry a HomeDataType1 payload.
			HomeDataType1 datatype1 = (HomeDataType1) mList.get(position).getObj();
			
			// The record type chooses a local icon for types 1 to 9, where 5 and 9 share one
			// drawable. Any other value keeps home_icon_4.
			Integer typeid = Integer.parseInt(datatype1.getMessagetype());
			int resid = R.drawable.home_icon_4;
			switch (typeid) {
			case 1:
				resid = R.drawable.mamaweight;
				break;
			case 2:
				resid = R.drawable.babyweight;
				break;
			case 3:
				resid = R.drawable.tiwen;
				break;
			case 4:
				resid = R.drawable.haoyunlv;
				break;
			case 5:
				resid = R.drawable.xuetang;
				break;
			case 6:
				resid = R.drawable.taidong;
				break;
			case 7:
				resid = R.drawable.babyheight;
				break;
			case 8:
				resid = R.drawable.touwei;
				break;
			case 9:
				resid = R.drawable.xuetang;
				break;
			default:
				break;
			}
			
			// The chosen icon is shown while the remote icon loads, when its URI is empty, and
			// when loading fails.
			DisplayImageOptions optionsType1=new DisplayImageOptions.Builder()
			.showImageOnLoading(resid)
			.showImageForEmptyUri(resid)
			.showImageOnFail(resid)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
			imageLoader.displayImage(datatype1.getDataico(), viewHolder6.homeCell6Img1 , optionsType1); 
			
			if(datatype1.getDatatypename()!=null && !"".equals(datatype1.getDatatypename())){
				viewHolder6.homeCell6Text2.setText(datatype1.getDatatypename());
			}
			// Types other than 9 get eight spaces of padding on each side of the value. A null or
			// empty value is replaced by a prompt asking the user to complete the data.
			if(datatype1.getDatatypevalue()!=null && !"".equals(datatype1.getDatatypevalue())){
				if(typeid==9){
					viewHolder6.homeCell6Text3.setText(datatype1.getDatatypevalue());
				}else{
					viewHolder6.homeCell6Text3.setText("        "+datatype1.getDatatypevalue()+"        ");
				}
			}else{
				viewHolder6.homeCell6Text3.setText("请完善数据");
			}
			if(datatype1.getDatatypeunit()!=null && !"".equals(datatype1.getDatatypeunit())){
				viewHolder6.homeCell6Text4.setText(datatype1.getDatatypeunit());
			}
			break;
		case TYPE_seven:
			// Recipe rows carry a ModelMyRecipe payload. They show two images, three nutrition
			// labels, symptom chips and doctor details.
			ModelMyRecipe recipe = (ModelMyRecipe) mList.get(position).getObj();
			imageLoader.displayImage(recipe.getImgurl(),viewHolder7.iv_recipe_pic,options3);
			imageLoader.displayImage(recipe.getDoctor_imgurl(),viewHolder7.user_head,options2);
			
			// 营养标签
			if(recipe.getLabelOne() != null && !recipe.getLabelOne().equals("")){
				viewHolder7.tvLabelOne.setVisibility(View.VISIBLE);
				viewHolder7.tvLabelOne.setText(recipe.getLabelOne());
			}else{
				viewHolder7.tvLabelOne.setVisibility(View.INVISIBLE);
			}
			
			if(recipe.getLabelTwo() != null && !recipe.getLabelTwo().equals("")){
				viewHolder7.tvLabelTwo.setVisibility(View.VISIBLE);
				viewHolder7.tvLabelTwo.setText(recipe.getLabelTwo());
			}else{
				viewHolder7.tvLabelTwo.setVisibility(View.INVISIBLE);
			}
			
			if(recipe.getLabelThree() != null && !recipe.getLabelThree().equals("")){
				viewHolder7.tvLabelThree.setVisibility(View.VISIBLE);
				viewHolder7.tvLabelThree.setText(recipe.getLabelThree());
			}else{
				viewHolder7.tvLabelThree.setVisibility(View.INVISIBLE);
			}
			
			
			
			viewHolder7.tv_recipe_title.setText(recipe.getName());
			// A recycled holder still has the previous recipe's chips, so they are cleared before
			// new ones are added.
			if(viewHolder7.tv_recipe_description.getChildCount() > 0){
				viewHolder7.tv_recipe_description.removeAllViews();
			}
		
			//设置症状信息，最多显示4个
			List<ZhenZhuangInfo> zzList = new ArrayList<ZhenZhuangInfo>();
			if(recipe.getZzList() != null && recipe.getZzList().size() > 4){
				for(int i = 0;i < 4;i ++){
					zzList.add(recipe.getZzList().get(i));
				}
			}else{
				zzList = recipe.getZzList();
			}
			if(zzList != null){
				for (int i = 0; i < zzList.size(); i++) {
					TextView btn = new TextView(context);
					btn.setTextSize(12);
					btn.setPadding(5,5,5,5);
					btn.setGravity(Gravity.CENTER);
					// The text is read from the recipe's full list at the same index, which is the
					// same element as zzList at that index. Names longer than four characters are
					// cut to four plus an ellipsis, so "abcdef" becomes "abcd...".
					if(recipe.getZzList().get(i).getName().length() > 4){
						btn.setText(recipe.getZzList().get(i).getName().substring(0, 4)+"...");
					}else{
						btn.setText(recipe.getZzList().get(i).getName());
					}
					// Selected symptoms, where the select flag is "1", get a pink chip with white
					// text. All others get gray.
					if(recipe.getZzList().get(i).getSelect().equals("1")){
						btn.setBackgroundResource(R.drawable.shape_btn_pink);
						btn.setTextColor(context.getResources().getColor(R.color.white));
					}else{
						btn.setBackgroundResource(R.drawable.shape_btn_gray);
						btn.setTextColor(context.getResources().getColor(R.color.gray));
					}
					LinearLayout.LayoutParams params;
					// Chip size in pixels depends on the screen width. At 540 or less a chip is
					// 75x30 and the text shrinks to 10. At 720 or less it is 102x45, at 800 or
					// less 115x45, and above that 160x60. Example: a 720-wide screen gets 102x45.
					if(AbAppUtil.getPhoneWidth((Activity)context) <= 540){
						params=new LinearLayout.LayoutParams(75,30);
						btn.setTextSize(10);
					}else if(AbAppUtil.getPhoneWidth((Activity)context) <= 720){
						params=new LinearLayout.LayoutParams(102,45);
					}else if(AbAppUtil.getPhoneWidth((Activity)context) <= 800){
						params=new LinearLayout.LayoutParams(115,45);
					}else{
						params=new LinearLayout.LayoutParams(160,60);
					}
					// Only the first chip has no left margin. Each later chip is spaced 8 px from
					// the one before.
					if(i == 0){
						params.setMargins(0, 0, 0, 0);
					}else{
						params.setMargins(8, 0, 0, 0);
					}
					viewHolder7.tv_recipe_description.setPadding(10, 10, 10, 10);
					viewHolder7.tv_recipe_description.addView(btn,params);
				}
			}
			viewHolder7.ys_name.setText(recipe.getDoctor_name());
			viewHolder7.ys_type.setText(recipe.getDoctor_title());
			break;
		}
		return convertView;
	}
	

	
	/******************** Define Sections ***************************************/

	// 返回一个对象,设置每一项标示的名字
	@Override
	public Object[] getSections() {
		// Three HomeSelection groups, while the position methods below work with one section per
		// item.
		return sectionsLetters;
	}
	
	// 在一个section项内得到所需要显示group数据的position
	@Override
	public int getPositionForSection(int section) {
		// Clamps the section into the indices range. Example: with five entries, section 7 becomes
		// 4 and returns position 4. On an empty list the clamp yields minus 1 and the array access
		// throws.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	//根据position得到在第几项内
	@Override
	public int getSectionForPosition(int position) {
		// Returns the index just before the first start greater than position. Because each start
		// equals its index, position 2 in [0,1,2,3] stops at i = 3 and returns 2. Positions at or
		// past the last start return the last index.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

	//在一个section内得到显示的起始位置
	public int getSectionStart(int itemPosition) {
		// Since each section starts at its own position, this returns the item position itself for
		// positions in range.
		return getPositionForSection(getSectionForPosition(itemPosition));
	}
	//得到一个ID值，根据相同的ID，确定分组
	@Override
	public long getHeaderId(int position) {
		

		// Header ids: 0 for today, 1 for yesterday, 2 for earlier. A null date defaults to now and
		// so counts as today. A parse failure is printed and also falls through to 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		try {
			if(mList.get(position).getMessagedate()!=null){
				date = sdf.parse(mList.get(position).getMessagedate());
			}
			
			if(isYeaterday(date,null)==0){
				return 1;
			}else if(isYeaterday(date,null)==-1){
				return 0;
			}else{
				return 2;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	//设置头部view
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on every call, and convertView is ignored.
		final View view = inflater.inflate(R.layout.header_item, parent, false);
		TextView txt = (TextView) view.findViewById(R.id.textItem);
		TextView textmessage = (TextView) view.findViewById(R.id.textmessage);
		ImageView red = (ImageView) view.findViewById(R.id.red);
		// Shows the stored message text only when it is non-empty. Otherwise the layout's own text
		// stays.
		OtherInfo otherInfo1 = PelveviaSharedUtil.getOtherInfo(context, "otherinfo");
		if(otherInfo1.getMessage1()!=null && !"".equals(otherInfo1.getMessage1())){
			textmessage.setText(otherInfo1.getMessage1());
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		try {
			if(mList.get(position).getMessagedate()!=null){
				date = sdf.parse(mList.get(position).getMessagedate());
			}
			
			if(isYeaterday(date,null)==0){
				txt.setText("昨天");
				red.setVisibility(View.GONE);
			}else if(isYeaterday(date,null)==-1){
				txt.setText("今天");
				// The red marker is shown only on the today header, and only when the stored isred
				// flag is set.
				if(PelveviaSharedUtil.getIsRed(context,"isred")){
					red.setVisibility(View.VISIBLE);
				}else{
					red.setVisibility(View.GONE);
				}
			}else{
				txt.setText("更早");
				red.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return view;
	}
	
	/**
	 * 设置sectionsLetters不同项的位置
	 */
	private int[] getSectionIndices() {
		// Produces 0 to n minus 1 for n entries. Example: three entries give [0,1,2].
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
	
		for(int i=0;i<this.mList.size();i++){
			sectionIndices.add(i);
		}
		
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}
	
	/**
	 * 设置item每一项的标示
	 */
	private HomeSelection[] getStartingLetters() {
		// Sorts entries into today, yesterday and earlier lists, using the same date rules as
		// getHeaderId. An entry whose date fails to parse is printed and left out of all three
		// groups.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		HomeSelection[] letters = new HomeSelection[3];;
		List<HomeInfo> jtList=new ArrayList<HomeInfo>();
		List<HomeInfo> ztList=new ArrayList<HomeInfo>();
		List<HomeInfo> gzList=new ArrayList<HomeInfo>();
		
		for(int i=0;i<mList.size();i++){
			try {
				Date date = new Date();
				if(mList.get(i).getMessagedate()!=null){
					date = sdf.parse(mList.get(i).getMessagedate());
				}
				if(isYeaterday(date,null)==0){
					ztList.add(mList.get(i));
				}else if(isYeaterday(date,null)==-1){
					jtList.add(mList.get(i));
				}else{
					gzList.add(mList.get(i));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		HomeSelection letterbean = new HomeSelection();
		letterbean.setHomeInfos(jtList);
		letters[0] = letterbean;
		
		HomeSelection letterbean2 = new HomeSelection();
		letterbean2.setHomeInfos(ztList);
		letters[1] = letterbean2;
		
		HomeSelection letterbean3 = new HomeSelection();
		letterbean3.setHomeInfos(gzList);
		letters[2] = letterbean3;
		
		
		return letters;
	}
	
	/**
	 * 比较时间，判断是今天，昨天，或者更早
	 * @param oldTime 消息时间
	 * @param newTime 参照时间，为null时取当前时间
	 * @return -1:今天,0:昨天,1:更早
	 * @throws ParseException 
	 */
	private int isYeaterday(Date oldTime,Date newTime) throws ParseException{
		
		// With no reference time it uses now. The format-then-parse round trip below truncates it
		// to midnight.
		if(newTime==null)
		{
			newTime=new Date();
		}
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
		String todayStr = formatter.format(newTime);
		Date tody=formatter.parse(todayStr);
		// The message time is compared with today's midnight. Exactly 24 hours before or less (but
		// more than zero) counts as yesterday, zero or negative counts as today, and anything
		// older counts as earlier. Example: a parsed date of yesterday gives 86400000 ms and
		// returns 0. Today's date gives 0 ms and returns minus 1.
		if(((tody.getTime()-oldTime.getTime())>0)&&((tody.getTime()-oldTime.getTime())<=24*60*60*1000)){
			return 0;
		}else if((tody.getTime()-oldTime.getTime())<=0){
			return -1;
		}else{
			return 1;
		}
	}
	
	//定义不同布局的视图
	class ViewHolder1 {
		
		private ImageView homeCell4Img1;
		private TextView homeCell4Text1;
		private TextView homeCell4Text2;
		
		
		
	}
	// Holds the image, name, description and up to three tag labels for TYPE_TWO rows.
	class ViewHolder2 {
		
		private ImageView imageTextCellImg;
		private TextView imageTextCellText1;
		private TextView imageTextCellText2;
		
		private TextView biaoqian1;
		private TextView biaoqian2;
		private TextView biaoqian3;
	}
	// Never stored as a view tag. Instances live only in musicList, keyed by position.
	class ViewHolder3 {
		private TextView tvname;
		private ImageView music;
		private ImageButton playbtn;
	}
	class ViewHolder4 {
		private ImageView homeCell2Img1;
	}
	// homeCell5Img2 is a TextView used as a coloured health badge.
	class ViewHolder5 {
		private ImageView homeCell5Img1;
		private TextView homeCell5Img2;
		private TextView homeCell5Text1;
	}
	// Holds the icon, name, value and unit fields of data-record rows.
	class ViewHolder6 {
		
		private ImageView homeCell6Img1;
		private TextView homeCell6Text2;
		private TextView homeCell6Text3;
		private TextView homeCell6Text4;
	}
	// Recipe row parts. tv_recipe_description is a LinearLayout that receives the symptom chips
	// created in getView.
	class ViewHolder7 {
		private RoundCornerImageView user_head;
		private TextView ys_name;
		private TextView ys_type;
		private ImageView iv_recipe_pic;
		private TextView tv_recipe_title;
		private LinearLayout tv_recipe_description;
		TextView tvLabelOne;
		TextView tvLabelTwo;
		TextView tvLabelThree;
		
	}
	
	
}
