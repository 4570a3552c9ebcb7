/*
 * Carries the exemption flag that isSupportFastClick sets while climbing a view's parents.
 */
package com.dranolia.mobile.lib.log.aop;

class Result {
     boolean isSupportFastClick = false;
}
