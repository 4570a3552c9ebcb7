/*
 * Holds process-wide static state: a shared lock object, an executor slot and an instance slot,
 * plus a thread factory that gives each thread a numbered name and forces it to be non-daemon with
 * normal priority.
 */
package app.dns;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 持有线程池与同步锁.
 */
public class ExecutorHolder {
    public static final Object lock = new Object();
    public static ExecutorService executor;
    public static ExecutorHolder instance;

    /**
     * 自定义 ThreadFactory，生成非守护、普通优先级的线程
     */
    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so each factory created in the process draws its own pool number for its name
         * prefix.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, otherwise the group
            // of the thread that builds the factory.
            group = (s != null)
                    ? s.getThreadGroup()
                    : Thread.currentThread().getThreadGroup();
            namePrefix = "pool-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the JVM choose; thread numbers start at 1, giving names such
            // as "pool-2-thread-3".
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // A new thread inherits daemon status and priority from its creator, so both are reset
            // here.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
