/*
 * Collects framework configuration through a chained Builder and turns it into a Serializable
 * parameter object. Each Builder setter changes the builder and returns it, so calls can be
 * chained. build() passes the builder to the constructor, which reads each field straight from it.
 * The lists and maps are handed over as the same instances, so adding to the builder after build()
 * also shows up in the built object.
 */
package com.dranolia.cherryx.business.core

import com.dranolia.cherryx.business.core.bean.ServiceBean
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler

import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class CRFrameworkParameter(builder: Builder) : Serializable {

    val TAG = "CRFrameworkParameter"

    /**
     * hybrid 业务服务
     * */
    @get:JvmName("businessServices")
    val businessServices: MutableList<ServiceBean> = builder.businessServices

    /**
     * H5调用的 bridgeHandler 列表
     */
    @get:JvmName("bridgeHandlersMap")
    val bridgeHandlersMap: ConcurrentHashMap<String, BaseBridgeHandler> = builder.bridgeHandlersMap

    /**
     * H5调用的 JsInterface 列表
     */
    @get:JvmName("jsInterfacesMap")
    val jsInterfacesMap: ConcurrentHashMap<String, Any> = builder.jsInterfacesMap

    /**
     * 提供给Webview的服务
     */
    @get:JvmName("webCoreServices")
    val webCoreServices: MutableList<ServiceBean> = builder.webCoreServices

    /**
     * 是否预加载x5核心
     * */
    val isInitX5QbSdk: Boolean = builder.isInitX5QbSdk

    /**
     * 检查Manifest强制间隔时间，默认30分钟，最小2分钟
     * */
    @get:JvmName("manifestForceRequestDuration")
    val manifestForceRequestDuration: Long = builder.manifestForceRequestDuration

    class Builder {

        internal val businessServices: MutableList<ServiceBean> = ArrayList()

        internal val webCoreServices: MutableList<ServiceBean> = ArrayList()

        internal val bridgeHandlersMap: ConcurrentHashMap<String, BaseBridgeHandler> = ConcurrentHashMap()

        internal val jsInterfacesMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

        internal var isInitX5QbSdk: Boolean = true

        /**
         * Thirty minutes, that is 1800000 ms, set directly here without going through the setter's
         * floor.
         */
        internal var manifestForceRequestDuration: Long = 30 * 60 * 1000

        /**
         * 是否预加载x5核心，默认true:有Webview就预加载
         * */
        fun isInitX5QbSdk(initQb: Boolean): Builder {
            isInitX5QbSdk = initQb
            return this
        }

        /**
         * 设置检查manifest的强制更新的间隔时间
         * @param duration 最小 2 分钟
         * */
        fun setManifestForceRequestDuration(duration: Long): Builder {
            // Clamps the duration to at least 120000 ms. For example, 60000 becomes 120000, while
            // 600000 is kept as given.
            manifestForceRequestDuration = duration.coerceAtLeast(2 * 60 * 1000)
            return this
        }

        /**
         * 添加服务
         *
         * @param interfaceName 服务提供者的名字，建议类全路径，唯一，获取服务的id
         * @param data  服务提供者
         */
        fun addService(interfaceName: String?, data: Any?): Builder {
            // Appends without checking for an existing name, so the same interfaceName can be
            // added twice.
            businessServices.add(ServiceBean(interfaceName, data))
            return this
        }

        fun addBridgeHandler(bridgeHandlers: Map<String, BaseBridgeHandler>): Builder {
            // putAll replaces any handler already stored under the same key, so the later call
            // wins.
            bridgeHandlersMap.putAll(bridgeHandlers)
            return this
        }

        fun addJsInterfaces(jsInterfaces: ConcurrentHashMap<String, Any>): Builder{
            jsInterfacesMap.putAll(jsInterfaces)
            return this
        }

        fun addWebCoreProvider(name: String, data: Any?): Builder{
            // Kept in a list separate from businessServices; data may be null.
            webCoreServices.add(ServiceBean(name, data))
            return this
        }

        fun build(): CRFrameworkParameter = CRFrameworkParameter(this)
    }
}
