/*
 * Reads and writes string and int values in one private SharedPreferences file named by TAG,
 * committing each write synchronously. Missing keys read as "" for strings, 0 from getInt and −1
 * from getInt_1, letting a caller tell an unset key from a stored 0.
 */
package com.zalrevio.sdk.factory;

import android.content.Context;
import android.content.SharedPreferences;

public class SPfactory {
	/**
	 * Not final, so reassigning it sends every later call to a different file.
	 */
	public static String TAG = "V11ARTPRONAIL";
	/**
	 * Holds the last getString result and is shared by all callers.
	 */
	static String string_result;
	public static void set(String string,String substring,Context mContext){
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences(TAG, 
				Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = mySharedPreferences.edit(); 
		editor.putString(string, substring);
		editor.commit(); 
		
	}
	public static String getString(String string,Context mContext){
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences(TAG, 
				Context.MODE_PRIVATE); 
		string_result = mySharedPreferences.getString(string, "");
		
		return string_result;
	}
	
	public static void set(String string,int substring,Context mContext){
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences(TAG, 
				Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = mySharedPreferences.edit(); 
		editor.putInt(string, substring); 
		editor.commit(); 
		
	}
	
	public static int getInt(String string,Context mContext){
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences(TAG, 
				Context.MODE_PRIVATE); 
		int string_result = mySharedPreferences.getInt(string, 0);
		return string_result;
	}
	public static int getInt_1(String string,Context mContext){
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences(TAG, 
				Context.MODE_PRIVATE); 
		int string_result = mySharedPreferences.getInt(string, -1);
		return string_result;
	}
	
}
