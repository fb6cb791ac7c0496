/*
 * Holds three integer codes and one URL for each of two board variants, 5350 and 7688, filled
 * through setters. The getCode1, getCode2 and getCode3 methods take a board id and return the
 * matching code, so callers do not branch themselves. The URLs have no such selector and are read
 * directly.
 */
package com.zalrevio.v11.bean;

import com.zalrevio.sdk.factory.PrintFactory;

/** 
 * Info:5350与7688全局适配 
 */
public class clinkBean {

	private int code_7688_1;
	private int code_7688_2;
	private int code_7688_3;

	private int code_5350_1;
	private int code_5350_2;
	private int code_5350_3;

	private String url_7688;
	private String url_5350;

	public int getCode_7688_1() {
		return code_7688_1;
	}

	public void setCode_7688_1(int code_7688_1) {
		this.code_7688_1 = code_7688_1;
	}

	public int getCode_7688_2() {
		return code_7688_2;
	}

	public void setCode_7688_2(int code_7688_2) {
		this.code_7688_2 = code_7688_2;
	}

	public int getCode_7688_3() {
		return code_7688_3;
	}

	public void setCode_7688_3(int code_7688_3) {
		this.code_7688_3 = code_7688_3;
	}

	public int getCode_5350_1() {
		return code_5350_1;
	}

	public void setCode_5350_1(int code_5350_1) {
		this.code_5350_1 = code_5350_1;
	}

	public int getCode_5350_2() {
		return code_5350_2;
	}

	public void setCode_5350_2(int code_5350_2) {
		this.code_5350_2 = code_5350_2;
	}

	public int getCode_5350_3() {
		return code_5350_3;
	}

	public void setCode_5350_3(int code_5350_3) {
		this.code_5350_3 = code_5350_3;
	}

	public String getUrl_7688() {
		return url_7688;
	}

	public void setUrl_7688(String url_7688) {
		this.url_7688 = url_7688;
	}

	public String getUrl_5350() {
		return url_5350;
	}

	public void setUrl_5350(String url_5350) {
		this.url_5350 = url_5350;
	}

	/**
	 * Only an exact match with PrintFactory.I_CPU_5350 picks the 5350 value, and any other id,
	 * unknown ones included, falls through to 7688. For example, getCode1(PrintFactory.I_CPU_5350)
	 * returns code_5350_1, while any other argument returns code_7688_1.
	 */
	public int getCode1(int pcba) {
		if (pcba == PrintFactory.I_CPU_5350) {
			return code_5350_1;
		} else {
			return code_7688_1;
		}
	}

	public int getCode2(int pcba) {
		if (pcba == PrintFactory.I_CPU_5350) {
			return code_5350_2;
		} else {
			return code_7688_2;
		}
	}

	public int getCode3(int pcba) {
		if (pcba == PrintFactory.I_CPU_5350) {
			return code_5350_3;
		} else {
			return code_7688_3;
		}
	}

}
