/*
 * Keeps app settings and cached data between runs in two stores: strings, ints and booleans go
 * through AbSharedUtil, and whole objects and lists go through SharedPreferencesObject. Each
 * save/get pair writes and reads whatever key the caller passes, so the key constants are
 * conventions callers follow, not something the methods enforce. Object getters return a new empty
 * object when nothing is stored under the key. getHomeInfo also converts an older stored list into
 * HomeInfoAndUserId and writes it back. Boolean getters differ in their default, so an unset flag
 * reads true for some keys and false for others.
 */
package com.pelvevia.baby.util;

import android.content.Context;

import com.ab.util.AbSharedUtil;
import com.pelvevia.baby.model.CanbieInfo;
import com.pelvevia.baby.model.HomeInfoAndUserId;
import com.pelvevia.baby.model.OtherInfo;
import com.pelvevia.baby.model.RecordMenu;
import com.pelvevia.baby.model.UserInfo;
import com.pelvevia.baby.model.VersionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储工具类
 * 
 */
public class PelveviaSharedUtil {
	
	/** 保存当前状态是否登陆 **/
	public final static String ISLOGIN = "isLogin";
	/** 保存当前用户信息 **/
	public final static String USERINFO = "userInfo";
	/** 保存当前版本信息 **/
	public final static String VERSION = "version";
	/** 保存当前已绑定医生userid **/
	public final static String BINDDOC = "bindDoc";
	/** 保存当前图标状态 **/
	public final static String ISRED = "isred";
	/** 保存当前首页信息 **/
	public final static String HOME_INFO = "homeInfo";
	/** 保存当前列表 **/
	public final static String CANBIELIST = "canbielist";
	/** 保存当前列表信息 **/
	public final static String CANBIELISTInfo = "canbielistinfo";
	/** 保存当前其他信息 **/
	public final static String OTHERINFO = "otherinfo";
	/** 当前记录菜单 **/
	public final static String RECORDLIST = "recordList";

	/**
	 * Also read by getHomeInfo to fill in the user id when it converts an old home list.
	 */
	public final static String USERID = "userId";//用户ID

	/** 常用key **/
	// 保存状态
	public final static String STATUS = "status";
	// 保存预产期
	public final static String YUCHANQI = "yuchanqi";
	// 保存月经日期
	public final static String MOCIJINGQI = "mocijingqi";
	// 保存经期周期
	public final static String JINGQIZHOUQI = "jingqizhouqi";
	// 保存宝宝生日
	public final static String BABYBIRTHDAY = "babayBirthday";
	/**
	 * Separate key from BABYBIRTHDAY. The string values are what data is stored under, so changing
	 * one leaves data saved under the old string unread.
	 */
	public final static String BIRTHDAY = "birthday"; // 用户生日
	// 保存宝宝性别
	public final static String BABYSEX = "babysex";
	// 区域定位
	public final static String CITY = "city";
	
	/** 保存当前网络状态是否全部刷新成功 **/
	public final static String ISSUCCESS_STATUS = "issuccess_status";

	/** 保存当前用户是否第一次进入该界面 **/
	public final static String ISFIRSTDOCTOR = "isFirstDoctorIntroduce";
	/**
	 * First-visit flags like this are read through whichever boolean getter the caller pairs them
	 * with, so their unset default depends on that getter.
	 */
	public final static String ISFIRSTSHAITU = "isFirstShaiTu";
	public final static String ISFIRSTRECORDGUIDE = "isFirstRecordGuide";
	/** 保存用户当前城市 **/
	public final static String CITYREMENBER = "cityRemember";
	
	/** 体重、血压、血糖的Url **/
	public final static String WEIGHTURL = "weight_url";//体重
	/**
	 * Each GO key sits beside its plain URL key, and the two are stored and read independently.
	 */
	public final static String WEIGHTGOURL = "weight_go_url";//gif
	public final static String BPURL = "bp_url";//血压
	public final static String BPGOURL = "bp_go_url";//血压gif
	public final static String BGURL = "bg_url";//血糖
	public final static String BGGOURL = "bg_go_url";//血糖gif
	
	//问卷
	public final static String ISFINISHWENJUAN = "isfinishwenjuan";
	
