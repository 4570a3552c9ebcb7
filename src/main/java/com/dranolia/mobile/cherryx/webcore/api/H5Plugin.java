package com.dranolia.mobile.cherryx.webcore.api;

/**
 * A handler of container events: declares its actions in onPrepare, gets its node in
 * onInitialize, then intercepts or handles the events of those actions.
 */
public interface H5Plugin {
    void onPrepare(H5EventFilter filter);

    void onInitialize(H5CoreNode coreNode);

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    boolean handleEvent(H5Event event, H5BridgeContext context);

    void onRelease();
}
