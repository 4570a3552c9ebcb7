/*
 * Stand-in for skin-support's SkinCompatSupportable (not the real library): written from the
 * callers; a view or activity that re-reads its skinned resources in applySkin.
 */
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
