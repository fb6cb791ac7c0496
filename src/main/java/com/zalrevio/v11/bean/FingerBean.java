/*
 * Holds a local HTML reference and one string each for thumb, index, middle, ring and caudal, with
 * plain getters and setters. Every field is a String, and the class implements Serializable, so
 * instances can pass through Java serialization.
 */
package com.zalrevio.v11.bean;

import java.io.Serializable;

public class FingerBean implements Serializable {
	private String localHtml;
	private String thumb;
	private String ring;
	private String index;
	private String middle;
	private String caudal;

	public String getLocalHtml() {
		return localHtml;
	}

	public void setLocalHtml(String localHtml) {
		this.localHtml = localHtml;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getRing() {
		return ring;
	}

	public void setRing(String ring) {
		this.ring = ring;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getMiddle() {
		return middle;
	}

	public void setMiddle(String middle) {
		this.middle = middle;
	}

	public String getCaudal() {
		return caudal;
	}

	public void setCaudal(String caudal) {
		this.caudal = caudal;
	}

}
