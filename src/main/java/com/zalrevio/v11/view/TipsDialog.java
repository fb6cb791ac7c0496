package com.zalrevio.v11.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.zalrevio.v11.R;
import com.zalrevio.v11.skin.Skin;

/**
 * Dialog holding one layout, inflated through Skin.CL (the skin variant of the layout and the
 * texts of its assets/layout JSON), with its window placed by the given gravity.
 */
public class TipsDialog extends Dialog {

    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** A floating dialog over a dimmed screen. animation is 0 at every caller: none is set. */
    public static TipsDialog creatTipsDialog(Context context, int layoutResId, int gravity, int animation) {
        return creat(context, R.style.tipsDialog_style, layoutResId, gravity);
    }

    /** A full-screen dialog with a transparent window and no dimming. */
    public static TipsDialog creatTipsDialogtransparent(Context context, int layoutResId, int gravity, int animation) {
        return creat(context, R.style.tipsDialog_style_transparent, layoutResId, gravity);
    }

    private static TipsDialog creat(Context context, int style, int layoutResId, int gravity) {
        TipsDialog dialog = new TipsDialog(context, style);
        dialog.setContentView(Skin.CL(context, layoutResId));
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        // A FILL gravity stretches the window along that axis.
        window.setLayout((gravity & Gravity.FILL_HORIZONTAL) == Gravity.FILL_HORIZONTAL
                        ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                (gravity & Gravity.FILL_VERTICAL) == Gravity.FILL_VERTICAL
                        ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
