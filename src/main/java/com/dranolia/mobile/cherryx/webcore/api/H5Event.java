package com.dranolia.mobile.cherryx.webcore.api;

import org.json.JSONObject;

/**
 * One event of the container: a JS API call from the page or an action sent by native code. It
 * goes to the target node's plugins first, then up the parents.
 */
public class H5Event {
    public static final String TYPE_CALL = "call";
    public static final String TYPE_CALLBACK = "callback";

    private static int sEventId = 0;

    private String action;
    private JSONObject param;
    private String id;
    private String type;
    private H5CoreNode target;

    public H5Event(String action, JSONObject param, H5CoreNode target) {
        this(action, param, target, nextId(), TYPE_CALL);
    }

    public H5Event(String action, JSONObject param, H5CoreNode target, String id, String type) {
        this.action = action;
        this.param = param;
        this.target = target;
        this.id = id;
        this.type = type;
    }

    private static synchronized String nextId() {
        return "native_" + (sEventId++) + "_" + System.currentTimeMillis();
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public H5CoreNode getTarget() {
        return target;
    }

    public void setTarget(H5CoreNode target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "H5Event{action=" + action + ", id=" + id + ", type=" + type + ", param=" + param + "}";
    }
}
