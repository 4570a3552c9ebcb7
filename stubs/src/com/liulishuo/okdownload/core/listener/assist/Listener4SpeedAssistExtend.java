/*
 * Stand-in for okdownload (stubs/): holder of the per-task model handed to
 * DownloadListener4WithSpeed.infoReady; callers only name the type.
 */
package com.liulishuo.okdownload.core.listener.assist;

public class Listener4SpeedAssistExtend {

    public static class Listener4SpeedModel {
    }
}
