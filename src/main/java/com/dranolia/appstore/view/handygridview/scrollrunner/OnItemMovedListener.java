package com.dranolia.appstore.view.handygridview.scrollrunner;

public interface OnItemMovedListener {

    /**
     * when auto-scrolling, the ItemMover will perform item switching by this callback.
     *
     * @param fromPosition
     * @param toPosition
     */
    void onItemMoved(int fromPosition, int toPosition);

    /**
     * Lets the mover check a position before switching items there.
     */
    boolean isFixed(int position);

}
