/*
 * Blocking HTTP helper built on HttpURLConnection. Each request starts in openConnection, which
 * rewrites the address through serverUrl, sets the timeouts and attaches the saved cookie. It ends
 * in readResponse, which stores Set-Cookie values in the shared Global.cookies and reads the body
 * as UTF-8 text. _doRequest chooses GET or form POST by whether params is null, and encodeForm
 * builds the URL-encoded body. FileUtil reuses openConnection and readResponse for multipart
 * uploads.
 */
package com.pelvevia.baby.util;

import android.content.Context;
import android.util.Base64;

import com.fendavo.Global;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 同步 HTTP 请求 (在子线程中调用), 返回服务器回复的正文。
 * 会话 cookie 保存在 {@link Global#cookies} 中, 之后的请求带上它。
 * 设置了 Java 系统属性 api.server 时, 请求发往该服务器 (保留路径和查询串)。
 */
public class BaseAuthenicationHttpClient {

	/**
	 * Package-visible, so FileUtil encodes multipart text with the same charset.
	 */
	static final String CHARSET = "UTF-8";
	/**
	 * Milliseconds: 15 s to connect and 30 s between reads.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * 表单 POST
	 */
	public static String _doRequest(Context context, String url, Map<String, String> params) throws IOException {
		// If params is null this becomes a GET, not a POST.
		return _doRequest(context, url, null, null, params);
	}

	/**
	 * userName 不为 null 时带 Basic 认证; params 为 null 时发 GET (地址自带查询串), 否则表单 POST
	 */
	public static String _doRequest(Context context, String url, String userName, String password,
			Map<String, String> params) throws IOException {
		HttpURLConnection conn = openConnection(url);
		if (userName != null) {
			// A null password is sent as empty, e.g. user "a" gives token "a:". NO_WRAP keeps the
			// Base64 value on one line, as a header requires.
			String token = userName + ":" + (password == null ? "" : password);
			conn.setRequestProperty("Authorization",
					"Basic " + Base64.encodeToString(token.getBytes(CHARSET), Base64.NO_WRAP));
		}
		// A GET sends no body, so any query must already be part of url.
		if (params == null) {
			conn.setRequestMethod("GET");
			return readResponse(conn);
		}
		byte[] body = encodeForm(params).getBytes(CHARSET);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
		// The body length is known in advance, so fixed-length streaming sends Content-Length and
		// skips buffering inside the connection.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			// Closing the output completes the body before the response is read.
			out.close();
		}
		return readResponse(conn);
	}

	/**
	 * 旧的 *.php 接口, 同样是表单 POST
	 */
	public static String doRequest(Context context, String url, Map<String, String> params) throws IOException {
		return _doRequest(context, url, null, null, params);
	}

	/**
	 * 有 api.server 时, 用它替换地址的 协议+主机+端口
	 */
	static String serverUrl(String url) throws IOException {
		String server = System.getProperty("api.server");
		if (server == null || server.trim().length() == 0) {
			return url;
		}
		server = server.trim();
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		String file = new URL(url).getFile();
		// A URL with no path gives an empty file, so a leading slash is added to keep server and
		// path apart.
		if (!file.startsWith("/")) {
			file = "/" + file;
		}
		return server + file;
	}

	/** 建立连接, 带上超时和会话 cookie */
	static HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		conn.setRequestProperty("Accept-Charset", CHARSET);
		// Global.cookies holds whatever the last reply with cookies stored through readResponse.
		if (Global.cookies != null) {
			conn.setRequestProperty("Cookie", Global.cookies);
		}
		return conn;
	}

	/** 读取回复正文 (出错状态时读错误流), 并记下服务器设置的 cookie */
	static String readResponse(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			StringBuilder sb = new StringBuilder();
			// The status line has a null key, which equalsIgnoreCase treats as no match, so it is
			// skipped.
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				// 头名大小写不固定
				if (!"Set-Cookie".equalsIgnoreCase(h.getKey())) {
					continue;
				}
				for (String c : h.getValue()) {
					if (sb.length() > 0) {
						sb.append("; ");
					}
					// Only the name=value before the first ';' is kept, e.g. "sid=abc; Path=/"
					// becomes "sid=abc". Several cookies are joined with "; ".
					int semi = c.indexOf(';');
					sb.append(semi >= 0 ? c.substring(0, semi) : c);
				}
			}
			if (sb.length() > 0) {
				// Replaces rather than merges: a reply that sets any cookie overwrites all saved
				// ones, and a reply with none leaves them unchanged.
				Global.cookies = sb.toString();
			}
			// For status 400 and above, the error stream is read, so an error page comes back as
			// text instead of the IOException that getInputStream would throw.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				// getErrorStream can return null, for example when there is no body; that case
				// becomes an IOException carrying the status code.
				throw new IOException("HTTP " + code);
			}
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				return new String(buf.toByteArray(), CHARSET);
			} finally {
				in.close();
			}
		} finally {
			// Runs even when reading fails, so the connection is always released.
			conn.disconnect();
		}
	}

	/**
	 * Keys and values are encoded as UTF-8, with '+' for spaces, in the map's iteration order. A
	 * null value gives "key=" with nothing after it, and an empty map gives an empty body.
	 */
	static String encodeForm(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=');
			if (e.getValue() != null) {
				sb.append(URLEncoder.encode(e.getValue(), CHARSET));
			}
		}
		return sb.toString();
	}
}
