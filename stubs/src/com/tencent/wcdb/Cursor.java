/*
 * Stand-in for WCDB (stubs/): the cursor type the database stand-in returns; it works over the
 * framework cursor (android.database.Cursor), which it extends without adding members, so it
 * can be used wherever a framework cursor is expected.
 */
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
