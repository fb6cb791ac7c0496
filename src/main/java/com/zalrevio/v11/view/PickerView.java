package com.zalrevio.v11.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A wheel of texts: the selected one in the middle, its neighbours above and below; drag to pick. */
public class PickerView extends View {
    private List<String> data = new ArrayList<>();
    private int selected;
    private float offset, lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setData(List<String> data) {
        this.data = data;
        selected = 0;
        invalidate();
    }

    public void setSelected(int index) {
        selected = index;
        offset = 0;
        invalidate();
    }

    public String getSelected() {
        return data.get(selected);
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (paint.getTextSize() * 4), widthMeasureSpec),
                resolveSize((int) (rowHeight() * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float baseline = getHeight() / 2f + offset - (paint.ascent() + paint.descent()) / 2;
        for (int k = -2; k <= 2; k++) {
            int i = selected + k;
            if (i < 0 || i >= data.size()) {
                continue;
            }
            paint.setColor(k == 0 ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(data.get(i), getWidth() / 2f, baseline + k * rowHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by half a row brings the previous text to the middle, up the next.
                while (offset > rowHeight() / 2 && selected > 0) {
                    selected--;
                    offset -= rowHeight();
                }
                while (offset < -rowHeight() / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += rowHeight();
                }
                break;
            default:
                offset = 0;
        }
        invalidate();
        return true;
    }
}
