// Stand-in for andbase's AbHttpClient, shared by the andbase and afinal HTTP stand-ins: a real form or
// multipart POST over HttpURLConnection. The Java system property "api.server" (e.g.
// http://127.0.0.1:8080) replaces the scheme, host and port of every URL; path and query stay.
package com.ab.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class AbHttpClient {

	/** Status code and body of one answered request. */
	public static class Response {
		public int statusCode;
		public String content;
	}

	public static String serverUrl(String url) {
		String server = System.getProperty("api.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int scheme = url.indexOf("://");
		int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
		String rest = path < 0 ? "/" : url.substring(path);
		return server.replaceAll("/+$", "") + rest;
	}

	public static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** A file put into the params: its name and its bytes, read when it is put (the caller may delete the file at once). */
	public static class Upload {
		final String name;
		final byte[] bytes;

		public Upload(File file) throws java.io.IOException {
			name = file.getName();
			bytes = readAll(new FileInputStream(file));
		}
	}

	public static Response post(String url, Map<String, String> params, Map<String, Upload> files) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod("POST");
		// one connection a request: a kept-alive one may outlive the server it was opened to
		conn.setRequestProperty("Connection", "close");
		conn.setDoOutput(true);
		byte[] body;
		if (files == null || files.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			body = encode(params).getBytes("UTF-8");
		} else {
			String boundary = "----AbHttpBoundary" + System.nanoTime();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Map.Entry<String, String> e : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, Upload> e : files.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().name
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				out.write(e.getValue().bytes);
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			body = out.toByteArray();
		}
		OutputStream os = conn.getOutputStream();
		os.write(body);
		os.close();
		Response r = new Response();
		r.statusCode = conn.getResponseCode();
		InputStream in = r.statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
		r.content = in == null ? "" : new String(readAll(in), "UTF-8");
		conn.disconnect();
		return r;
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
