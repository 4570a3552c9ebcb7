/*
 * Callback told whether random digit order is now on after a change.
 */
package app.keyboard.listener;

public interface RandomSortListener {

    void onRandomSortChanged(boolean isRandom);
}
