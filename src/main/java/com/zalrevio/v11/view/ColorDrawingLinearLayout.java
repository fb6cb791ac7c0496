/*
 * A LinearLayout that, while setIsOpen(true) is in effect, intercepts every touch event so its
 * children receive none; with the default false, touches pass through normally.
 */
package com.zalrevio.v11.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ColorDrawingLinearLayout extends LinearLayout {

	public ColorDrawingLinearLayout(Context context) {
		super(context);
	}

	public ColorDrawingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isOpen = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

}
