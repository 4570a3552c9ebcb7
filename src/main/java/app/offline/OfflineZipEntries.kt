package app.offline

import java.util.concurrent.ConcurrentHashMap

/**
 * The files of one H5 sub-app zip unpacked in memory, keyed by their virtual-host path.
 *
 * @param id the app id the zip belongs to
 * @param version the zip version the entries were read from
 */
class OfflineZipEntries(val id: String, val version: String) : ConcurrentHashMap<String, ByteArray>() {
    /** Log tag for messages about this unzip. */
    val tag: String = "H5Check"
}
