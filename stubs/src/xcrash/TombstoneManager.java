/*
 * Stand-in for xCrash (stubs/): the tombstones XCrash (this stand-in) wrote, in files/tombstones.
 */
package xcrash;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public final class TombstoneManager {

    static final String JAVA_SUFFIX = ".java.xcrash";
    static final String NATIVE_SUFFIX = ".native.xcrash";
    static final String ANR_SUFFIX = ".anr.xcrash";

    static volatile File logDir;

    private TombstoneManager() {
    }

    /** All tombstones, oldest first; empty before XCrash.init. */
    public static File[] getAllTombstones() {
        File dir = logDir;
        File[] files = dir == null ? null : dir.listFiles((d, name) -> name.startsWith("tombstone_")
                && (name.endsWith(JAVA_SUFFIX) || name.endsWith(NATIVE_SUFFIX) || name.endsWith(ANR_SUFFIX)));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, Comparator.comparing(File::getName));
        return files;
    }

    public static boolean deleteTombstone(String path) {
        return path != null && new File(path).delete();
    }
}
