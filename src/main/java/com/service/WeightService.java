/*
 * Fetches weight charts, fetal-movement charts and weight history from a mobile server and turns
 * the JSON replies into model objects. Each public method builds a parameter map from the caller's
 * model and appends the path to the base address from SppaConstant. It then sends the request
 * through BaseAuthenicationHttpClient, or through an image upload for fetal data, and reads
 * "message" and "ret" plus its own fields. Each call waits for the reply, because the response
 * string is returned directly. Every method catches all exceptions and logs them. It returns null
 * if the failure came before the result object was created, otherwise a partly filled object.
 */
package com.service;

import android.content.Context;
import android.util.Log;

import com.pelvevia.baby.util.BaseAuthenicationHttpClient;
import com.pelvevia.baby.util.FileUtil;
import com.pelvevia.baby.util.FormFile;
import org.json.JSONArray;
import org.json.JSONObject;
import com.model.FetalDetailArray;
import com.model.FetalDetailInfo;
import com.model.FetalInfo;
import com.model.QuestionInfo;
import com.model.UserWeightParam;
import com.model.WeightDetailArray;
import com.model.WeightHistoryArray;
import com.model.WeightHistoryInfo;
import com.model.WeightInfo;
import com.fendavo.SppaConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeightService{
	
	/**
	 * Reply key holding the status code, copied as a string into each result's ref field.
	 */
	public static final String META_CODE = "ret";
	/**
	 * Reply key holding the server's text, copied into each result's msg field.
	 */
	public static final String META_MESSAGE = "message";
	
    /**
     * Passed to every _doRequest call; fetal uploads with a file do not use it.
     */
    private Context _context;
    private String weight;
    private String measureDate;
    
    public WeightService(Context context) {
    	_context = context;
    }

	/**
	 * Requests the weight chart at path and fills a WeightDetailArray from its three sections. The
	 * reply needs "day", "week" and "total" objects, each with "ymax", "ymin" and a "data" array.
	 * A missing key throws before detail exists, so the method returns null.
	 */
	public WeightDetailArray getWeightData(UserWeightParam userWeightParam,String path){
		WeightDetailArray detail = null;
		try {		
			// path is appended directly to the base address, so the caller picks the endpoint.
			String requestUrl = SppaConstant.getIPmobile()+path;
			Map<String, String> params = new HashMap<String, String>();
			params.put("signature", userWeightParam.signature);
			params.put("version", userWeightParam.version);
			params.put("userID", userWeightParam.userID);
			params.put("deviceType", userWeightParam.deviceType);
			params.put("userType", userWeightParam.userType);
			params.put("platformID",userWeightParam.platformID);
			params.put("udid", userWeightParam.udid);
			Log.i("params", params +"");
			String result = BaseAuthenicationHttpClient._doRequest(_context,requestUrl, params);
			Log.i("getWeightData", result);
			JSONObject weightdetail = new JSONObject(result);
			JSONObject weightmaxmin = weightdetail.getJSONObject("day");
			JSONObject avgmaxmin = weightdetail.getJSONObject("week");
			JSONObject yearmaxmin = weightdetail.getJSONObject("total");
			JSONArray weightdata = weightmaxmin.getJSONArray("data");
			JSONArray avgdata = avgmaxmin.getJSONArray("data");
			JSONArray yeardata = yearmaxmin.getJSONArray("data");
			detail = new WeightDetailArray();
			detail.msg = weightdetail.getString(META_MESSAGE);
			detail.ref = weightdetail.getString(META_CODE);	
			// Day bounds go to dayYmax/dayYmin, week bounds to dayAvgYmax/dayAvgYmin, and total
			// bounds to weekAvgYmax/weekAvgYmin.
			detail.dayYmax = weightmaxmin.getLong("ymax");
			detail.dayYmin = weightmaxmin.getLong("ymin");
			detail.dayAvgYmax = avgmaxmin.getLong("ymax");
			detail.dayAvgYmin = avgmaxmin.getLong("ymin");
			detail.weekAvgYmax = yearmaxmin.getLong("ymax");
			detail.weekAvgYmin = yearmaxmin.getLong("ymin");
			detail.dayData = new ArrayList<WeightInfo>();

			// Each data item becomes a WeightInfo in reply order; "actual" and "time" are
			// required, so an item lacking either ends parsing and leaves the later lists unset.
			for (int i = 0; i < weightdata.length(); i++) {
				JSONObject weightitem = weightdata.getJSONObject(i);
				WeightInfo weight = new WeightInfo();
				weight.weight = weightitem.getInt("actual");
				// An empty string marks a missing bound and leaves min as WeightInfo initializes
				// it; for example {"actual":60,"min":"","max":"70"} sets weight 60 and max 70
				// only. A numeric min reads through getString as its text, so it passes the check.
				if(!weightitem.getString("min").equals("")){
					weight.min = weightitem.getInt("min");
				}
				if(!weightitem.getString("max").equals("")){
					weight.max = weightitem.getInt("max");
				}
				weight.measureDate = weightitem.getString("time");		
				detail.dayData.add(weight);
				
			}
			detail.weekAvg = new ArrayList<WeightInfo>();
			// Same per-item rules as the day loop, filling weekAvg from the week section.
			for (int i = 0; i < avgdata.length(); i++) {
				JSONObject weightitem = avgdata.getJSONObject(i);
				WeightInfo weightavg = new WeightInfo();
				weightavg.weight = weightitem.getInt("actual");
				if(!weightitem.getString("min").equals("")){
					weightavg.min = weightitem.getInt("min");
				}
				if(!weightitem.getString("max").equals("")){
					weightavg.max = weightitem.getInt("max");
				}
				weightavg.measureDate = weightitem.getString("time");
				detail.weekAvg.add(weightavg);
			}
			detail.yearAvg = new ArrayList<WeightInfo>();
			// Same per-item rules again, filling yearAvg from the total section.
			for(int j=0;j<yeardata.length();j++){
				JSONObject weightitem = yeardata.getJSONObject(j);
				WeightInfo weightyearavg = new WeightInfo();
				weightyearavg.weight = weightitem.getInt("actual");
				if(!weightitem.getString("min").equals("")){
					weightyearavg.min = weightitem.getInt("min");
				}
				if(!weightitem.getString("max").equals("")){
					weightyearavg.max = weightitem.getInt("max");
				}
				weightyearavg.measureDate = weightitem.getString("time");
				detail.yearAvg.add(weightyearavg);
			}
			Log.d("getWeightData", "catch之前:e");	
		} catch (Exception e) {
			Log.d("getWeightData", e + "##catch之后:e");
		}
		return detail;
	}
	
    /**
     * Requests the fetal-movement chart and fills a FetalDetailArray with day, week and total
     * lists of min, max and actual values.
     */
    public FetalDetailArray getFetalData(FetalInfo fetalInfo,FormFile[] files)
    {
    	FetalDetailArray detail = null;
    	try{
			String requestUrl = SppaConstant.getIPmobile()+"fetalmove/chart";
			Map<String, String> params = new HashMap<String, String>(); 
			params.put("signature", fetalInfo.signature);
			params.put("version", fetalInfo.version);
			params.put("userID", fetalInfo.userID);
			params.put("platformID",fetalInfo.platformID);
			params.put("udid",fetalInfo.udid);
			Log.i("getFetalData params",params+"");
	        String result = null;
            // With at least one file, only files[0] is sent, through FileUtil.postWithImage with
            // "avatar" and "temp.png"; with null or an empty array the plain authenticated request
            // is used.
            if(files!=null && files.length>0){
            	Log.d("getFetalData","##files != null");  
				result =  FileUtil.postWithImage(requestUrl,params, "avatar", "temp.png", files[0].getData());
			}else{
				Log.d("getFetalData","##files == null");  
				result = BaseAuthenicationHttpClient._doRequest(_context,requestUrl, params);
			}
			Log.i("getFetalData", result);
			JSONObject fetalresult = new JSONObject(result);
			// detail is created before the sections are read, so a missing section still returns
			// an object carrying msg and ref but null lists.
			detail = new FetalDetailArray();
			detail.msg = fetalresult.getString(META_MESSAGE);
			detail.ref = fetalresult.getString(META_CODE);
			JSONObject weightmaxmin = fetalresult.getJSONObject("day");
			JSONObject avgmaxmin = fetalresult.getJSONObject("week");
			JSONObject yearmaxmin = fetalresult.getJSONObject("total");
			JSONArray dayJsArray = weightmaxmin.getJSONArray("data");
			JSONArray weekJsArray = avgmaxmin.getJSONArray("data");
			JSONArray yearJsArray = yearmaxmin.getJSONArray("data");
			
			detail.day = new ArrayList<FetalDetailInfo>();
			for (int i = 0; i < dayJsArray.length(); i++) {
				JSONObject weightitem = dayJsArray.getJSONObject(i);
				FetalDetailInfo weight = new FetalDetailInfo();
				// Unlike getWeightData, min and max have no empty-string check here. An item whose
				// min is "" throws, leaving this list partly filled and the later lists null.
				weight.min = weightitem.getInt("min");
				weight.max = weightitem.getInt("max");
				weight.actual = weightitem.getInt("actual");
				detail.day.add(weight);	
			}
			
			detail.week = new ArrayList<FetalDetailInfo>();
			for (int i = 0; i < weekJsArray.length(); i++) {
				JSONObject weightitem = weekJsArray.getJSONObject(i);
				FetalDetailInfo weightavg = new FetalDetailInfo();
				weightavg.min = weightitem.getInt("min");
				weightavg.max = weightitem.getInt("max");
				weightavg.actual = weightitem.getInt("actual");			
				detail.week.add(weightavg);
			}
			detail.total = new ArrayList<FetalDetailInfo>();
			for(int j=0;j<yearJsArray.length();j++){
				JSONObject weightitem = yearJsArray.getJSONObject(j);
				FetalDetailInfo weightyearavg = new FetalDetailInfo();
				weightyearavg.min = weightitem.getInt("min");
				weightyearavg.max = weightitem.getInt("max");
				weightyearavg.actual = weightitem.getInt("actual");
				detail.total.add(weightyearavg);
			}
				
			Log.d("FetalDetailArray", "catch之前:e");
        }catch(Exception ex)
        {
        	Log.d("FetalDetailArray", ex + "##catch之后:e");
        }
		return detail;
    }
    
    /**
     * Requests one page of weight history; the caller's page number is sent as text, and the
     * reply's page and pages are kept so the caller can tell whether more pages remain.
     */
    public WeightHistoryArray getWeightHistory(QuestionInfo userWeightParam,String path){
		WeightHistoryArray detail = null;
    	try{
			String requestUrl = SppaConstant.getIPmobile()+path;
			Map<String, String> params = new HashMap<String, String>();
			params.put("signature", userWeightParam.signature);
			params.put("version", userWeightParam.version);
			params.put("userID", userWeightParam.userID);
			params.put("page",userWeightParam.page+"");
			params.put("platformID", userWeightParam.platformID);
			params.put("udid", userWeightParam.udid);		
			Log.i("WeightHistory params",""+params);
			String result = BaseAuthenicationHttpClient._doRequest(_context,requestUrl, params);
			Log.i("WeightHistoryArray", result);
			JSONObject weightresult = new JSONObject(result);
			// A missing "list" throws before detail exists, so the method returns null.
			JSONArray weighthistorylist = weightresult.getJSONArray("list");
			detail = new WeightHistoryArray();
			detail.msg = weightresult.getString(META_MESSAGE);
			detail.ref = weightresult.getString(META_CODE);
			detail.page = weightresult.getInt("page");
			detail.pages = weightresult.getInt("pages");
			detail.item = new ArrayList<WeightHistoryInfo>();
			// Each entry keeps value, id and time as strings, so a numeric value arrives as its
			// text, e.g. 60.5 becomes "60.5".
			for(int i=0;i<weighthistorylist.length();i++){
				JSONObject historyitem = weighthistorylist.getJSONObject(i);
				WeightHistoryInfo historyinfo = new WeightHistoryInfo();
				historyinfo.weight = historyitem.getString("value");
				historyinfo.id = historyitem.getString("id");
				historyinfo.time = historyitem.getString("time");
				detail.item.add(historyinfo);
			}
			Log.d("WeightHistoryArray", "catch之前:e");
    	}catch(Exception ex)
    	{
    		Log.d("WeightHistoryArray",ex+"##catch之后:e");
    	}
    	return detail;
    }

    /**
     * Deletes the history entry whose id the caller sets; only msg and ref are read back, and the
     * page fields and item list stay unset.
     */
    public WeightHistoryArray delWeightHistory(QuestionInfo userWeightParam,String path){
		WeightHistoryArray detail = null;
		try{
			String requestUrl = SppaConstant.getIPmobile()+path;
			Map<String, String> params = new HashMap<String, String>();
			params.put("signature", userWeightParam.signature);
			params.put("version", userWeightParam.version);
			params.put("userID", userWeightParam.userID);
			params.put("id",userWeightParam.id+"");
			params.put("platformID", userWeightParam.platformID);
			params.put("udid", userWeightParam.udid);

			Log.i("WeightHistory params",""+params);
			String result = BaseAuthenicationHttpClient._doRequest(_context,requestUrl, params);
			Log.i("WeightHistoryArray", result);
			JSONObject weightresult = new JSONObject(result);
			detail = new WeightHistoryArray();
			detail.msg = weightresult.getString(META_MESSAGE);
			detail.ref = weightresult.getString(META_CODE);
			
			Log.d("WeightHistoryArray", "catch之前:e");
		}catch(Exception ex)
		{
			Log.d("WeightHistoryArray",ex+"##catch之后:e");
		}
		return detail;
	}
}
