/*
 * Holds the broadcast action string for a successful manifest load.
 */
package com.dranolia.cherryx.business.core.constant

class BoardCastUrl {

	companion object {
		val ManifestSuccess = "com.dranolia.boardcast.manifest.success"
	}
}
