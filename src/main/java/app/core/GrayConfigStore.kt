/*
 * Opens a multi-process MMKV store for shared key-values, using the crypt key from
 * DbUtil.deriveKey().
 */
package app.core

import app.storage.DbUtil
import com.tencent.mmkv.MMKV

internal object GrayConfigStore {

    var grayKv  = MMKV.mmkvWithID("cherry_api_gray_key_value", MMKV.MULTI_PROCESS_MODE, DbUtil.deriveKey())

}
