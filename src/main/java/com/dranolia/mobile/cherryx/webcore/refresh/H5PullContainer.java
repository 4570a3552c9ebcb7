package com.dranolia.mobile.cherryx.webcore.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the page's WebView and lets it be pulled down from the top: past the header's height it
 * refreshes (when the adapter allows), otherwise it springs back.
 */
public class H5PullContainer extends FrameLayout {
    private static final float DAMPING = 0.5f;
    private static final int DEFAULT_TRIGGER = 150;

    private View contentView;
    private View headerView;
    private H5PullAdapter pullAdapter;
    private float downY;
    private int pullDistance;
    private boolean pulling;
    private boolean loading;

    public H5PullContainer(Context context) {
        this(context, null);
    }

    public H5PullContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setPullAdapter(H5PullAdapter adapter) {
        this.pullAdapter = adapter;
        notifyViewChanged();
    }

    /**
     * Takes the adapter's header view again (it may have changed).
     */
    public void notifyViewChanged() {
        View header = pullAdapter == null ? null : pullAdapter.getHeaderView();
        if (header == headerView) {
            return;
        }
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (headerView != null) {
            addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Ends a refresh: the content goes back to the top.
     */
    public void fitContent() {
        loading = false;
        pulling = false;
        pullDistance = 0;
        if (contentView != null) {
            contentView.setTranslationY(0);
        }
        if (pullAdapter != null) {
            pullAdapter.onFinish();
        }
    }

    private boolean contentAtTop() {
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pullAdapter == null || !pullAdapter.canPull() || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > 10 && contentAtTop()) {
                    pulling = true;
                    pullAdapter.onOpen();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling && pullAdapter != null && pullAdapter.canPull()) {
            // content that leaves the touch to the container: the pull starts here instead
            return onInterceptTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        if (!pulling || pullAdapter == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pullDistance = (int) Math.max(0, (ev.getY() - downY) * DAMPING);
                if (contentView != null) {
                    contentView.setTranslationY(pullDistance);
                }
                int trigger = triggerDistance();
                pullAdapter.onProgressUpdate(Math.min(100, pullDistance * 100 / trigger));
                if (pullDistance >= trigger) {
                    pullAdapter.onOver();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (pullDistance >= triggerDistance() && pullAdapter.canRefresh()) {
                    loading = true;
                    pullAdapter.onLoading();
                } else {
                    fitContent();
                }
                return true;
            default:
                return true;
        }
    }

    private int triggerDistance() {
        if (headerView != null && headerView.getHeight() > 0) {
            return headerView.getHeight();
        }
        return DEFAULT_TRIGGER;
    }
}
