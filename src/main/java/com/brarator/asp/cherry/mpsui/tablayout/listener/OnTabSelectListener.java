package com.brarator.asp.cherry.mpsui.tablayout.listener;

/**
 * Tab taps of a SegmentTabLayout: a new tab, or the current one again.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
