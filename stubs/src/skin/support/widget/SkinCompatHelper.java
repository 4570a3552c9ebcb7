/*
 * Stand-in for skin-support's SkinCompatHelper (not the real library): written from the callers.
 */
package skin.support.widget;

public abstract class SkinCompatHelper {
    public static final int INVALID_ID = 0;

    /**
     * Framework resources (package 0x01) are never skinned: their ids come back as INVALID_ID.
     */
    public static int checkResourceId(int resId) {
        return (resId >>> 24) == 0x01 ? INVALID_ID : resId;
    }

    public abstract void applySkin();
}
