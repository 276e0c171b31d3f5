/*
 * Shows a screen explaining ultrasound report items: a grid of fixed explanation entries, a
 * horizontal strip of week tabs (1–40), and a list of standard reference values for the selected
 * week. The onCreate flow runs in order: initView builds the grid, initData works out the current
 * week from a stored due date, and initTabColumn builds the tabs and fills the value rows for that
 * week. Tapping a tab calls chaneYunzhou, which rebuilds the rows through getBcList. The field
 * columnSelectIndex is the zero-based selected week, and bcList holds the rows of the last week
 * built.
 */
package com.pelvevia.baby.activity.discover.bchao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.pelvevia.baby.R;
import com.pelvevia.baby.activity.BaseActivity;
import com.pelvevia.baby.activity.InitActivityInterFace;
import com.pelvevia.baby.customview.MyGridView;
import com.pelvevia.baby.model.BcModel;
import com.pelvevia.baby.util.PelveviaSharedUtil;
import com.pelvevia.baby.util.YzLog;

import java.util.ArrayList;
import java.util.Date;

/**
 * setOverScrollMode, used in initView, exists from API level 9; this annotation and the NewApi
 * suppression on initView cover that call.
 */
@TargetApi(9)
public class BChaoActivity extends BaseActivity implements InitActivityInterFace{

