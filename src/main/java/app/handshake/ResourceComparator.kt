/*
 * Orders ResourceInfo by currentVersion from highest to lowest, so versions 3 and 5 sort as 5, 3.
 */
package app.handshake

import kotlin.comparisons.compareValues

/**
 * 资源信息比较
 */
class ResourceComparator : Comparator<ResourceInfo> {
    /**
     * 按版本号从高到低排序
     */
    override fun compare(o1: ResourceInfo, o2: ResourceInfo): Int {
        return compareValues(o2.currentVersion, o1.currentVersion)
    }
}
