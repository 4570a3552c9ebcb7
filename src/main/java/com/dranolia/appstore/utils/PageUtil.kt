/*
 * Collects web page parameters into a Bundle under fixed string keys and logs the URL; the two
 * toWebPage overloads differ only in whether an isOnlineSource flag is added.
 */
package com.dranolia.appstore.utils

import android.content.Context
import android.os.Bundle
import com.brarator.asp.cherry.api.outer.CRLog

class PageUtil {
    companion object{
        fun toWebPage(context: Context?,isLocalFile:  Boolean,desKey: String,appId: String,url: String,suffix: String){
            val bundle = Bundle()
            bundle.putBoolean("isLocalFile",isLocalFile)
            bundle.putString("desKey",desKey)
            bundle.putString("appId",appId )
            bundle.putString("url",url)
            bundle.putString("suffix",suffix)
            CRLog.d("PageUtil--",""+url)
        }
        fun toWebPage(context: Context?,isLocalFile:  Boolean,desKey: String,appId: String,url: String,suffix: String,isOnlineSource: Boolean){
            val bundle = Bundle()
            bundle.putBoolean("isLocalFile",isLocalFile)
            bundle.putString("desKey",desKey)
            bundle.putString("appId",appId )
            bundle.putString("url",url)
            bundle.putString("suffix",suffix)
            // Only this overload stores isOnlineSource; the six-argument one leaves that key
            // absent from the Bundle.
            bundle.putBoolean("isOnlineSource",isOnlineSource)
            CRLog.d("PageUtil--",""+url)
        }


    }
}
