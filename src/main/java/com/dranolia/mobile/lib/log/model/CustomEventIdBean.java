/*
 * Plain serializable record that describes one tracking point by id, description, name, category
 * and type.
 */
package com.dranolia.mobile.lib.log.model;

import java.io.Serializable;

//用于配置一些基本的埋点的ID
public class CustomEventIdBean implements Serializable {

    /**
     * Starts as an empty string, unlike the other fields, which start null; toString leaves out
     * category and event_type.
     */
    public String event_ID = "";
    //事件描述
    public String event_des;
    public String event_name;
    public String category;
    public String event_type;
    @Override
    public String toString() {
        return "CustomEventIdBean{" +
                "event_ID='" + event_ID + '\'' +
                ", event_des='" + event_des + '\'' +
                ", event_name='" + event_name + '\'' +
                '}';
    }
}