	/** 糖妈妈 **/
	public final static String ISSUGARMAMA = "issugarmama";
	public final static String ISSUGARMAMAFRIST = "issugarmamafrist";
	/** 身高体重 **/
	public final static String HEIGHT = "height";
	public final static String WEIGHT = "weight";
	/** 宝宝头像 **/
	public final static String BABYICON = "babyIcon";
	/** 宝宝昵称 **/
	public final static String BABYNICKNAME = "babyNickname";
	/** 保存是否第一次点击血糖 **/
	public static final String ISFIRSTSUGARDIALOG = "isFirstSugarDialog";	
	/** 是否刷新医生详情界面 **/
	public static final String DOCTORLISTISREFRESH = "doctorIsRefresh";
	/**
	 * Distinct key from DOCTORLISTISREFRESH. Either one can be passed to getDocRefresh, which
	 * reads false until a save writes true.
	 */
	public static final String DOCREFSH = "docrefsh";
	/** 是否刷新首页  **/
	public static final String HOMEISREFRESH = "homeIsRefresh";
	/** 是否刷新健康时间轴  **/
	public static final String NUTRITIONISREFRESH = "nutritionIsRefresh";
	/** 是否刷新健康时间轴点赞  **/
	public static final String NUTRITIONISREFRESHZAN = "nutritionIsRefreshZan";
	/** 是否刷新健康时间轴点评  **/
	public static final String NUTRITIONISREFRESHCOMMENT = "nutritionIsRefreshComment";
	/** 是否刷新健康时间轴点评个数  **/
	public static final String NUTRITIONISREFRESHCOMMENTCOUNT = "nutritionIsRefreshCommentCount";
	/** 第一次进入该软件时候  **/
	public static final String ISFIRSTUSE = "isFirstUse";
	/** 第一次进入大人行情界面  **/
	public static final String ISFIRSTDARENXQ = "isFirstDaRenXQ";
	/** 第一次进入妙手界面  **/
	public static final String ISFIRSTMIAOSHU = "isFirstMiaoShu";
	/** 是否上传定位  **/
	public final static String ISUPLOCATION = "isuplocation";
	/** baidu userId  **/
	public final static String BAIDUUSERID = "baidu_userId";
	/** baidu channelId  **/
	public final static String CHANNELID = "channelId";

	/**
	 * 保存第一次血糖是否显示
	 */
	public static void saveIsFirstSugarDialog(Context act, String key,
			String status) {
		// Stored as a string, not a boolean, so the caller chooses the marker values and must
		// compare them itself on read.
		AbSharedUtil.putString(act, key, status);
	}

	/**
	 * 得到第一次血糖是否显示
	 */
	public static String getIsFirstSugarDialog(Context act, String key) {
		return AbSharedUtil.getString(act, key);
	}
	/**
	 * 保存是否是糖妈妈
	 */
	public static void saveIsSugarMother(Context act, String key,
			String issugarmama) {
		AbSharedUtil.putString(act, key, issugarmama);
	}

	/**
	 * 是否是糖妈妈
	 */
	public static String getIsSugarMother(Context act, String key) {
		return AbSharedUtil.getString(act, key);
	}

	/**
	 * 保存是否第一次看视频
	 */
	public static void saveVideo(Context act, String key, int video) {
		// Stored as an int rather than a boolean, so the caller decides which numbers mark a video
		// as seen or unseen.
		AbSharedUtil.putInt(act, key, video);
	}

	/**
	 * 得到是否第一次看视频
	 */
	public static int getVideo(Context act, String key) {
		return AbSharedUtil.getInt(act, key);
	}
	
	/**
	 * 保存baiduUserId
	 */
	public static void saveBaiduUserId(Context act, String key, String status) {
		AbSharedUtil.putString(act, key, status);
	}

	/**
	 * 得到baiduUserId
	 */
	public static String getBaiduUserId(Context act, String key) {
		return AbSharedUtil.getString(act, key);
	}
	
	/**
	 * 保存channelId
	 */
	public static void saveChannelId(Context act, String key, String status) {
		AbSharedUtil.putString(act, key, status);
	}

