/*
 * A full-size frame holding one 100dp round image button, placed at the bottom right, that the
 * user can drag within the frame's bounds and click. Touches are tracked in both
 * onInterceptTouchEvent and onTouchEvent with the same shared fields, so a drag can start over the
 * child button. A drag begins only when the press started inside the button and the finger moves
 * farther than the system touch slop. Each move shifts the button by the step since the last
 * event, clamped so it stays fully inside the frame. The accumulated shift is stored in a
 * QMUIViewOffsetHelper, and onLayout reapplies it after every layout.
 */
package com.brarator.asp.cherry.flag.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brarator.asp.cherry.flag.R;
import com.qmuiteam.qmui.skin.QMUISkinHelper;
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIViewOffsetHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class DraggableFloatingActionButton extends FrameLayout {

    private QMUIRadiusImageView2 globalBtn;
    private QMUIViewOffsetHelper globalBtnOffsetHelper;
	/**
	 * System touch slop in pixels. Movement at or below this distance from the press point is not
	 * a drag.
	 */
	private int touchSlop;
    /**
     * Press point, used only for the slop test.
     */
    private float touchDownX = 0,touchDownY = 0;
    /**
     * Previous event point, used so each move applies only the step since the last event.
     */
    private float lastTouchX = 0,lastTouchY = 0;
    private boolean isDragging;
    private boolean isMovable = true;
    /**
     * Set on ACTION_DOWN. A drag can start only if the press landed inside the button.
     */
    private boolean isTouchDownInGlobalBtn = false;
    private int btnSize;
    OnButtonClickListener mListener;
    /**
     * Replaces the button's drawable with a resource id.
     */
    public void setIcon(int resId) {
        globalBtn.setImageResource(resId);
    }

    /**
     * When false, onInterceptTouchEvent returns false right away and leaves every event to the
     * child button.
     */
    public void setMovable(boolean movable) {
        this.isMovable = movable;
    }

    public interface OnButtonClickListener {
        void onClick();
    }

    public void setListener(OnButtonClickListener listener) {
        this.mListener = listener;
    }

    public DraggableFloatingActionButton(Context context) {
        super(context);
        init(context, null);
    }

    public DraggableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DraggableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

	/**
	 * Shared by all three constructors. The attrs argument is not read here.
	 */
	private void init(Context context, AttributeSet attrs){

        // For example, 300 px at density 3.0.
        btnSize = QMUIDisplayHelper.dp2px(context, 100);

		globalBtn = new QMUIRadiusImageView2(context);
        globalBtn.setImageResource(R.drawable.ic_default_service_helper);
        globalBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A click reaches mListener only when one is set. A null listener makes the click a no-op.
        globalBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(btnSize, btnSize);
        // The initial position is the bottom-right corner. Drags move the button from there by
        // offset.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The skin builder is acquired, used to set a border and tint on the button, and released
        // only after setSkinValue has used it.
        QMUISkinValueBuilder builder = QMUISkinValueBuilder.acquire();
        builder.border(R.attr.qmui_skin_support_color_separator).tintColor(R.attr.app_skin_common_img_tint_color);
        QMUISkinHelper.setSkinValue(globalBtn, builder);
        builder.release();

        addView(globalBtn, params);

        // Must be created after addView, because it wraps the button whose position it shifts.
        globalBtnOffsetHelper = new QMUIViewOffsetHelper(globalBtn);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

    /**
     * Null or empty input is ignored, so the current icon stays. Otherwise Glide loads the URL
     * into the button.
     */
    public void setImgUrl(String baseUrl) {
	    if (TextUtils.isEmpty(baseUrl)) {
	        return;
        }
        Glide.with(this.getContext()).load(baseUrl).into(globalBtn);
    }

    /**
     * super.onLayout puts the button back at its gravity position. onViewLayout is then called so
     * the helper can reapply the stored offset.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        globalBtnOffsetHelper.onViewLayout();
    }

    /**
     * Returning true once a drag starts takes the rest of the gesture away from the child. The
     * Android framework then sends the child ACTION_CANCEL, so the click listener does not fire
     * after a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isMovable) {
            return false;
        }
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            {
                // Both the press point and the last point start at the touch-down position.
                isTouchDownInGlobalBtn = isDownInGlobalBtn(x, y);
                lastTouchX = x;
                touchDownX = x;
                lastTouchY = y;
                touchDownY = y;
            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                // The distance is measured from the press point, after truncating each axis to
                // int. For example, dx 6 and dy 8 give a distance of 10, which starts a drag when
                // touchSlop is 8.
                if (!this.isDragging && isTouchDownInGlobalBtn) {
                    int deltaX = (int)(x - this.touchDownX);
                    int deltaY = (int)(y - this.touchDownY);
                    double dist = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    if ((dist > this.touchSlop)) {
                        this.isDragging = true;
                    }
                }
                if (this.isDragging) {
                    // The step is measured since the previous event, not since the press, because
                    // lastTouchX/Y is updated after every move.
                    int dx = (int)(x - lastTouchX);
                    int dy = (int)(y - lastTouchY);

                    int curX = this.globalBtn.getLeft();
                    int curY = this.globalBtn.getTop();
                    int globalBtnWidth = this.globalBtn.getWidth();
                    int screenWidth = this.getWidth();
                    int globalBtnHeight = this.globalBtn.getHeight();
                    int screenHeight = this.getHeight();

                    // Clamps the step so the button stays inside the frame. For example, with a
                    // frame width of 1080, a button width of 300 and curX 700, a step of 150 would
                    // reach 1150, so dx becomes 1080-300-700 = 80. A step that would push left
                    // past 0 becomes -curX.
                    if (curX + dx < 0) {
                        dx = -curX;
                    } else if (curX + dx + globalBtnWidth > screenWidth) {
                        dx = screenWidth - globalBtnWidth - curX;
                    }
                    if (curY + dy < 0) {
                        dy = -curY;
                    } else if (curY + dy + globalBtnHeight > screenHeight) {
                        dy = screenHeight - globalBtnHeight - curY;
                    }

                    // Offsets accumulate. Each move adds the clamped step to the stored offset.
                    this.globalBtnOffsetHelper.setLeftAndRightOffset(this.globalBtnOffsetHelper.getLeftAndRightOffset() + dx);
                    this.globalBtnOffsetHelper.setTopAndBottomOffset(this.globalBtnOffsetHelper.getTopAndBottomOffset() + dy);
                }
                // Updated even when not dragging, so the first drag step counts only from the
                // event before the drag began.
                lastTouchX = x;
                lastTouchY = y;
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                // Up or cancel ends the gesture. The next gesture must pass the slop test again.
                this.isDragging = false;
                isTouchDownInGlobalBtn = false;
            }
            break;
        }
        return isDragging;
    }

    /**
     * Uses strict comparisons against the button's current bounds in this frame's coordinates, so
     * a press exactly on an edge does not count.
     */
    private boolean isDownInGlobalBtn(float x, float y) {
	    return globalBtn.getLeft() < x && globalBtn.getRight() > x
                && globalBtn.getTop() < y && globalBtn.getBottom() > y;
    }

	/**
	 * Mirrors the logic in onInterceptTouchEvent on the same fields. It handles events that reach
	 * this view directly, including every event after interception.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		{
            isTouchDownInGlobalBtn = isDownInGlobalBtn(x, y);
			lastTouchX = x;
			touchDownX = x;
			lastTouchY = y;
			touchDownY = y;
		}
		break;
		case MotionEvent.ACTION_MOVE:
		{
            if (!this.isDragging && isTouchDownInGlobalBtn) {
                int deltaX = (int)(x - this.touchDownX);
                int deltaY = (int)(y - this.touchDownY);
                double dist = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                if ((dist > this.touchSlop)) {
                    this.isDragging = true;
                }
            }
			if (this.isDragging) {
				int dx = (int)(x - lastTouchX);
				int dy = (int)(y - lastTouchY);

				int curX = this.globalBtn.getLeft();
				int curY = this.globalBtn.getTop();
                int globalBtnWidth = this.globalBtn.getWidth();
                int screenWidth = this.getWidth();
                int globalBtnHeight = this.globalBtn.getHeight();
                int screenHeight = this.getHeight();

                if (curX + dx < 0) {
                    dx = -curX;
                } else if (curX + dx + globalBtnWidth > screenWidth) {
                    dx = screenWidth - globalBtnWidth - curX;
                }
                if (curY + dy < 0) {
                    dy = -curY;
                } else if (curY + dy + globalBtnHeight > screenHeight) {
                    dy = screenHeight - globalBtnHeight - curY;
                }

				this.globalBtnOffsetHelper.setLeftAndRightOffset(this.globalBtnOffsetHelper.getLeftAndRightOffset() + dx);
				this.globalBtnOffsetHelper.setTopAndBottomOffset(this.globalBtnOffsetHelper.getTopAndBottomOffset() + dy);
			}
            lastTouchX = x;
            lastTouchY = y;
		}
		break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		{
			this.isDragging = false;
            isTouchDownInGlobalBtn = false;
		}
		break;
		}
		// On ACTION_DOWN isDragging is false, so the result comes from super.onTouchEvent. If that
		// returns false, this view receives no further events of the gesture.
		return (this.isDragging || super.onTouchEvent(event));
	}
}
