/*
 * Stand-in for okdownload (stubs/): one block of a download, handed to blockEnd. The stand-in
 * fetches a task as a single block starting at offset 0.
 */
package com.liulishuo.okdownload.core.breakpoint;

public class BlockInfo {
    private final long startOffset;
    private final long currentOffset;

    public BlockInfo(long startOffset, long currentOffset) {
        this.startOffset = startOffset;
        this.currentOffset = currentOffset;
    }

    @Override
    public String toString() {
        return "BlockInfo[" + startOffset + ", " + currentOffset + "]";
    }
}
