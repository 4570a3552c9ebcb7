package com.brarator.asp.cherry.mpsui.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager in a RelativeLayout with endless looping, auto scroll and a dot indicator.
 */
public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode {
        HORIZONTAL, VERTICAL
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /** Pages a looping adapter reports for each real page, so the user can swipe a long way both ways. */
    private static final int LOOP_FACTOR = 400;

    private final ViewPager viewPager;
    private final FrameLayout indicatorBox;
    private PagerAdapter realAdapter;
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;
    private Indicator indicator;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final DataSetObserver countObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (indicator != null) {
                indicator.requestLayout();
                indicator.invalidate();
            }
        }
    };
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
            }
            if (autoScrollInterval > 0) {
                timer.postDelayed(this, autoScrollInterval);
            }
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorBox = new FrameLayout(context);
        addView(indicatorBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.invalidate();
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(toRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setScrollMode(ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    public ScrollMode getScrollMode() {
        return scrollMode;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (realAdapter != null) {
            realAdapter.unregisterDataSetObserver(countObserver);
        }
        realAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(countObserver);
        }
        applyAdapter();
    }

    public PagerAdapter getAdapter() {
        return realAdapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (this.infiniteLoop != infiniteLoop) {
            this.infiniteLoop = infiniteLoop;
            applyAdapter();
        }
    }

    /**
     * Moves to the next page every intervalInMillis; 0 or less stops.
     */
    public void setAutoScroll(int intervalInMillis) {
        autoScrollInterval = intervalInMillis;
        timer.removeCallbacks(autoScrollTask);
        if (intervalInMillis > 0) {
            timer.postDelayed(autoScrollTask, intervalInMillis);
        }
    }

    public void disableAutoScroll() {
        setAutoScroll(0);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public int getCurrentItem() {
        return toRealPosition(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        int base = viewPager.getAdapter() instanceof LoopAdapter ? realCount() * (LOOP_FACTOR / 2) : 0;
        viewPager.setCurrentItem(base + item, false);
    }

    public Indicator initIndicator() {
        indicatorBox.removeAllViews();
        indicator = new Indicator(getContext());
        return indicator;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        timer.removeCallbacks(autoScrollTask);
        if (autoScrollInterval > 0) {
            timer.postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.removeCallbacks(autoScrollTask);
    }

    private int realCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    private int toRealPosition(int position) {
        int count = realCount();
        return viewPager.getAdapter() instanceof LoopAdapter && count > 0 ? position % count : position;
    }

    private void applyAdapter() {
        if (viewPager.getAdapter() instanceof LoopAdapter) {
            ((LoopAdapter) viewPager.getAdapter()).release();
        }
        if (realAdapter == null) {
            viewPager.setAdapter(null);
            return;
        }
        if (infiniteLoop && realAdapter.getCount() > 1) {
            viewPager.setAdapter(new LoopAdapter(realAdapter));
            viewPager.setCurrentItem(realCount() * (LOOP_FACTOR / 2), false);
        } else {
            viewPager.setAdapter(realAdapter);
        }
        if (indicator != null) {
            indicator.requestLayout();
            indicator.invalidate();
        }
    }

    /**
     * Shows each real page many times over so the pager seems endless.
     */
    private static final class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(observer);
        }

        void release() {
            real.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return real.getCount() * LOOP_FACTOR;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, position % real.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, position % real.getCount(), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            real.finishUpdate(container);
        }
    }

    /**
     * Dots for the pages; the current one in the focus colour.
     */
    public class Indicator extends View {
        private Orientation orientation = Orientation.HORIZONTAL;
        private int focusColor = 0xFFFFFFFF;
        private int normalColor = 0x88FFFFFF;
        private int radius = 8;
        private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        private int marginLeft, marginTop, marginRight, marginBottom;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Indicator(Context context) {
            super(context);
        }

        public Indicator setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public Indicator setFocusColor(int focusColor) {
            this.focusColor = focusColor;
            return this;
        }

        public Indicator setNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public Indicator setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Indicator setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Indicator setMargin(int left, int top, int right, int bottom) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            marginBottom = bottom;
            return this;
        }

        /**
         * Puts the indicator over the pager with the gravity and margins set.
         */
        public void build() {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            if (getParent() == null) {
                indicatorBox.addView(this, params);
            } else {
                setLayoutParams(params);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = realCount();
            int along = count * radius * 2 + Math.max(0, count - 1) * radius;
            int across = radius * 2;
            if (orientation == Orientation.HORIZONTAL) {
                setMeasuredDimension(along, across);
            } else {
                setMeasuredDimension(across, along);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = realCount();
            int current = getCurrentItem();
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? focusColor : normalColor);
                float along = radius + i * radius * 3f;
                if (orientation == Orientation.HORIZONTAL) {
                    canvas.drawCircle(along, radius, radius, paint);
                } else {
                    canvas.drawCircle(radius, along, radius, paint);
                }
            }
        }
    }
}
