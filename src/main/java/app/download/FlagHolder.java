/*
 * Provides one process-wide atomic flag, starting false, reached through the Instance.shared
 * holder.
 */
package app.download;

import java.util.concurrent.atomic.AtomicBoolean;

public class FlagHolder {

    public static class Instance{
        public static FlagHolder shared = new FlagHolder();
    }

    public AtomicBoolean flag = new AtomicBoolean(false);

}
