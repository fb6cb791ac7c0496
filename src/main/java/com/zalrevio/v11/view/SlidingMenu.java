/*
 * A horizontal scroll view whose single LinearLayout child holds a menu and a content panel.
 * Before its first changed layout it sizes the menu to two thirds of the screen width and the
 * content to the full width. Scroll 0 shows the menu, which counts as open; scroll openOffset
 * shows only the content, which counts as closed. open, close, onLayout and onTouchEvent report
 * the state to the hosting ColoredDrawingActivity through setMenuOpen. Touches are taken over only
 * when they start at the far left edge, and a release snaps to whichever state is nearer.
 */
package com.zalrevio.v11.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalrevio.v11.R;
import com.zalrevio.v11.activity.drawing.ColoredDrawingActivity;
import com.zalrevio.v11.util.ScreenUtil;

public class SlidingMenu extends HorizontalScrollView {
	public SlidingMenu(Context context) {
		this(context, null, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// The activity is assigned after delegation, and only in this constructor; open, close,
		// onLayout and onTouchEvent all call it.
		this.activity = (ColoredDrawingActivity) context;
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.isOpen=false;
		screenWidth = ScreenUtil.getScreenWidth(context);

		// 读取自定义属性
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SlidingMenu, defStyle, 0);
		int n = a.getIndexCount();
		// Only attribute index 0 is read into styledWidth, defaulting to 50 dp converted to pixels
		// for the current display.
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case 0:
				// 默认50
				styledWidth = a.getDimensionPixelSize(attr, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
								getResources().getDisplayMetrics()));
				break;

			default:
				break;
			}
		}

		a.recycle();
	}

	private int screenWidth;
	private boolean isOpen;
	private int openOffset;
	private int snapThreshold;
	private int styledWidth;
	private boolean laidOut;
	private ColoredDrawingActivity activity;

	public void toggleSmooth() {
	    // Two thirds of the screen width with integer division, so 1080 gives 720 and 1000 gives
	    // 666; this method scrolls without changing isOpen or telling the activity.
	    int symbolicWidth = ScreenUtil.getScreenWidth(activity) / 3*2;

		// A width of 0 means the view has not been laid out yet, so nothing is scrolled.
		if (getWidth() == 0) {
			return;
		}
		if (isOpen) {
			smoothScrollTo(0, 0);
		} else {
			smoothScrollTo(symbolicWidth, 0);
		}
	}

	public void open() {
		if (!isOpen) {
			smoothScrollTo(0, 0);
			isOpen = true;
			activity.setMenuOpen(isOpen);
		}
	}

	public void close() {
		if (isOpen) {
			smoothScrollTo(openOffset, 0);
			isOpen = false;
			activity.setMenuOpen(isOpen);
		}
	}

	public void toggle() {
		if (isOpen) {
			close();
		} else {
			open();
		}
	}

	public boolean getIsOpen() {
		return isOpen;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only touches starting at the left edge are taken over
			if (!(ev.getX() > screenWidth / 20)) {
				result = true;
			}
			break;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Every changed layout resets to the closed position and tells the activity if it had
			// been open, so isOpen always matches the scroll after a layout change.
			this.scrollTo(openOffset, 0);
			if (isOpen) {
				isOpen = false;
				activity.setMenuOpen(isOpen);
			}
			laidOut = true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Sizes are set only until the first changed layout; for a 1080-pixel screen openOffset is
		// 720 and snapThreshold is 360.
		if (!laidOut) {

			LinearLayout wrapper = (LinearLayout) getChildAt(0);
			ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
			ViewGroup content = (ViewGroup) wrapper.getChildAt(1);

			openOffset = screenWidth / 3 * 2;
			snapThreshold = openOffset/2;


			menu.getLayoutParams().width = openOffset;
			content.getLayoutParams().width = screenWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			// On release the menu snaps: scrolled past half the menu width closes it, otherwise it
			// opens. Only UP and CANCEL are handled here; other events go to the scroll view.
			if (getScrollX() > snapThreshold) {
				// For example, with snapThreshold 360 a release at scrollX 400 closes the menu and
				// one at 300 opens it.
				smoothScrollTo(openOffset, 0);
				isOpen = false;
			} else {
				smoothScrollTo(0, 0);
				isOpen = true;
			}
			// The state is reported on every release, even when it did not change, and the event
			// is consumed.
			activity.setMenuOpen(isOpen);
			result = true;
			break;
		default:
			result = super.onTouchEvent(ev);
			break;
		}
		return result;
	}

}
