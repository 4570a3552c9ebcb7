/*
 * Contract for a floor service initialized from a page-design string.
 */
package com.dranolia.cherryx.business.core

interface CBFloorService {
    fun init(floorPageDesign:String)
}
