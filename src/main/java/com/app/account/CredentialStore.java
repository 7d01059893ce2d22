/*
 * Keeps key/value credentials in one private SharedPreferences file, with a static in-memory map
 * in front of it so repeated reads skip disk access and decoding. Values are written through the
 * map and stored as Base64 of their bytes XORed with 88, and decode reverses that on read.
 * loadCredentials fills the map from every stored entry at once. The same file also holds a
 * remember_password boolean, which loadCredentials drops before decoding.
 */
package com.app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CredentialStore {
	/**
	 * Shared by every caller for the life of the process; holds decoded values under the same keys
	 * as the preferences file.
	 */
	private static Map credentialCache = new HashMap();

	public static final String getCredential(Context context, String key) {
		String s = null;
		if (!TextUtils.isEmpty(key)) {
			s = (String) credentialCache.get(key);
			// A cache miss or a cached empty value falls through to the file; a value found there
			// is decoded once and cached, so the next call is served from memory.
			if (TextUtils.isEmpty(s)) {
				SharedPreferences sharedpreferences = context
						.getSharedPreferences("abc_dwp_xxx", Context.MODE_PRIVATE);
				String stored = sharedpreferences.getString(key, null);
				if (!TextUtils.isEmpty(stored)) {
					s = decode(stored);
					credentialCache.put(key, s);
				} else {
					// Nothing is cached when the file has no value, so a later save is seen on the
					// next call.
					s = null;
				}
			}
		}
		return s;
	}

	// XORs every byte with 0x58, then Base64-encodes the result
	private static String encode(String s) {
		byte bytes[] = s.getBytes();
		for (int i = 0; i < bytes.length; i++)
			bytes[i] ^= 88;

		return new String(Base64.encode(bytes, 0));
	}

	public static final void saveCredential(Context context, String key,
			String value) {
		// Null or empty keys and values are ignored: nothing is cached or written for them.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			credentialCache.put(key, value);
			if (!TextUtils.isEmpty(value)) {
				String value_e = encode(value);
				SharedPreferences sharedpreferences = context
						.getSharedPreferences("abc_dwp_xxx", Context.MODE_PRIVATE);
				sharedpreferences.edit().putString(key, value_e).commit();
			}
		}
	}

	public static void setRememberPassword(Context context,
			boolean rememberPassword) {
		SharedPreferences spf = context.getSharedPreferences("abc_dwp_xxx",
				Context.MODE_PRIVATE);
		spf.edit().putBoolean("remember_password", rememberPassword).commit();
	}

	public static boolean isRememberPassword(Context context) {
		SharedPreferences spf = context.getSharedPreferences("abc_dwp_xxx",
				Context.MODE_PRIVATE);
		// Defaults to true when the flag has never been set.
		return spf.getBoolean("remember_password", true);
	}

	// Reverses encode: Base64-decodes, then XORs every byte with 0x58
	private static String decode(String s) {
		byte bytes[] = Base64.decode(s.getBytes(), 0);
		for (int i = 0; i < bytes.length; i++)
			bytes[i] ^= 88;

		return new String(bytes);
	}

	public static final void removeCredential(Context context, String key) {
		// Clearing the map as well as the file keeps getCredential from returning a stale cached
		// value.
		credentialCache.remove(key);
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"abc_dwp_xxx", 0);
		sharedpreferences.edit().remove(key).commit();
	}

	public static boolean loadCredentials(Context context) {
		// Runs only while the map is empty, so once any entry has been cached this call loads
		// nothing more.
		if (credentialCache.isEmpty()) {
			SharedPreferences sharedpreferences = context.getSharedPreferences(
					"abc_dwp_xxx", 0);
			Map map = sharedpreferences.getAll();
			// The boolean flag must go first, because every remaining value is cast to String and
			// decoded.
			map.remove("remember_password");
			Iterator iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator
						.next();
				String s = (String) entry.getKey();
				String s1 = (String) entry.getValue();
				s1 = decode(s1);
				credentialCache.put(s, s1);
			}
		}
		return true;
	}
}
