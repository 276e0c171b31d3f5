// Stand-in for andbase's AbRequestParams: the form fields and files of one request.
package com.ab.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AbRequestParams {

	Map<String, String> urlParams = new LinkedHashMap<String, String>();
	Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (key != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) {
		if (key != null && file != null) {
			fileParams.put(key, file);
		}
	}

	public List<String> getParamsList() {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			list.add(e.getKey() + "=" + e.getValue());
		}
		return list;
	}

	public String getParamString() {
		return AbHttpClient.encode(urlParams);
	}
}