	/**
	 * 得到channelId
	 */
	public static String getChannelId(Context act, String key) {
		return AbSharedUtil.getString(act, key);
	}
	
	/**
	 * 保存是否第一次使用,还是重新安装
	 */
	public static void saveFirstUseState(Context act, String key,
			boolean isFirst) {
		// Pairs with getFirstUseState, which reads true until false is written here, so a key
		// never written reads as first use.
		AbSharedUtil.putBoolean(act, key, isFirst);
	}

	/**
	 * 得到糖妈妈是否第一次使用
	 */
	public static boolean getFirstUseSugarmama(Context act, String key) {
		// Defaults to true, so the first-use state holds until saveFirstUseSugarmama writes false.
		return AbSharedUtil.getBoolean(act, key, true);
	}
	
	/**
	 * 保存糖妈妈是否第一次使用
	 */
	public static void saveFirstUseSugarmama(Context act, String key,
			boolean isFirstUse) {
		AbSharedUtil.putBoolean(act, key, isFirstUse);
	}
	
	/**
	 * 是否刷新首页数据
	 */
	public static boolean getHomeIsRefresh(Context cxt, String key) {
		// Defaults to false. Nothing reads as needing a refresh until a caller saves true, and the
		// flag stays true until a caller saves false again.
		return AbSharedUtil.getBoolean(cxt, key, false);
	}
	
	/**
	 * 是否刷首页数据
	 */
	public static void saveHomeIsRefresh(Context cxt, String key,
			boolean isRefresh) {
		AbSharedUtil.putBoolean(cxt, key, isRefresh);
	}
	
	/**
	 * 得到是否刷新
	 */
	public static boolean getDocRefresh(Context cxt, String key) {
		// Defaults to false, like getHomeIsRefresh.
		return AbSharedUtil.getBoolean(cxt, key, false);
	}
	
	/**
	 * 保存是否刷新
	 */
	public static void saveDocRefresh(Context cxt, String key,
			boolean isRefresh) {
		AbSharedUtil.putBoolean(cxt, key, isRefresh);
	}
	/**
	 * 是否刷营养餐数据
	 */
	public static boolean getNurtritionIsRefresh(Context cxt, String key) {
		// Defaults to false, like getHomeIsRefresh.
		return AbSharedUtil.getBoolean(cxt, key, false);
	}
	
	/**
	 * 是否刷新营养餐数据
	 */
	public static void saveNurtritionIsRefresh(Context cxt, String key,
			boolean isRefresh) {
		AbSharedUtil.putBoolean(cxt, key, isRefresh);
	}
	
	/**
	 * 是否刷新营养餐点评数
	 */
	public static void saveNurtritionIsRefreshCommentCount(Context cxt, String key,
			String commentCount) {
		// The count is kept as a string and read back unparsed, exactly as saved.
		AbSharedUtil.putString(cxt, key, commentCount);
	}
	
	/**
	 * 是否刷新营养餐点评数
	 */
	public static String getNurtritionIsRefreshCommentCount(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}
	
	/**
	 * 得到是否第一次使用,还是重新安装
	 */
	public static boolean getFirstUseState(Context cxt, String key) {
		// Defaults to true, so a key never written reads as first use.
		return AbSharedUtil.getBoolean(cxt, key, true);
	}
	
	/**
	 * 保存图标状态
	 */
	public static void saveIsRed(Context cxt, String key,
			boolean isRed) {
		AbSharedUtil.putBoolean(cxt, key, isRed);
	}
	
	/**
	 * 得到是否上传定位
	 */
	public static boolean getIsUpLocation(Context cxt, String key) {
		// Defaults to true: uploading counts as on until saveIsUpLoction stores false.
		return AbSharedUtil.getBoolean(cxt, key, true);
	}
	
	/**
	 *  保存定位情况
	 */
	public static void saveIsUpLoction(Context cxt, String key,
			boolean isRed) {
		// Writes the flag that getIsUpLocation reads with a default of true.
		AbSharedUtil.putBoolean(cxt, key, isRed);
	}
	
	/**
	 * 得到图标状态
	 */
	public static boolean getIsRed(Context cxt, String key) {
		// Reads true until saveIsRed writes false.
		return AbSharedUtil.getBoolean(cxt, key, true);
	}

