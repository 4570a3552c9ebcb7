/*
 * Builds one formatted log line per instance, in the form [time] [level] [d] [u] - [tid:thread]
 * text error. The line is stored as the message of an applog LogEvent, together with the tag, the
 * level and the current timestamp.
 */
package com.dranolia.mobile.lib.log.serviceImpl;

import android.text.TextUtils;
import android.util.Log;

import com.dranolia.mobile.lib.log.api.LogEvent;
import com.dranolia.mobile.lib.log.utils.TimeUtils;

import java.util.Date;

public class TraceLogEvent extends LogEvent {

    private static final long serialVersionUID = 1L;

    // 线程安全的StringBuilder
    private static ThreadLocal<StringBuilder> threadBuilder = new ThreadLocal<StringBuilder>();

    public TraceLogEvent(String tag, Level level, String text, String error) {
        // Each thread reuses its own builder, so concurrent constructors never share one; it must
        // be emptied after each use.
        StringBuilder builder = threadBuilder.get();
        if (builder == null) {
            builder = new StringBuilder();
            threadBuilder.set(builder);
        }

        String time;
        String content;

        // time
        long timeStamp = System.currentTimeMillis();

        // thread
        int processId = android.os.Process.myTid();
        // processId holds the calling thread's kernel id from myTid, not the process id.
        String threadName = Thread.currentThread().getName();

        // log
        time = TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss,SSS");
        builder.append('[');
        builder.append(time);
        builder.append("] ");
        builder.append('[');
        builder.append(level);
        builder.append("] ");
        builder.append("[d] ");
        builder.append("[u] - ");
        builder.append('[');
        builder.append(processId);
        builder.append(':');
        builder.append(threadName);
        builder.append("] ");

        //超过阈值时自动截掉超出部分
        if (!TextUtils.isEmpty(text) && text.length() > 300) {
            Log.i("limit", "log text over limit 300 ,substring(0,300)");
            // Text longer than 300 chars keeps only its first 300, so a 450-char message is cut to
            // 300; the appended error is never cut.
            text = text.substring(0, 300);
        }
        // A null text is appended as the literal "null".
        builder.append(text);
        if (error != null) {
            builder.append(" ");
            builder.append(error);
        }
        content = builder.toString();
        // Clearing the builder keeps this thread's next event from starting with this line.
        builder.setLength(0);

        category = "applog";
        this.tag = tag;
        this.level = level;
        this.timeStamp = timeStamp;
        this.message = content;
    }
}
