/*
 * Switches the app's language by setting the default Locale and updating the context's Resources
 * configuration in place. initLanguage applies a code saved under "lang" in the default shared
 * preferences, with "zh" as the fallback. chooseLanguage applies a code passed in and accepts only
 * LAN_CHINESE or LAN_ENGLISH.
 */
package com.garteno.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class Language {
	public static final String LAN_CHINESE = "zh";
	public static final String LAN_ENGLISH = "en";
	/**
	 * 日本
	 */
	public static final String LAN_JP = "jr";
	/**
	 * 俄罗斯
	 */
	public static final String LAN_RUSSION = "ru";
	
	/**
	 * 法国
	 */
	public static final String LAN_fr = "fr";
	
	/**
	 * 韩国
	 */
	public static final String LAN_ko = "ko";
	
	/**
	 * 西班牙
	 */
	public static final String LAN_es = "es";
	public static void initLanguage(Context context){
		Configuration c = context.getResources().getConfiguration();
		Locale l = c.locale;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		 String lanPath = sharedPreferences.getString("lang", "zh");
		 // Only a stored value equal to LAN_JP is replaced, by "ja"; any other code is used as
		 // stored.
		 if (LAN_JP.equals(lanPath)) {
			 lanPath = "ja";
		 }
		 // Nothing changes when the current locale's language already matches, e.g. stored "en" on
		 // an "en" configuration.
		 if (!l.getLanguage().equals(lanPath)){
			 l =new Locale(lanPath);
             Locale.setDefault(l);
             c.locale=l;
             context.getResources().updateConfiguration(c,context.getResources().getDisplayMetrics());
		 }
	}
	
    public static boolean chooseLanguage(Context mContext, String index) {
        Locale l = null;
        // index must be non-null; any code other than the two handled, e.g. "fr", returns false
        // and leaves the locale as it was.
        if (index.equals(LAN_CHINESE)) {
            l = new Locale(LAN_CHINESE);
        } else if (index.equals(LAN_ENGLISH)) {
            l = new Locale(LAN_ENGLISH);
        }
        if (l == null)
            return false;
        Resources resources = mContext.getResources();// 获得res资源对象
        Locale.setDefault(l);
        Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        config.locale = l;
        resources.updateConfiguration(config, dm);
        return true;
    }
}