	/**
	 * 保存用户登录状态
	 */
	public static void saveLoginState(Context act, String key, boolean isLogin) {
		AbSharedUtil.putBoolean(act, key, isLogin);
	}

	/**
	 * 得到用户登录状态
	 */
	public static boolean getLoginState(Context cxt, String key) {
		// Defaults to false, so a key never written reads as logged out.
		return AbSharedUtil.getBoolean(cxt, key, false);
	}

	/**
	 * 保存用户信息
	 */
	public static void saveUserInfo(UserInfo userInfo, Context act, String key) {
		// The whole object goes to SharedPreferencesObject, a store separate from the AbSharedUtil
		// values, so getUserInfo must be given the same key.
		SharedPreferencesObject.saveObject(userInfo, act, key);
	}

	/**
	 * 返回已登陆用户信息
	 */
	public static UserInfo getUserInfo(Context act, String key) {
		UserInfo userinfo;
		// Calls getObject twice, once to test and once to cast. When the test gives null, a new
		// empty UserInfo is returned, so callers get an object even before any user was saved.
		if (SharedPreferencesObject.getObject(act, key) != null) {
			// A value of another type stored under this key throws ClassCastException here.
			userinfo = (UserInfo) SharedPreferencesObject.getObject(act, key);
		} else {
			userinfo = new UserInfo();
		}
		return userinfo;
	}
	

	/**
	 * 保存用户UserId
	 */
	public static void saveUserID(Context act, String key, String userId) {
		AbSharedUtil.putString(act, key, userId);
	}

	/**
	 * 得到用户UserId
	 */
	public static String getUserID(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}
	
	
	/**
	 * 保存状态
	 */
	public static void saveStatus(Context act, String key, String status) {
		AbSharedUtil.putString(act, key, status);
	}

	/**
	 * 得到状态
	 */
	public static String getStatus(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}

	/**
	 * 保存当前版本信息
	 */
	public static void saveVersionInfo(VersionInfo versionInfo, Context act,
			String key) {
		SharedPreferencesObject.saveObject(versionInfo, act, key);
	}

	/**
	 * 得到当前版本信息
	 */
	public static VersionInfo getVersionInfo(Context cxt, String key) {
		VersionInfo versionInfo;
		// Same pattern as getUserInfo: a new empty VersionInfo stands in when nothing is stored.
		if (SharedPreferencesObject.getObject(cxt, key) != null) {
			versionInfo = (VersionInfo) SharedPreferencesObject.getObject(cxt,
					key);
		} else {
			versionInfo = new VersionInfo();
		}
		return versionInfo;
	}

	/**
	 * 保存预产期
	 */
	public static void saveYuChanQi(Context act, String key, String yuchanqi) {
		AbSharedUtil.putString(act, key, yuchanqi);
	}

	/**
	 * 得到预产期
	 */
	public static String getYuChanQi(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}

	/**
	 * 保存生日
	 */
	public static void saveBabybirthday(Context act, String key, String birthday) {
		AbSharedUtil.putString(act, key, birthday);
	}

	/**
	 * 得到生日
	 */
	public static String getBabybirthday(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}

	/**
	 * 保存生日
	 */
	public static void saveBirthday(Context act, String key, String birthday) {
		AbSharedUtil.putString(act, key, birthday);
	}

	/**
	 * 得到生日
	 */
	public static String getBirthday(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}

	/**
	 * 保存当前月经日期
	 */
	public static void saveMocijingqi(Context act, String key, String mocijingqi) {
		AbSharedUtil.putString(act, key, mocijingqi);
	}

	/**
	 * 得到当前月经日期
	 */
	public static String getMocijingqi(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}

	/**
	 * 保存月经周期
	 */
	public static void saveJingqiZhouqi(Context act, String key, String jingqi) {
		AbSharedUtil.putString(act, key, jingqi);
	}

	/**
	 * 得到月经周期
	 */
	public static String getJingqiZhouqi(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}

	/**
	 * 保存宝宝的性别
	 */
	public static void saveBabySex(Context act, String key, String babySex) {
		AbSharedUtil.putString(act, key, babySex);
	}

