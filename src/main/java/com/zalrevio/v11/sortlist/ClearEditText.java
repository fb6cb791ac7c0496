/*
 * Provides an EditText that shows a clear icon in its right-hand drawable slot only while it has
 * focus and holds text. Releasing a touch over the icon's horizontal band empties the field. The
 * visible state is stored in the compound drawables themselves: the right slot holds the icon when
 * shown and null when hidden.
 */
package com.zalrevio.v11.sortlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zalrevio.v11.R;

public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {
	private Drawable clearIcon;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Index 2 is the right-hand drawable, so an icon set in the layout is used and the bundled
		// one is only a default.
		clearIcon = this.getCompoundDrawables()[2];
		if (null == clearIcon) {
			clearIcon = getResources().getDrawable(R.drawable.shop_drawer_clear);
		}
		// Bounds must be set because setCompoundDrawables draws with the drawable's own bounds;
		// without them it would be drawn with zero size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		this.setOnFocusChangeListener(this);
		this.addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A non-null right drawable means the icon is currently visible, so hidden icons never
		// clear the text.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The hit band runs from the icon's left edge to the right padding; with width
				// 400, right padding 10 and icon width 40 a release at 350 < x < 390 clears. The
				// vertical position is not checked.
				boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					this.setText("");
				}
			}
		}
		// The event still reaches EditText, so normal cursor and focus handling happens even when
		// the text is cleared.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(
				getCompoundDrawables()[0],
				getCompoundDrawables()[1],
				right,
				getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typing shows or hides the icon by length alone; losing focus is what hides it for a
		// non-empty field.
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
