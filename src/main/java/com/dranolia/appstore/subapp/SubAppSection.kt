/*
 * Row model for the sectioned list: either a header carrying a title or an item wrapping an
 * AppItemInfo.
 */
package com.dranolia.appstore.subapp

import com.chad.library.adapter.base.entity.SectionEntity
import com.dranolia.appstore.bean.AppItemInfo

 class SubAppSection :SectionEntity  {



    override val isHeader: Boolean
    var header:String ?  = null

    var itemCount:Int =  0

    /**
     * Two sections are equal when their wrapped items t are equal, which is what
     * checkedList.contains relies on in the adapter.
     */
    override fun equals(other: Any?): Boolean {

        if(other==null)
            return false

        if (this === other)
            return true

        if( other is  SubAppSection)
        {
            return other.t.equals(this.t)
        }

        return false
    }

    lateinit var t:AppItemInfo


    constructor(isHeader: Boolean) {
        this.isHeader = isHeader
    }

    constructor(isHeader: Boolean, header:String) {
        this.isHeader = isHeader
        this.header = header
    }

    constructor(t:AppItemInfo) : this(false){
        this.t =t
    }

}
