package com.zalrevio.v11.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A spinning circle shown while a page loads. */
public class ProgressBarCircularIndeterminate extends ProgressBar {

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
