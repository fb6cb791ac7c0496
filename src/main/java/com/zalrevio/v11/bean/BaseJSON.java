/*
 * Carries the data, error code, deprecation and error message strings of a response. Only setData
 * turns null into an empty string, so getData returns "" after setData(null) but null if setData
 * was never called; the other setters store values unchanged.
 */
package com.zalrevio.v11.bean;

public class BaseJSON {
	private String data;
	private String errCode;
	private String deprecated;
	private String errMsg;

	private String isNull(String in) {
		if (in == null) {
			return "";
		} else
			return in;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = isNull(data);
	
	}
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getDeprecated() {
		return deprecated;
	}

	public void setDeprecated(String deprecated) {
		this.deprecated = deprecated;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

}
