/*
 * Stores a Serializable object as a Base64 string of its Java serialization in the private
 * "object_share" preferences file, under a key the caller gives, and turns that string back into
 * an object on read. saveObject and getObject must use the same key. A missing key or any failure
 * while decoding or deserializing gives null, and a failed write is only logged.
 */
package com.pelvevia.baby.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化对象整个存入 SharedPreferences，读出时还是原来的类型；没有时读出 null
 */
public class SharedPreferencesObject {

	private static final String PREFS = "object_share";

	public static void saveObject(Object object, Context context, String key) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			// commit() writes synchronously, so the value is stored when saveObject returns; the
			// Base64 flags here must match the ones getObject decodes with.
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
		} catch (java.io.IOException e) {
			YzLog.e("SharedPreferencesObject", e.toString());
		}
	}

	public static Object getObject(Context context, String key) {
		String value = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
		if (value == null) {
			return null;
		}
		try {
			// The caller casts the result; an object saved as one class must be read back as that
			// class, or the cast fails outside this method.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			YzLog.e("SharedPreferencesObject", e.toString());
			return null;
		}
	}
}
