/*
 * Thin wrapper around one private SharedPreferences file named by TAG, storing strings and ints
 * with a synchronous commit. getString returns "" when the key is missing or any exception is
 * thrown. The getInt variants differ only in the default they return for a missing key: 0, a value
 * the caller supplies, or -1.
 */
package com.zalrevio.v11.factory;

import android.content.Context;
import android.content.SharedPreferences;

public class SPfactory {
	/**
	 * The preferences file name; values saved under one name are not read back under another.
	 */
	public static String TAG="V11ARTPRONAIL";
	public static void set(String Key,String Value,Context context){
		SharedPreferences share = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);
		 //存入数据
		SharedPreferences.Editor editor = share.edit();
		editor.putString(Key, Value);
		// commit writes to storage before returning, unlike apply.
		editor.commit();
	}
	public static String getString(String Key,Context context){
		//取出数据
		String ID ="";
		try {
			SharedPreferences share = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);
			 // Reading a key stored as an int throws ClassCastException here, which the catch
			 // turns into "".
			 ID =share.getString(Key, "");
		} catch (Exception e) {
			ID = "";
		}
		return ID;
	}
	public static void set(String Key,int Value,Context context){
		SharedPreferences share = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);
		 //存入数据
		SharedPreferences.Editor editor = share.edit();
		editor.putInt(Key, Value);
		editor.commit();
	}
	public static int getInt(String Key,Context context){
		SharedPreferences share = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);
		int ID =share.getInt(Key, 0);
		return ID;
	}
	public static int getInt(String Key, Context context, int defaultValue) {
		SharedPreferences share = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		int ID = share.getInt(Key, defaultValue);
		return ID;
	}
	public static int getInt_1(String Key,Context context){
		SharedPreferences share = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);
		int ID =share.getInt(Key, -1);
		return ID;
	}
}
