/*
 * Holds the app Context that DeviceIdStore needs before building file paths.
 */
package app.core

import android.content.Context

internal object AppContextHolder {
    var appContext: Context? = null
}
