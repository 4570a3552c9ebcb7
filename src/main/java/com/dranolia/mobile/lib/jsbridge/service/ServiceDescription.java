package com.dranolia.mobile.lib.jsbridge.service;

/**
 * Names a service for JsBridgeServerManager.addService: the class to create and the interface it
 * is registered under.
 */
public class ServiceDescription {

    private String className;

    private String interfaceClass;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getInterfaceClass() {
        return interfaceClass;
    }

    public void setInterfaceClass(String interfaceClass) {
        this.interfaceClass = interfaceClass;
    }
}
