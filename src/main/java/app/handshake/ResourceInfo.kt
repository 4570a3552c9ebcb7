/*
 * Value holder for one manifest entry: app id, resource id, hash and version, all non-null.
 */
package app.handshake

class ResourceInfo(val appInfoId: String, val resourceId: String, val hash: String, val currentVersion: String)
