/*
 * File helpers: a readable size formatter, an assets text reader and a multipart upload.
 * postWithImage builds the whole body in memory: each text field as its own part, then one file
 * part, then the closing boundary. It sends the body through BaseAuthenicationHttpClient's
 * openConnection and readResponse, so it shares their timeouts, cookie handling and address
 * override.
 */
package com.pelvevia.baby.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 文件工具: 大小格式化、读取 assets、带图片的表单上传
 */
public class FileUtil {

	private static final String LINE_END = "\r\n";

	/**
	 * 文件大小转成 B / KB / MB / GB 文本
	 */
	public static String getFormatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Sizes below 1024 show as whole bytes; larger ones get two decimals, e.g. 1536 gives
		// "1.50KB" and 5,242,880 gives "5.00MB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * 读取 assets 下的文本文件 (UTF-8), 读不到时返回 ""
	 */
	public static String getFromAssets(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			// The whole file is collected before decoding, so a multi-byte UTF-8 character split
			// across two reads still decodes correctly.
			return new String(buf.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// Any read failure, including a missing asset, returns an empty string rather than
			// null.
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * multipart/form-data POST: 普通参数加一个文件 (字段 field, 文件名 fileName), 返回回复正文
	 */
	public static String postWithImage(String url, Map<String, String> params, String field, String fileName,
			byte[] data) throws IOException {
		// Built from the current time in hex; the boundary text must not occur inside any part's
		// content.
		String boundary = "----pelvevia" + Long.toHexString(System.currentTimeMillis());
		String charset = BaseAuthenicationHttpClient.CHARSET;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				StringBuilder part = new StringBuilder();
				part.append("--").append(boundary).append(LINE_END);
				part.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"").append(LINE_END);
				part.append("Content-Type: text/plain; charset=").append(charset).append(LINE_END);
				part.append(LINE_END);
				// A null value is sent as an empty field.
				part.append(e.getValue() == null ? "" : e.getValue()).append(LINE_END);
				body.write(part.toString().getBytes(charset));
			}
		}
		// Guessed from the file name's extension, e.g. "a.jpg" gives image/jpeg; unknown names
		// fall back to application/octet-stream.
		String type = URLConnection.guessContentTypeFromName(fileName);
		StringBuilder head = new StringBuilder();
		head.append("--").append(boundary).append(LINE_END);
		head.append("Content-Disposition: form-data; name=\"").append(field).append("\"; filename=\"").append(fileName)
				.append("\"").append(LINE_END);
		head.append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append(LINE_END);
		head.append(LINE_END);
		body.write(head.toString().getBytes(charset));
		// Null data still sends the file part, only with empty content.
		if (data != null) {
			body.write(data);
		}
		// A CRLF ends the file bytes, then the boundary with a trailing "--" marks the last part.
		body.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes(charset));

		byte[] bytes = body.toByteArray();
		HttpURLConnection conn = BaseAuthenicationHttpClient.openConnection(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// The exact length is known, so Content-Length is sent and the connection does not buffer
		// the body again.
		conn.setFixedLengthStreamingMode(bytes.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		return BaseAuthenicationHttpClient.readResponse(conn);
	}
}
