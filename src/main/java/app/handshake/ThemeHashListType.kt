/*
 * A Gson type token for List<ThemeHashBean>, so a JSON array parses into typed theme hash beans.
 */
package app.handshake

import com.brarator.asp.cherry.api.bean.ThemeHashBean
import com.google.gson.reflect.TypeToken

class ThemeHashListType : TypeToken<List<ThemeHashBean>>() {
}
