/*
 * Carries an upload period and a list of point strings as two public fields.
 */
package com.dranolia.mobile.lib.log.model;

import java.util.List;

public class EventConfigBean {
    public int uploadPeriod;
    public List<String> pointJson;

    @Override
    public String toString() {
        return "EventConfigBean{" +
                "uploadPeriod=" + uploadPeriod +
                ", pointJson=" + pointJson +
                '}';
    }
}
