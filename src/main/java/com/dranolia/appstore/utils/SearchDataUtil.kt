/*
 * Keeps a search history as a JSON string array in the persistence service under one key. Reading
 * parses that array into a list. Saving reads the list, moves the key to the front and writes the
 * whole list back. Clearing writes an empty array. A missing or empty stored value is treated as
 * "[]", so parsing always starts from a valid array.
 */
package com.dranolia.appstore.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.cherryx.business.core.util.GsonUtils

class SearchDataUtil {

    companion object {
        var DATABOX_HISTORY_SEARCH_KEY = "databox_search_history_search_key"

        fun getHistorySearchData(): List<String> {
            var historySearchData = CBFramework.getCBDataPersistService().decodeString(DATABOX_HISTORY_SEARCH_KEY) ?: ""
            if (historySearchData.isEmpty()) {
                historySearchData = "[]"
            }
            return Gson().fromJson<MutableList<String>>(historySearchData, object : TypeToken<List<String>>() {}.type)
        }

        fun removeHistorySearchData() {
            CBFramework.getCBDataPersistService().encode(DATABOX_HISTORY_SEARCH_KEY, "[]")
        }

        fun saveHistorySearchData(searchKey: String) {
            var historySearchData = CBFramework.getCBDataPersistService().decodeString(DATABOX_HISTORY_SEARCH_KEY) ?: ""
            if (historySearchData.isEmpty()) {
                historySearchData = "[]"
            }
            val historySearchList: MutableList<String> =
                Gson().fromJson<MutableList<String>>(historySearchData, object : TypeToken<List<String>>() {}.type)
            // Move the key to the front so the newest search comes first
            historySearchList.remove(searchKey)
            // The remove above drops any earlier copy, so each key is stored at most once; saving
            // "a" over ["b","a"] gives ["a","b"].
            historySearchList.add(0, searchKey)
            CBFramework.getCBDataPersistService().encode(DATABOX_HISTORY_SEARCH_KEY, GsonUtils.createGsonString(historySearchList))
        }
    }

}
