package com.zalrevio.v11.factory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

/**
 * Sizes and places views from code. Each method keeps the view's own layout params (and with
 * them the parent's rules) and changes only what its name says; a view not yet in a layout gets
 * params of the parent type the name gives.
 */
public class WidgetController {

    public static void setLinearLayoutViewWH(View view, int w, int h) {
        setWH(view, w, h, new LinearLayout.LayoutParams(w, h));
    }

    public static void setRelativeLayoutViewWH(View view, int w, int h) {
        setWH(view, w, h, new RelativeLayout.LayoutParams(w, h));
    }

    public static void setRadioGroupViewWH(View view, int w, int h) {
        setWH(view, w, h, new RadioGroup.LayoutParams(w, h));
    }

    /** Width, height and the left, top, right and bottom margins. */
    public static void setRadioGroupViewWHMargin(View view, int w, int h, int left, int top, int right, int bottom) {
        setWH(view, w, h, new RadioGroup.LayoutParams(w, h));
        setMargins(view, left, top, right, bottom);
    }

    /** Places the view at x, y (left and top margins) inside its RelativeLayout. */
    public static void setLayout(View view, int x, int y) {
        setMargins(view, x, y, null, null);
    }

    /** Left margin inside a LinearLayout. */
    public static void setLayoutLinearLayoutX(View view, int x) {
        setMargins(view, x, null, null, null);
    }

    private static void setWH(View view, int w, int h, ViewGroup.LayoutParams fresh) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = fresh;
        }
        params.width = w;
        params.height = h;
        view.setLayoutParams(params);
    }

    private static void setMargins(View view, Integer left, Integer top, Integer right, Integer bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams margins;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            margins = (ViewGroup.MarginLayoutParams) params;
        } else if (params != null) {
            margins = new RelativeLayout.LayoutParams(params);
        } else {
            margins = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (left != null) margins.leftMargin = left;
        if (top != null) margins.topMargin = top;
        if (right != null) margins.rightMargin = right;
        if (bottom != null) margins.bottomMargin = bottom;
        view.setLayoutParams(margins);
    }
}
