/*
 * Stand-in for Tinker (stubs/), not the real library: the result of applying a patch, as handed to
 * the result service.
 */
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;
    /** The patch file that was received. */
    public String rawPatchFilePath;
    /** ms spent applying it. */
    public long costTime;
    /** Why it failed; null on success. */
    public Throwable e;
    /** MD5 of the patch file. */
    public String patchVersion;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath
                + ", costTime=" + costTime + ", patchVersion=" + patchVersion + ", e=" + e + "}";
    }
}
