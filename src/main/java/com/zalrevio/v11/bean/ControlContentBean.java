/*
 * Holds view attributes as strings and normalises some of them on the way in or out. Image
 * references have every "mipmap" turned into "drawable" when set. Background, text colour and
 * style lose a fixed prefix or substring when read, so the stored value and the returned value
 * differ.
 */
package com.zalrevio.v11.bean;

public class ControlContentBean {
	private String ID;
	private String src;
	private String text;
	private String textColor;
	private String background;
	private String thumb;
	private String button;
	private String progressDrawable;
	private String include;
	private String drawableLeft;
	private String drawableRight;
	private String hint;
	private String style;

	private String toDrawablePath(String in) {
		if (in != null) {
			return in.replace("mipmap", "drawable");
		}
		return null;
	}

	public String getDrawableLeft() {
		return drawableLeft;
	}

	public void setDrawableLeft(String drawableLeft) {
		this.drawableLeft = toDrawablePath(drawableLeft);
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = toDrawablePath(thumb);
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getButton() {
		return button;
	}

	public String getDrawableRight() {
		return drawableRight;
	}

	public void setDrawableRight(String drawableRight) {
		this.drawableRight = toDrawablePath(drawableRight);
	}

	public String getProgressDrawable() {
		return progressDrawable;
	}

	/**
	 * Unlike the image setters, progressDrawable is stored without the mipmap conversion.
	 */
	public void setProgressDrawable(String progressDrawable) {
		this.progressDrawable = progressDrawable;
	}

	public String getInclude() {
		return include;
	}

	public void setInclude(String include) {
		this.include = toDrawablePath(include);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getBackground() {
		if (background == null) {
			return null;
		}
		return background.replace("android:background=", "");
	}

	public void setBackground(String background) {
		this.background = toDrawablePath(background);
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = toDrawablePath(src);
	}

	public String getTextColor() {
		if (textColor == null) {
			return null;
		}
		return textColor.replace("android:textColor=", "");
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getStyle() {
		if (style == null) {
			return null;
		}
		// Removes every "<View" substring from the stored style text, wherever it appears, not
		// only at the start.
		return style.replace("<View", "");
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
