package com.zalrevio.v11.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridView_c extends GridView {
	
	public GridView_c(Context context) {
		super(context);

	}

	public GridView_c(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public GridView_c(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Grid that measures the full height of all its rows, for use inside another scrolling
	 * container.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits, since the top two bits of a MeasureSpec
		// hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
