package com.brarator.asp.cherry.mpsui.fontresize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Font size slider: a line with grade marks, a small "A" on the left, "标准" over the standard grade
 * and a large "A" on the right; the slider snaps to a grade.
 */
public class FontResizeView extends View {

    public interface OnFontChangeListener {
        void onFontChange(float fontSize);
    }

    private static final int GRADES = 6;
    private static final int STANDARD_GRADE = 1;

    private int leftTextColor = 0xFF333333;
    private int middleTextColor = 0xFF333333;
    private int rightTextColor = 0xFF333333;
    private int lineColor = 0xFF999999;
    private int sliderColor = 0xFFFFFFFF;
    private int sliderShadowColor = 0xFFCCCCCC;
    private int grade = STANDARD_GRADE;
    private OnFontChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FontResizeView(Context context) {
        this(context, null);
    }

    public FontResizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontResizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLeftTextColor(int color) {
        leftTextColor = color;
        invalidate();
    }

    public void setMiddleTextColor(int color) {
        middleTextColor = color;
        invalidate();
    }

    public void setRightTextColor(int color) {
        rightTextColor = color;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setSliderColor(int color) {
        sliderColor = color;
        invalidate();
    }

    public void setSliderShadowColor(int color) {
        sliderShadowColor = color;
        invalidate();
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        this.listener = listener;
    }

    /** Font scale of the current grade: 0.875 at the smallest grade, 1.0 at the standard one, +0.125 a grade. */
    public float getFontScale() {
        return 1f + (grade - STANDARD_GRADE) * 0.125f;
    }

    private float lineStart() {
        return getWidth() * 0.15f;
    }

    private float lineEnd() {
        return getWidth() * 0.85f;
    }

    private float gradeX(int g) {
        return lineStart() + (lineEnd() - lineStart()) * g / (GRADES - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float span = lineEnd() - lineStart();
        if (span <= 0) {
            return false;
        }
        int g = Math.round((event.getX() - lineStart()) / span * (GRADES - 1));
        g = Math.max(0, Math.min(GRADES - 1, g));
        if (g != grade) {
            grade = g;
            invalidate();
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onFontChange(getFontScale());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.65f;
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(density);
        paint.setColor(lineColor);
        canvas.drawLine(lineStart(), y, lineEnd(), y, paint);
        for (int g = 0; g < GRADES; g++) {
            canvas.drawLine(gradeX(g), y - 4 * density, gradeX(g), y + 4 * density, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
        paint.setColor(leftTextColor);
        canvas.drawText("A", gradeX(0), y - 16 * density, paint);
        paint.setTextSize(16 * density);
        paint.setColor(middleTextColor);
        canvas.drawText("标准", gradeX(STANDARD_GRADE), y - 16 * density, paint);
        paint.setTextSize(24 * density);
        paint.setColor(rightTextColor);
        canvas.drawText("A", gradeX(GRADES - 1), y - 16 * density, paint);
        float r = 12 * density;
        paint.setColor(sliderShadowColor);
        canvas.drawCircle(gradeX(grade), y + density, r + density, paint);
        paint.setColor(sliderColor);
        canvas.drawCircle(gradeX(grade), y, r, paint);
    }
}
