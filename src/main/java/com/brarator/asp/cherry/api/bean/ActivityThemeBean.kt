package com.brarator.asp.cherry.api.bean

import com.google.gson.annotations.SerializedName

/**
 *@描述: the bean entity of activity theme
 */
data class ActivityThemeBean(
        @SerializedName("activityThemeId") var activityThemeId: String?,          // the ID of activity theme
        @SerializedName("fileUrl") var fileUrl:String?,                                            // the file url
        @SerializedName("name") var name: String?,                                            // the name
        @SerializedName("hash") var hash: String?,                                            // the hash
        @SerializedName("startTime") var startTime: String?,                                 // the start time
        @SerializedName("endTime") var endTime: String?,                                        // the end time
        @SerializedName("createTime") var createTime:String?,                              // the create time
        @SerializedName("scenarios") var scenarios: List<String>? = null                 // the names of the themes it applies to
) {
    /** The theme item ThemeManager.downloadTheme takes for this activity theme. */
    fun toThemeItemBean() = ThemeItemBean(null, createTime, null, null, activityThemeId,
            activityThemeId, null, name, null, null, fileUrl, null, hash)
}
