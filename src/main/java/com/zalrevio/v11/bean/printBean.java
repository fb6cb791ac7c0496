/*
 * Holds three integer codes and one URL for each of two models, T1200 and T1300, which are set and
 * read field by field.
 */
package com.zalrevio.v11.bean;

/** 
 * Info: T1200/T1300全局适配
 */
public class printBean {

	/**
	 * Unlike clinkBean, no method picks a model, so callers choose between the T1200 and T1300
	 * getters themselves. Unset codes read as 0 and unset URLs as null.
	 */
	private int code_T1200_1;
	private int code_T1200_2;
	private int code_T1200_3;

	private int code_T1300_1;
	private int code_T1300_2;
	private int code_T1300_3;

	private String url_T1200;
	private String url_T1300;

	public int getCode_T1200_1() {
		return code_T1200_1;
	}

	public void setCode_T1200_1(int code_T1200_1) {
		this.code_T1200_1 = code_T1200_1;
	}

	public int getCode_T1200_2() {
		return code_T1200_2;
	}

	public void setCode_T1200_2(int code_T1200_2) {
		this.code_T1200_2 = code_T1200_2;
	}

	public int getCode_T1200_3() {
		return code_T1200_3;
	}

	public void setCode_T1200_3(int code_T1200_3) {
		this.code_T1200_3 = code_T1200_3;
	}

	public int getCode_T1300_1() {
		return code_T1300_1;
	}

	public void setCode_T1300_1(int code_T1300_1) {
		this.code_T1300_1 = code_T1300_1;
	}

	public int getCode_T1300_2() {
		return code_T1300_2;
	}

	public void setCode_T1300_2(int code_T1300_2) {
		this.code_T1300_2 = code_T1300_2;
	}

	public int getCode_T1300_3() {
		return code_T1300_3;
	}

	public void setCode_T1300_3(int code_T1300_3) {
		this.code_T1300_3 = code_T1300_3;
	}

	public String getUrl_T1200() {
		return url_T1200;
	}

	public void setUrl_T1200(String url_T1200) {
		this.url_T1200 = url_T1200;
	}

	public String getUrl_T1300() {
		return url_T1300;
	}

	public void setUrl_T1300(String url_T1300) {
		this.url_T1300 = url_T1300;
	}

}