	/**
	 * 得到宝宝的性别
	 */
	public static String getBabySex(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}

	/**
	 * 保存当前网络状态是否全部刷新成功
	 */
	public static void saveIsSuccessStuats(Context act, String key, boolean status) {
		// Pairs with getIsSuccessStuats, which reads false until true is saved.
		AbSharedUtil.putBoolean(act, key, status);
	}

	/**
	 * 是否完成问卷调查
	 */
	public static boolean getIsfinishWenjuan(Context cxt, String key) {
		// Defaults to false, so the questionnaire counts as unfinished until saveIsFinishWenjuan
		// stores true.
		return AbSharedUtil.getBoolean(cxt, key, false);
	}
	
	/**
	 * 保存是否完成问卷调查
	 */
	public static void saveIsFinishWenjuan(Context act, String key, boolean status) {
		AbSharedUtil.putBoolean(act, key, status);
	}

	/**
	 * 得到网络状态是否全部刷新成功
	 */
	public static boolean getIsSuccessStuats(Context cxt, String key) {
		return AbSharedUtil.getBoolean(cxt, key, false);
	}

	/**
	 * 保存首页信息
	 */
	public static void saveHomeInfo(HomeInfoAndUserId homeInfo, Context act,
			String key) {
		SharedPreferencesObject.saveObject(homeInfo, act, key);
	}

	/**
	 * 得到首页信息，旧格式（列表）会被转换并重新保存
	 */
	public static HomeInfoAndUserId getHomeInfo(Context cxt, String key) {
		HomeInfoAndUserId homeInfoAndUserId;
		// Reads the store up to four times: the null check, the class-name log, the class-name
		// test, and then the list read or the cast.
		if (SharedPreferencesObject.getObject(cxt, key) != null) {
			YzLog.e("类名", SharedPreferencesObject.getObject(cxt, key)
					.getClass().getName());
			// Exact class-name match. Only a stored java.util.ArrayList is treated as the old
			// format; any other type goes to the cast below.
			if (SharedPreferencesObject.getObject(cxt, key).getClass()
					.getName().equals("java.util.ArrayList")) {
				homeInfoAndUserId = new HomeInfoAndUserId();
				// Raw List cast. Element types are not checked here, only when the home list is
				// later used.
				homeInfoAndUserId.setHomeList((List) SharedPreferencesObject.getObject(cxt,
						key));
				// The user id comes from the USERID key, not from the key argument, so it is
				// whatever saveUserID last stored.
				homeInfoAndUserId.setUserId(getUserID(cxt, USERID));
				// Writing back under the same key means the next call finds a HomeInfoAndUserId
				// and takes the else branch. For example, the first call on a stored list converts
				// and saves it, and the second call just casts.
				saveHomeInfo(homeInfoAndUserId, cxt, key);
			} else {
				homeInfoAndUserId = (HomeInfoAndUserId) SharedPreferencesObject
						.getObject(cxt, key);
			}
		} else {
			// When nothing is stored, a new empty HomeInfoAndUserId is returned, not null.
			homeInfoAndUserId = new HomeInfoAndUserId();
		}
		return homeInfoAndUserId;
	}

	/**
	 * 保存列表信息
	 */
	public static void saveCanbieInfo(ArrayList<String> canbielist,
			Context act, String key) {
		// saveCanbieInfo and saveCanbieList both store an ArrayList, so only the caller's key
		// keeps string lists and CanbieInfo lists apart.
		SharedPreferencesObject.saveObject(canbielist, act, key);
	}

	/**
	 * 得到列表信息
	 */
	public static ArrayList<String> getCanbieInfo(Context cxt, String key) {
		ArrayList<String> canbieList;
		if (SharedPreferencesObject.getObject(cxt, key) != null) {
			// Unchecked cast. Generic element types are erased, so a list saved with other
			// elements passes here and fails only when an element is read as a String.
			canbieList = (ArrayList<String>) SharedPreferencesObject.getObject(cxt,
					key);
		} else {
			canbieList = new ArrayList<String>();
		}
		return canbieList;
	}

