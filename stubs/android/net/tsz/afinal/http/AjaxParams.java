// Stand-in for afinal's AjaxParams: the form fields and files of one request (a file makes it multipart).
// A file's bytes are read when it is put, so the caller may delete the file before the request is sent.
package net.tsz.afinal.http;

import com.ab.http.AbHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

	public final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	public final Map<String, AbHttpClient.Upload> fileParams = new LinkedHashMap<String, AbHttpClient.Upload>();

	public void put(String key, String value) {
		if (key != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		try {
			fileParams.put(key, new AbHttpClient.Upload(file));
		} catch (java.io.IOException e) {
			throw (FileNotFoundException) new FileNotFoundException(file.getPath()).initCause(e);
		}
	}

	public String getParamString() {
		return AbHttpClient.encode(urlParams);
	}
}
