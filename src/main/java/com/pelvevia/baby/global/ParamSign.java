/*
 * Signs a request by joining keys and values in the TreeMap's ascending key order, appending the
 * secret, and hashing that UTF-8 text with MD5 into 32 lowercase hex characters; for {b=2, a=1}
 * with secret s, the hashed text is a1b2s.
 */
package com.pelvevia.baby.global;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：按键名排序的 键值 连在一起，后接密钥，取 MD5（小写十六进制）
 */
public class ParamSign {

	public static String value(TreeMap<String, String> params, String secret) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// A null value adds nothing, so a=null and a="" sign alike.
			sb.append(e.getKey()).append(e.getValue() == null ? "" : e.getValue());
		}
		sb.append(secret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff gives 0 to 255 and %02x pads to two digits, so byte 5 becomes 05 and
				// byte -1 becomes ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Every Java platform must provide MD5 and UTF-8, so this path is not expected to run;
			// callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
