// Stand-in for andbase's AbRequestParams: the form fields and files of one request. A file's bytes are
// read when it is put, so the caller may delete the file before the worker thread sends it; a file that
// cannot be read is left out.
package com.ab.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AbRequestParams {

	Map<String, String> urlParams = new LinkedHashMap<String, String>();
	Map<String, AbHttpClient.Upload> fileParams = new LinkedHashMap<String, AbHttpClient.Upload>();

	public void put(String key, String value) {
		if (key != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) {
		if (key != null && file != null) {
			try {
				fileParams.put(key, new AbHttpClient.Upload(file));
			} catch (java.io.IOException e) {
				// andbase fails such a part when it sends; the stand-in sends the rest
			}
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
