/*
 * Callback that receives the list of sub-app data once loaded.
 */
package com.dranolia.appstore.listener

import com.dranolia.appstore.bean.ChildAppBean

interface SubAppListener {

    public fun onAttachApp(data: List<ChildAppBean.Data>)
}
