/*
 * Two values naming where an H5 zip came from: preset or downloaded.
 */
package app.handshake

enum class H5ZipSource {
    PRESET_ZIP,
    DOWNLOAD_ZIP
}