	/**
	 * 保存列表信息
	 */
	public static void saveCanbieList(ArrayList<CanbieInfo> canbielist, Context act,
			String key) {
		SharedPreferencesObject.saveObject(canbielist, act, key);
	}

	/**
	 * 得到列表信息
	 */
	public static ArrayList<CanbieInfo> getCanbieList(Context cxt, String key) {
		ArrayList<CanbieInfo> canbieList;
		// Same unchecked cast as getCanbieInfo, with CanbieInfo elements.
		if (SharedPreferencesObject.getObject(cxt, key) != null) {
			canbieList = (ArrayList<CanbieInfo>) SharedPreferencesObject.getObject(cxt,
					key);
		} else {
			canbieList = new ArrayList<CanbieInfo>();
		}
		return canbieList;
	}

	/**
	 * 保存其他信息内容
	 */
	public static void saveOtherInfo(OtherInfo otherInfo, Context act,
			String key) {
		SharedPreferencesObject.saveObject(otherInfo, act, key);
	}

	/**
	 * 得到其他信息内容
	 */
	public static OtherInfo getOtherInfo(Context cxt, String key) {
		OtherInfo otherInfo;
		if (SharedPreferencesObject.getObject(cxt, key) != null) {
			otherInfo = (OtherInfo) SharedPreferencesObject.getObject(cxt, key);
		} else {
			otherInfo = new OtherInfo();
		}
		return otherInfo;
	}
	
	/**
	 * 保存身高
	 */
	public static void saveHeight(Context act, String key, String value) {
		// Height is kept as the caller's string; no parsing or unit handling happens here or in
		// getHeight.
		AbSharedUtil.putString(act, key, value);
	}

	/**
	 * 得到身高
	 */
	public static String getHeight(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}
		
	/**
	 * 保存体重
	 */
	public static void saveWeight(Context act, String key, String value) {
		AbSharedUtil.putString(act, key, value);
	}

	/**
	 * 得到体重
	 */
	public static String getWeight(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}
	
	/**
	 * 保存宝宝头像
	 */
	public static void saveBabyIcon(Context act, String key, String value) {
		AbSharedUtil.putString(act, key, value);
	}

	/**
	 * 得到宝宝头像
	 */
	public static String getBabyIcon(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}
	
	/**
	 * 保存宝宝昵称
	 */
	public static void saveBabyNickname(Context act, String key, String value) {
		AbSharedUtil.putString(act, key, value);
	}

	/**
	 * 得到宝宝昵称
	 */
	public static String getBabyNickname(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}

	/**
	 * 保存记录表内容
	 */
	public static void saveRecordList(ArrayList<RecordMenu> recordlist,
			Context act, String key) {
		// Stored through SharedPreferencesObject like the other lists. getRecordList returns a new
		// empty list when nothing is saved.
		SharedPreferencesObject.saveObject(recordlist, act, key);
	}

	/**
	 * 得到记录表内容
	 */
	public static ArrayList<RecordMenu> getRecordList(Context cxt, String key) {
		ArrayList<RecordMenu> recordList;
		if (SharedPreferencesObject.getObject(cxt, key) != null) {
			recordList = (ArrayList<RecordMenu>) SharedPreferencesObject.getObject(cxt,
					key);
		} else {
			recordList = new ArrayList<RecordMenu>();
		}
		return recordList;
	}
	
	/**
	 * 保存该软件的定位地址
	 */
	public static void saveCity(Context act, String key, String value) {
		// LocationUtil writes the city of each fix with error code 0 here, under the CITY key.
		AbSharedUtil.putString(act, key, value);
	}

	/**
	 * 得到该软件当前的定位地址
	 */
	public static String getCity(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}
	
	/**
	 * 保存搜索的地址信息
	 * @param act
	 * @param key
	 * @param value
	 */
	public static void saveSearchCity(Context act, String key,String value) {
		// Same store call as saveCity; the two differ only in the key the caller passes, so
		// passing CITY here would overwrite the located city.
		AbSharedUtil.putString(act, key, value);
	}
	
	/**
	 * 得到搜索的地址
	 * @param cxt
	 * @param key
	 */
	public static String getSearchCity(Context cxt, String key) {
		return AbSharedUtil.getString(cxt, key);
	}
}
