/*
 * Declares a single call that supplies location fields as a LocationData object.
 */
package com.dranolia.mobile.lib.log.service;

public interface ILocationService {
    LocationData getLocation();
}
