/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (not the real library): written from the
 * callers.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
