/*
 * Receives string data from the H5 side so it can be handed out to components.
 */
package com.brarator.asp.cherry.api.interfaces

interface H5EventService : BaseInterface {
    /**
     * 可以采用非同步的方式接收传递过来的数据，然后分发给各组件的data进行初始化
     * @param data
     */
    fun dispatchData(data: String)
}
