/*
 * Serializable event payload identified by an int type code, such as TYPE_VERSION_UPDATE, with an
 * optional message, login tip and state flag.
 */
package com.brarator.asp.cherry.base.app;

import java.io.Serializable;

public class BaseEventBean implements Serializable {

    public static final int TYPE_ADV_COMPLE = 21;

    /**
     * 版本更新
     */
    public static final int TYPE_VERSION_UPDATE = 20;

    /**
     * Each constructor sets type. Fields it leaves out stay null or false, and loginTip is set
     * only by direct assignment.
     */
    public int type;

    public String msg;

    public String loginTip;

    public boolean state;

    public BaseEventBean(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public BaseEventBean(int type, String msg, boolean state) {
        this.type = type;
        this.msg = msg;
        this.state = state;
    }

    public BaseEventBean(int type, boolean state) {
        this.type = type;
        this.state = state;
    }

    public BaseEventBean(int type) {
        this.type = type;
    }
}