	/**
	 * Set to this activity in initView. initData, initTabColumn and the adapter read it, so
	 * initView must run first.
	 */
	private Context context;
	private HorizontalScrollView horizonScrollview;
	/**
	 * bc_layout receives one inflated row per reference value. linearLabel is the horizontal
	 * container that holds the week tabs, and its child index equals week minus one.
	 */
	private LinearLayout bc_layout,linearLabel;
	private MyGridView gridMain;
	/**
	 * Holds the 14 fixed explanation entries built by getMenuList. The grid adapter and the grid
	 * click handler both index into it by position.
	 */
	private ArrayList<BcModel> menuList;
	private ActionAdapter adActionAdapter;
	private ScrollView bc_scrollview;
	/**
	 * Replaced with a new list on every getBcList call, so it always reflects the single week most
	 * recently built.
	 */
	private ArrayList<BcModel> bcList;
	/**
	 * Tab labels for weeks 1 to 40; label i corresponds to week i+1.
	 */
	private ArrayList<String> tagList;
	/**
	 * Header text above the rows, set to the selected week followed by the report-sheet suffix.
	 */
	private TextView yz_txt;
	/**
	 * Zero-based index of the selected tab, equal to week minus one. initData, chaneYunzhou and
	 * the delayed scroll runnables all write or read it.
	 */
	private int columnSelectIndex = 0;
	private int mScreenWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setAbContentView is the base activity's content setter. titleText used on the next line
		// is a base-class view, so the layout must be set first.
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_bchao);
		
		titleText.setText("B超单解读");
		// The order matters. initView sets context and finds the views; initData needs context to
		// read the stored due date; initTabColumn needs tagList and columnSelectIndex from
		// initData and the views from initView.
		initView();
		initData();
		initTabColumn();
		// Runs 350 ms later, after the rows and the grid have been added and laid out, so the
		// vertical page starts at the top instead of wherever adding content left it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				bc_scrollview.scrollTo(0, 0);
			}
		}, 350);
		
	}
	@SuppressLint("NewApi")
	@Override
	public void initView() {
		context = this;
		horizonScrollview = (HorizontalScrollView) findViewById(R.id.horizon_scrollview);
		// Turns off the edge glow and stretch effect on both scroll views.
		horizonScrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		bc_scrollview = (ScrollView) findViewById(R.id.bc_scrollview);
		bc_scrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		linearLabel = (LinearLayout) findViewById(R.id.linear_drxlist_label);
		bc_layout = (LinearLayout) findViewById(R.id.bc_layout);
		gridMain = (MyGridView) findViewById(R.id.bcGrid);
		yz_txt = (TextView) findViewById(R.id.yz_txt);
		// Must fill menuList before the adapter is attached, because getCount reads
		// menuList.size() and would throw on a null list.
		getMenuList();
		adActionAdapter = new ActionAdapter();
		gridMain.setAdapter(adActionAdapter);
		gridMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The position is the grid index, which matches the menuList index because the adapter
			// serves entries in list order. The entry's id field is not used here. Only the name
			// and description strings travel to the detail screen as extras.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BcModel m = menuList.get(position);
				Intent in = new Intent(context,BChaoDetailActivity.class);
				in.putExtra("name", m.getName());
				in.putExtra("desc", m.getDesc());
				startActivity(in);
			}
		});
	}

	/**
	 * Rebuilds menuList from scratch with 14 entries, ids 1 to 14, added in id order. Each entry
	 * carries a short heading and a longer Chinese description. Calling it again replaces the list
	 * rather than appending to it.
	 */
	public void getMenuList(){
		menuList = new ArrayList<BcModel>();
		BcModel ys = new BcModel();
		ys.setId(1);
		ys.setName("AMN羊水");
		ys.setDesc("羊水是指怀孕时子宫羊膜腔内的液体。在整个怀孕过程中，它是维持胎儿生命所不可缺少的重要成分。妊娠早期，羊水主要是由母体血清通过胎膜进入羊膜腔的透析液所组成，为无色澄清的液体，其成分与母体血浆相似，但蛋白质含量略低。妊娠中后期，羊水中不仅含有胎儿发育所需的营养物质，而且有胎儿的代谢产物（如尿素、尿酸、肌酐），其含量能间接反映胎儿肾脏成熟情况。羊水中有胎儿消化、呼吸、泌尿系统及皮肤的脱落细胞，可借助其诊断胎儿的性别、先天性疾病及成熟度，还可借助羊水中胎盘产生的各种激素、蛋白质等预测胎盘的功能和状态。");
		menuList.add(ys);
		BcModel qd = new BcModel();
		qd.setId(2);
		qd.setName("CORD脐带");
		qd.setDesc("脐带连接着胎盘和胎儿。正常情况下，脐带应漂浮在羊水中；异常情况分为以下几种：脐带缠绕：有脐带缠绕的胎儿体表可见明显的压迹，压迹上方有小包块。颈部脐带缠绕1周，压迹呈“U”型，上方有1个小包块；缠绕2周则呈“W”型，上方有2个小包块；缠绕3周以上，压迹表现为锯齿形，上方包块通常呈串珠状。脐带血管缺少：通常为脐动脉减少，仅有1条脐动脉。脐带囊肿：囊肿通常为圆形，表面光滑，内部没有血管。囊肿会压迫脐带，影响胎儿发育。脐带血肿：通常由脐带静脉穿刺造成，也可能由脐静脉曲张破裂引起，表现为局部不规则的突出的液性包块，情况严重可能导致胎死宫内。");
		menuList.add(qd);
		BcModel ty = new BcModel();
		ty.setId(3);
		ty.setName("FE胎芽");
		ty.setDesc("胎芽是胎儿的早期形态，一般指孕3周至孕8周的胎儿，这段时期也称为胎芽期。胎芽一般从孕6周开始就能看清楚了。胎芽期的生长速度是很快的。这段时间里，胎儿的神经系统、血液循环器官的雏形几乎都已经出现，肝脏也开始发育，嘴巴和下巴的雏形都已经能看到，脐带也开始发育。有的准妈妈可能检查不到胎芽，这是一个严重的信号，意味着胎儿发育异常，甚至导致流产。除了母体自身的因素外，可能导致这种问题的外界因素有镉、铅、有机汞及其他放射性物质。因此准妈妈在孕早期务必注意生活环境没有重度污染源，或者避免接触到这类物质，以免将小小的生命扼杀在摇篮期。");
		menuList.add(ty);
		BcModel tt = new BcModel();
		tt.setId(4);
		tt.setName("FH胎头");
		tt.setDesc("胎头指胎儿的头部。B超中检查胎头主要是判断胎儿头部的发育情况，主要从轮廓、脑中线、两侧脑丘、侧脑室等几个方面来综合判断。如果检查结果显示胎头轮廓完整、脑中线居中、两侧脑丘可见、侧脑室未见明显扩张，则表明大脑中没有积水，脑部发育正常。如果有任何一项异常，都需要请医生做进一步检查确认。");
		menuList.add(tt);
		BcModel tw = new BcModel();
		tw.setId(5);
		tw.setName("FP胎位");
		tw.setDesc("胎位是指胎儿在子宫中的位置。在整个怀孕期间，胎儿在子宫内的姿势是变化的。通常宝宝出生时先露出来的部位表示胎位，具体可以分为4种情况：头位、臀位、横位和斜位。　头位：宝宝头在下方，屁股在上方，就是头先露，这样的胎位叫头位。根据胎儿头部的屈伸程度及方位，头位还分：枕前位、枕后位、颜面位、额位等等。臀位：如果宝宝头和屁股的位置颠倒过来，屁股在下头在上，是臀先露，这种胎位叫臀位。臀位还分：单臀先露、不完全臀先露（足先露）、完全臀先露。横位：宝宝水平方向横躺在子宫里，这是对准妈妈最为危险的胎位，正常足月儿是不能顺产下来的。所以，横位的准妈妈通常采取剖宫产。斜位：宝宝斜躺在子宫里，它的危险性接近于横位，如果准妈妈在临近分娩时，宝宝仍然是斜位，那么采取剖宫产会更安全一些。在以上各种胎位中，只有头位中的枕前位是正常的胎位，其余均属于胎位不正。不过，值得庆幸的是，有近97%的准妈妈都能拥有正常的胎位，只有极少数准妈");
		menuList.add(tw);
		BcModel td = new BcModel();
		td.setId(6);
		td.setName("FM胎动");
		td.setDesc("胎动简单来说就是胎宝宝在你肚子里的活动。胎宝宝长到一定时候，头胎一般在18-20周，二胎一般在16-18周，你就能明显感受到胎动。胎动是有规律可循的。从孕18-20周开始胎动次数逐渐增多，孕28-38周是胎动最为活跃的时期，胎宝宝入盆后活动空间减少，胎动次数也减少。另外，胎宝宝在你听音乐、洗澡、对肚子说话、吃完饭后、夜晚睡觉前都比较活跃，胎动比较频繁。胎动次数的多少、强弱是判断胎宝宝健康状况的重要参考。B超单中显示“有”或“强”均为正常现象；显示“无”或“弱”则要特别小心。除了产检，准妈妈非常有必要在家学习数胎动，以便密切留意胎宝宝的安全状况。数胎动的方法很简单，每天早、中、晚饭后，坐下或躺下来开始静静地数，每次数1个小时，把3次的次数加起来，再乘以4，得出结果。如果结果在30次以上，说明胎宝宝发育良好；如果结果在20次左右，胎宝宝可能存在缺氧问题，如果连续两天这样，应该到医院做胎心监护；如果结果在10次以下，属于胎动减少，应该立即到医院检查。");
		menuList.add(td);
		BcModel gs = new BcModel();
		gs.setId(7);
		gs.setName("GS胎囊");
		gs.setDesc("胎囊是指孕早期胎儿的胚囊。在孕早期通过监测胎囊的位置、形状，可以判断胎儿的发育状况。胎囊一般在孕5周时就能看到；孕6周时，胎囊直径约2厘米；孕10周时约有5厘米。胎囊位置一般在子宫的宫底、前壁、后壁、上部、中部；形状大多为圆形、椭圆形，并且轮廓清晰。如果胎囊在子宫下部过低的位置，并且形状不规则、轮廓模糊难辨，准妈妈还有腹痛或阴道出血的情况，代表胎囊发育异常，可能会流产。");
		menuList.add(gs);
		BcModel gp = new BcModel();
		gp.setId(8);
		gp.setName("GP胎盘分级");
		gp.setDesc("胎盘级别代表着胎盘的成熟度，胎盘分级是对胎盘成熟度的判断。胎盘分级一般从孕晚期的B超报告单上开始出现，分为4个级别。孕28周时，胎盘分级多数是0-I级；到孕36周左右，胎盘级别可能是I-II级；到孕40周左右，胎盘级别可能是II-III级。各个级别代表了胎盘不同的成熟度。0级：胎盘不成熟；Ⅰ级：胎盘基本成熟；Ⅱ级：胎盘成熟；Ⅲ级：胎盘成熟，并趋于老化。胎盘成熟意味着胎盘功能完善，可以给胎儿输送足够的养分和氧气。胎盘老化意味着胎盘功能减弱，给胎儿输送养分和氧气的能力降低。胎盘不是越成熟越好，也不是越早成熟越好。胎盘过早成熟意味着老化得快，容易导致胎宝宝在孕晚期供氧不足，甚至会导致胎宝宝生长发育迟缓。");
		menuList.add(gp);
		BcModel hc = new BcModel();
		hc.setId(9);
		hc.setName("HC头围");
		hc.setDesc("头围指胎宝宝头部从脸到后脑的最大周长。通常情况下，从前额的鼻根（鼻子顶端和额头交接处）到后脑凸起的枕骨的距离是最长的。测量头围最主要的目的是判断宝宝发育状况。它和双顶径的关系十分密切，双顶径长，头围就大；双顶径短，头围就小。头围数据正常，表示胎宝宝发育良好，容易顺产。头围数据异常，主要有头围偏大和头围过小两种。头围过小指小于标准数值两周，比如孕20周B超数值小于孕18周参考值。头围过小代表胎宝宝脑部发育有所欠缺，可能意味着体力和智力上落后。出生后宝宝的头部通常小而尖、前额狭窄。头围过大往往是某种疾病造成的，最主要的病因是脑积水。但头围大本身并不是一种病，头大的宝宝也可以很健康。因此，准妈妈发现胎宝宝头围大不必惊慌失措，及早发现、及时就医，也能生出健康宝宝。");
		menuList.add(hc);
		BcModel mvp = new BcModel();
		mvp.setId(10);
		mvp.setName("MVP羊水深度");
		mvp.setDesc("最大羊水深度全称“最大羊水池垂直羊水深度”，是判断羊水多少的一个重要指标。羊水深度的正常值在3-8厘米之间，小于2厘米表示羊水过少，大于8厘米表示羊水过多。羊水过多或过少都不利于胎儿生长。羊水过多会影响准妈妈的呼吸、行走和睡眠；羊水过少容易使胎儿肺部发育受到影响。羊水深度的数值是变化的。在孕28周以前，通常羊水较多，胎儿较小，胎儿在子宫腔内的活动范围大，胎位容易改变。到孕32周以后，胎儿长得快，羊水相对减少，胎儿的活动范围也减小。");
		menuList.add(mvp);
		BcModel pl = new BcModel();
		pl.setId(11);
		pl.setName("PL胎盘");
		pl.setDesc("胎盘是连接子宫和胎儿的唯一通道，能够为胎儿提供其需要的营养，还能够产生多种维持妊娠的激素，是一个重要的内分泌器官。胎盘一般会附着在子宫的后壁、前臂或侧壁上。正常的胎盘厚度应在2.5-5 厘米之间，重量为胎儿体重的1/6。胎盘异常分为重量异常和形态异常两种。胎盘重量异常：胎盘重量超过800克以上，称为巨大胎盘；小于400克的，称为胎盘过小。胎盘异常往往代表胎盘重量与胎儿体重的正常比例发生改变，表示胎儿发育异常。巨大胎盘的胎儿常伴有先天性的疾病，而早产儿则通常属于胎盘过小。胎盘形态异常：正常胎盘呈圆形或卵圆形，也见有心形、肾形、马蹄形或带形。如果是轮状胎盘，则需要小心。如果你怀的是单胎，胎盘呈多叶形，或在胎盘主体附近有一个或数个大小不等的副叶，都属于胎盘形态异常，需要咨询医生。");
		menuList.add(pl);
		BcModel sd = new BcModel();
		sd.setId(12);
		sd.setName("S/D脐动脉");
		sd.setDesc("脐动脉S/D是指胎儿脐动脉的收缩压与舒张压的比值。它通常用来了解母体胎盘的供血情况。S指胎儿脐动脉血流收缩期的最大速度，D指胎儿脐带动脉血流舒张期末期的速度。在正常情况下，随胎儿发育，胎盘逐渐增大，血管阻力逐渐减小，S/D比值逐渐减小。在孕20周以前，S/D值应大于3.0；随孕周增加，S会下降，D会升高，从而使比值下降。从孕25周到孕40周，S/D比值几乎呈直线从 2.8降至 2.2。如果S/D不按规律下降，或反而升高，说明胎儿发育不良，最主要的后果是造成胎儿宫内缺氧。");
		menuList.add(sd);
		BcModel sp = new BcModel();
		sp.setId(13);
		sp.setName("SP脊椎");
		sp.setDesc("脊椎的发育情况是判断胎儿发育的重要指标。一般情况下，孕12周以后可以检查到胎儿脊椎，孕20周左右清晰可辨。发育正常的胎儿脊椎在B超中会呈现出排列整齐的、连续性的影像。如果检查结果为脊椎连续，准妈妈可以完全放心；如果是脊椎缺损，则要多加小心，你的宝宝脊椎可能有畸形，需要快速治疗。");
		menuList.add(sp);
		BcModel tcd = new BcModel();
		tcd.setId(14);
		tcd.setName("TCD小脑横径");
		tcd.setDesc("小脑横径是指胎儿小脑的水平长度。它通常用来预测孕周，是反映实际孕周的理想指标。小脑横径和双顶径、头围等关系密切，都是判断胎儿头部大小的重要依据。如果你的胎儿小脑横径过大，不必惊慌，先查看双顶径、头围的数据，如果这两项数据都大，说明胎儿头部的发育均匀。如果你和丈夫的头部都不小，则可能是遗传关系。如果不是这种情况，你的宝宝可能是巨大儿，需要请医生做进一步检查。反之亦然。如果你的丈夫的头部都不大，胎儿的小脑横径也不会太大。但如果不是这个原因，你的宝宝可能是低体重，也需要请医生做进一步检查。");
		menuList.add(tcd);
	}

	
	/**
	 * Builds bcList with the reference rows for one pregnancy week. Any value below 6, including
	 * zero or negatives, yields a single message row with only a name. Weeks 6 to 40 fill rows
	 * with name, unit and reference text from the switch. Any value above 40 falls to default and
	 * leaves the list empty. The shown callers only pass 1 to 40.
	 */
	public void getBcList(int yunzhou){
		bcList = new ArrayList<BcModel>();
		// The early-week row has no unit and no reference value. The row builders show just its
		// name when the week is below 6 and skip the value text because getValueStand is null.
		if(yunzhou<6){
			BcModel bcModel = new BcModel();
			bcModel.setName("亲~您现在是孕早期，这个时候B超是为了确定宫内妊娠是否正常");
			bcList.add(bcModel);
		}else{
			// Fresh model objects are made on every call, so a list handed out earlier is never
			// changed by a later week. Each case sets only the objects it adds; the rest are
			// discarded.
			BcModel tx = new BcModel();
			BcModel ys = new BcModel();
			BcModel crl = new BcModel();
			BcModel hc = new BcModel();
			BcModel hl = new BcModel();
			BcModel bpd = new BcModel();
			BcModel fl = new BcModel();
			BcModel ac = new BcModel();
			switch (yunzhou) {
			// Weeks 6 and 7 list only the heart-rate row with its range shown as text; nothing
			// here parses the numbers.
			case 6:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				break;
			case 7:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				break;
			// From week 8 the amniotic index and crown-rump length rows join. Only the crown-rump
			// value changes between weeks 8 and 10: for week 8 the rows are heart rate, AFI, then
			// CRL 1.7.
			case 8:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("1.7");
				bcList.add(crl);
				break;
			case 9:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("2.6");
				bcList.add(crl);
				break;
			case 10:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("3.7");
				bcList.add(crl);
				break;
			// Week 11 adds head circumference and humerus length, making five rows.
			case 11:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("5.2");
				bcList.add(crl);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("5.90±1.50");
				bcList.add(hc);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("0.80士0.30");
				bcList.add(hl);
				break;
				
			// Week 12 adds biparietal diameter and femur length, making seven rows.
			case 12:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("6.1");
				bcList.add(crl);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("7.00±1.50");
				bcList.add(hc);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("0.90士0.20");
				bcList.add(hl);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("2.20±0.20");
				bcList.add(bpd);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("0.70±0.30");
				bcList.add(fl);
				break;
			// Weeks 13 to 15 add abdominal circumference as the eighth row, appended last in these
			// cases.
			case 13:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("7.2");
				bcList.add(crl);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("8.40±1.50");
				bcList.add(hc);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("1.10士0.30");
				bcList.add(hl);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("2.52±0.25");
				bcList.add(bpd);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("1.17±0.31");
				bcList.add(fl);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("6.90±1.65");
				bcList.add(ac);
				break;
			case 14:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("8.7");
				bcList.add(crl);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("9.60±1.50");
				bcList.add(hc);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("1.40士0.40");
				bcList.add(hl);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("2.83±0.57");
				bcList.add(bpd);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("1.38±0.48");
				bcList.add(fl);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("7.77±1.82");
				bcList.add(ac);
				break;
			case 15:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("10.9");
				bcList.add(crl);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("10.80±1.50");
				bcList.add(hc);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("1.70士0.55");
				bcList.add(hl);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("3.23±0.51");
				bcList.add(bpd);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("1.74±0.58");
				bcList.add(fl);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("9.13±1.56");
				bcList.add(ac);
				break;	
			// From week 16 all eight rows appear in a different order: heart rate, AFI, BPD, HC,
			// AC, HL, FL, then CRL last. The screen shows rows in the order they are added here.
			case 16:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("3.62±0.58");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("12.80±1.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("10.32±1.92");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("2.10士0.40");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("2.10±0.51");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("11.2");
				bcList.add(crl);
				
				break;
			case 17:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("3.97±0.44");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("14.10±1.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("11.49±1.62");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("2.50士0.50");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("2.52±0.44");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("11.5");
				bcList.add(crl);
				
				break;
			case 18:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("4.25±0.53");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("15.10±2.00");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("12.41±1.89");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("2.70士0.55");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("2.71±0.46");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("13");
				bcList.add(crl);
				
				break;
				
			case 19:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("4.52±0.53");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("16.00±2.00");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("13.59±2.30");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("2.90士0.50");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("3.03±0.50");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("14");
				bcList.add(crl);
				
				break;
			case 20:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("4.88±0.58");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("17.00±2.00");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("14.80±1.89");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("3.10士0.50");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("3.35±0.47");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("15");
				bcList.add(crl);
				break;
				
			case 21:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("5.22±0.42");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("17.60±2.00");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("15.62±1.84");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("3.20士0.60");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("3.64±0.40");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("16");
				bcList.add(crl);
				break;
				
			case 22:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("5.45±0.57");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("18.80±2.00");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("16.70±2.23");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("3.50士0.60");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("3.82±0.47");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("19");
				bcList.add(crl);
				break;
				
			case 23:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("5.80±0.44");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("21.00±2.00");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("17.90±1.85");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("3.80士0.40");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("4.21±0.41");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("20");
				bcList.add(crl);
				break;
				
			case 24:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("6.05±0.50");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("22.00±2.00");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("18.74±2.23");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("4.00士0.60");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("4.36±0.51");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("21");
				bcList.add(crl);
				break;
				
			case 25:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("6.39±0.70");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("23.10±2.00");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("19.64±2.20");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("4.30士0.50");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("4.65±0.42");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("22");
				bcList.add(crl);
				break;
				
			case 26:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("6.68±0.61");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("23.80±2.00");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("21.62±2.30");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("4.40士0.40");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("4.87±0.41");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("23");
				bcList.add(crl);
				break;
				
			case 27:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("6.98±0.57");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("25.00±2.00");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("21.81±2.12");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("4.70士0.40");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("5.10±0.41");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("24");
				bcList.add(crl);
				break;
				
			case 28:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("7.24±0.65");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("26.30±2.00");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("22.86±2.41");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("5.00士0.50");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("5.35±0.55");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("25");
				bcList.add(crl);
				break;
				
			case 29:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("7.50±0.65");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("26.90±2.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("23.71±1.50");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("5.10士0.50");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("5.61±0.44");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("26");
				bcList.add(crl);
				break;
				
			case 30:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("7.83±0.62");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("27.40±2.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("25.88±2.03");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("5.60士0.50");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("5.77士0.47");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("27");
				bcList.add(crl);
				break;
				
			case 31:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("8.06±0.60");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("28.40±2.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("27.78±2.32");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("5.40士0.50");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("6.03±0.38");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("28");
				bcList.add(crl);
				break;
				
			case 32:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("8.17±0.65");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("28.80±2.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("28.20±2.33");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("5.60士0.50");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("6.43±0.49");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("29");
				bcList.add(crl);
				break;
				
			case 33:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("8.50±0.47");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("30.00±2.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("28.78±2.30");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("5.70士0.60");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("6.52±0.46");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("30");
				bcList.add(crl);
				break;
				
			case 34:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("8.61±0.63");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("30.50±2.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("29.99±2.55");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("5.90士0.55");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("6.62±0.43");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("31");
				bcList.add(crl);
				break;
				
			case 35:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("8.70±0.55");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("31.00±2.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("30.74±2.88");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("6.00士0.60");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("6.71±0.45");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("32");
				bcList.add(crl);
				break;
				
			case 36:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("8.00-24.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("8.81±0.57");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("31.70±2.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("31.44±2.83");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("6.20士0.50");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("6.95±0.47");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("33");
				bcList.add(crl);
				break;
				
			case 37:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				// From week 37 the AFI reference range text changes from the range used in weeks 8
				// to 36. The remaining rows keep the week-16 order.
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("5.00-20.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("9.00±0.63");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("32.10±2.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("32.14±2.83");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("6.30士0.60");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("7.10±0.52");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("34");
				bcList.add(crl);
				break;
				
			case 38:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("5.00-20.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("9.08±0.59");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("32.80±2.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("32.63±2.83");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("6.40士0.60");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("7.20±0.43");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("35");
				bcList.add(crl);
				break;
				
			case 39:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("5.00-20.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("9.21±0.59");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("33.60±2.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("33.34±3.12");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("6.50士0.55");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("7.34±0.53");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("36");
				bcList.add(crl);
				break;
				
			case 40:
				tx.setName("H胎心");
				tx.setUnit("次");
				tx.setValueStand("120-160");
				bcList.add(tx);
				
				ys.setName("AFI羊水指数");
				ys.setUnit("厘米");
				ys.setValueStand("5.00-20.00");
				bcList.add(ys);
				
				bpd.setName("BPD双顶径");
				bpd.setUnit("厘米");
				bpd.setValueStand("9.28±0.50");
				bcList.add(bpd);
				
				hc.setName("HC头围");
				hc.setUnit("厘米");
				hc.setValueStand("34.00±2.50");
				bcList.add(hc);
				
				ac.setName("AC腹围");
				ac.setUnit("厘米");
				ac.setValueStand("34.49±2.79");
				bcList.add(ac);
				
				hl.setName("HL肱骨长");
				hl.setUnit("厘米");
				hl.setValueStand("6.60士0.60");
				bcList.add(hl);
				
				fl.setName("FL股骨长");
				fl.setUnit("厘米");
				fl.setValueStand("7.40±0.53");
				bcList.add(fl);
				
				crl.setName("CRL顶臀长");
				crl.setUnit("厘米");
				crl.setValueStand("37");
				bcList.add(crl);
				break;
			// Reached only for weeks above 40. bcList stays empty, so the caller would clear
			// bc_layout and add no rows.
			default:
				break;
			}
		}
		
	}
	
	
	@Override
	public void initData() {
		// Gives bcList an empty list before any week is built. initTabColumn replaces it through
		// getBcList for the selected week.
		bcList = new ArrayList<BcModel>();
		// Defaults to week 1 when no due date is stored or the stored string is empty. In that
		// case the first tab is selected and the early-week message row is shown.
		int yz = 1;
		String edc = PelveviaSharedUtil.getYuChanQi(context,"yuchanqi");
		if(edc != null && edc.length() > 0 ){
			yz = getYunzhou(edc);
		}
		// Logs the raw stored due-date string, which may be null.
		YzLog.e("孕周", edc + "");
		// Converts the one-based week to the zero-based tab index. For example, week 25 gives
		// index 24, which selects the 25th tab.
		columnSelectIndex = yz - 1 ;
		tagList = new ArrayList<String>();
		// Builds exactly 40 labels, matching the 1 to 40 clamp in getYunzhou, so the selected
		// index always has a tab.
		for (int i = 1; i < 41; i++) {
			tagList.add(i+"周");
		}
	}
	
	/**
	 * Takes a due date as "yyyy-MM-dd" text and returns the current pregnancy week, clamped to 1
	 * through 40. It counts whole days from now until the due date, subtracts that from 280, and
	 * divides by 7. Example: a due date 100 days away gives ts 100, yts 180, and week 25.
	 */
	public int getYunzhou(String pregnant_edc){
		Date date = AbDateUtil.getDateByFormat(pregnant_edc, "yyyy-MM-dd");
		long edc = date.getTime();
		// The millisecond difference is divided as a long by 86,400,000, so it is already a whole
		// number truncated toward zero before Math.floor runs. A due date 12 hours ahead gives 0
		// days.
		int ts =  (int) Math.floor((edc - new Date().getTime()) / (1000 * 3600 * 24));
		YzLog.e("ts", ts+"");
		// 280 days is the 40-week span before a due date, so yts is the number of days already
		// elapsed. Example: ts 300 gives yts -20, and integer division then gives -2, which the
		// next check raises to 1.
		int yts = 280 - ts;
		int babyweek = yts / 7;
		if (babyweek <= 0){
			babyweek = 1 ;// 超小于1的按照1来计算
		}
		// A due date already passed pushes the week above 40. For example, 10 days past gives ts
		// -10, yts 290, and 290 / 7 = 41, clamped to 40.
		if (babyweek > 40) {
			babyweek = 40 ;//超过40的按40来计算
		}
		return babyweek;
	}
	
	/**
	 * Converts density-independent pixels to physical pixels, rounding to the nearest pixel by
	 * adding 0.5 before the int cast. Example: 90 dp at density 2.0 gives 180.5, which becomes
	 * 180.
	 */
	public static int dip2px(Context context, float dipValue) { 
	        final float scale = context.getResources().getDisplayMetrics().density; 
	        return (int) (dipValue * scale + 0.5f); 
	}
	
	
	/**
	 * Clears and rebuilds the 40 week tabs, each 90 dp wide and full height. Only the tab at
	 * columnSelectIndex is styled as selected, shows its indicator and icon, and triggers the
	 * initial fill of the value rows. Each tab gets a click listener that restyles every tab and
	 * switches the week through chaneYunzhou.
	 */
	private void initTabColumn() {
		linearLabel.removeAllViews();
		for (int i = 0; i < tagList.size(); i++) {
			// A fixed tab width makes every tab the same size. That is why the scroll offset can
			// be computed as one tab's width times the selected index.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(context, 90), LinearLayout.LayoutParams.MATCH_PARENT);
			// Inflated without a parent, so the layout parameters are set explicitly on the next
			// lines.
			View v = LayoutInflater.from(context).inflate(R.layout.view_drxlist_label, null);
			v.setLayoutParams(params);
			TextView tvDrx = (TextView) v.findViewById(R.id.tv_drx);
			// The icon is shown only on the tab selected when the strip is built. The click
			// handler below never changes its visibility.
			ImageView benzhou = (ImageView) v.findViewById(R.id.benzhou);
			View vDrx = v.findViewById(R.id.v_drx);
			tvDrx.setText(tagList.get(i));
			if(columnSelectIndex == i){
				tvDrx.setTextColor(getResources().getColor(R.color.nurtrion_title_red));
				// The selected tab uses 20sp and the others 18sp.
				tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
				vDrx.setVisibility(View.VISIBLE);
				benzhou.setVisibility(View.VISIBLE);
				// Example: index 24 sets the header to week 25 followed by the report-sheet
				// suffix.
				yz_txt.setText((columnSelectIndex+1) + "周B超单");
				// Delayed so the tab has been measured; before layout, getMeasuredWidth returns 0
				// and the scroll would not move. Example: a 180 px tab at index 24 scrolls x to
				// 4320, putting the selected tab at the left edge.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						horizonScrollview.scrollTo(v.getMeasuredWidth()*columnSelectIndex, linearLabel.getMeasuredHeight());
					}
				}, 350);
				// Same row-building steps as chaneYunzhou, which repeats this code for taps. Any
				// change to row layout or labels must be made in both places.
				getBcList(columnSelectIndex+1);
				bc_layout.removeAllViews();
				// Every row is a freshly inflated item view. bc_layout was cleared just before, so
				// rows from a previous week never remain.
				for (BcModel bc : bcList) {
					View view = LayoutInflater.from(context).inflate(R.layout.item_bc, null);
					TextView menutxt = (TextView) view.findViewById(R.id.menutxt);
					TextView menuvalue = (TextView) view.findViewById(R.id.menuvalue);
					// Below week 6 the only row is the message, which has no unit. From week 6 on,
					// the unit is appended in parentheses, for example the BPD name followed by
					// "(厘米)".
					if((columnSelectIndex+1)<6){
						menutxt.setText(bc.getName());
					}else{
						menutxt.setText(bc.getName() + "("+bc.getUnit()+")");
					}
					
					// Only the message row lacks a reference value. Its value view keeps whatever
					// the item layout defines.
					if(bc.getValueStand()!=null){
						menuvalue.setText(bc.getValueStand());
					}
					bc_layout.addView(view);
				}
			}else {
				tvDrx.setTextColor(getResources().getColor(R.color.black));
				tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				vDrx.setVisibility(View.INVISIBLE);
				benzhou.setVisibility(View.INVISIBLE);
			}
			
			
			// The parameter v here is the tapped tab and shadows the outer v. Tabs are compared by
			// identity, not by label text.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Walks every tab so exactly one ends up red, 20 sp and with its indicator
					// visible. The child index i maps to week i+1 because tabs were added at their
					// loop index.
					for (int i = 0; i < linearLabel.getChildCount(); i++) {
						View localView = linearLabel.getChildAt(i);
						TextView tvDrx = (TextView) localView.findViewById(R.id.tv_drx);
						View vDrx = localView.findViewById(R.id.v_drx);
						if (localView != v){
							tvDrx.setTextColor(getResources().getColor(R.color.black));
							tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
							vDrx.setVisibility(View.INVISIBLE);
						} else {
							// Called before restyling the tapped tab. The delayed scroll inside
							// uses this tab's measured width, which is already known because the
							// strip is on screen.
							chaneYunzhou(i+1,localView);
							tvDrx.setTextColor(getResources().getColor(R.color.nurtrion_title_red));
							tvDrx.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
							vDrx.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			
			// Adds at index i. Since tabs are added in ascending order, this is the same as
			// appending and keeps child index equal to week minus one.
			linearLabel.addView(v, i);
		}
	}
	
	
	/**
	 * Switches the displayed week to the given one-based week. It updates columnSelectIndex and
	 * the header, scrolls the tab strip after 350 ms, then replaces every row in bc_layout with
	 * rows from getBcList. The tab styling is left to the caller.
	 */
	private void chaneYunzhou(int yunzhou, final View v) {
		columnSelectIndex = yunzhou - 1;
		yz_txt.setText(yunzhou + "周B超单");
		YzLog.e("columnSelectIndex", columnSelectIndex+"");
		// columnSelectIndex is read when the runnable runs, not when it is posted. Two quick taps
		// within 350 ms both scroll to the later tab's position.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				horizonScrollview.scrollTo(v.getMeasuredWidth()*columnSelectIndex, linearLabel.getMeasuredHeight());
			}
		}, 350);
		// Must run before the loop below, because the loop iterates bcList, which getBcList
		// replaces.
		getBcList(yunzhou);
		bc_layout.removeAllViews();
		
		for (BcModel bc : bcList) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_bc, null);
			TextView menutxt = (TextView) view.findViewById(R.id.menutxt);
			TextView menuvalue = (TextView) view.findViewById(R.id.menuvalue);
			// Uses the just-updated columnSelectIndex, so the rule matches the week passed in:
			// below week 6 only the name is shown.
			if((columnSelectIndex+1)<6){
				menutxt.setText(bc.getName());
			}else{
				menutxt.setText(bc.getName() + "("+bc.getUnit()+")");
			}
			if(bc.getValueStand()!=null){
				menuvalue.setText(bc.getValueStand());
			}
			bc_layout.addView(view);
		}
	}
	
	/**
	 * Feeds the fixed explanation grid from menuList, one text cell per entry showing its heading.
	 * Positions and ids are both plain list indices. The click handler reads menuList by the same
	 * position.
	 */
	private class ActionAdapter extends BaseAdapter {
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

		/**
		 * Inflates the cell and stores its text view in a holder tag only when no recycled view is
		 * given. A recycled view supplies its holder through getTag, so both paths end with a
		 * holder whose text is then set to this entry's heading.
		 */
		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			BcModel menu = menuList.get(index);
			ViewHodler viewHolder = new ViewHodler();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_bc_gridview, null);
				viewHolder.menuname = (TextView) convertView.findViewById(R.id.menuname);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHodler) convertView.getTag();
			}
			viewHolder.menuname.setText(menu.getName());
			return convertView;
		   }
			/**
			 * Caches the one text view of a grid cell so recycled cells skip findViewById.
			 */
			private class ViewHodler {
				TextView menuname;
			}
	}
}
