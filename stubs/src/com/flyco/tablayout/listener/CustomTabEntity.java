/*
 * Stand-in for FlycoTabLayout's CustomTabEntity (not the real library): written from the callers.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
}
