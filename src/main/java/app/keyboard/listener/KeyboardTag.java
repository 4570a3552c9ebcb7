/*
 * Empty marker interface with no methods to implement.
 */
package app.keyboard.listener;

public interface KeyboardTag {
}
