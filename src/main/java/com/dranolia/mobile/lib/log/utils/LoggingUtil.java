package com.dranolia.mobile.lib.log.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LoggingUtil {

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String throwableToString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
