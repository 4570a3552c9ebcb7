/*
 * Fetches scroll-picture settings, parses the JSON reply and publishes it through tokenLiveData.
 * Callers observe tokenLiveData and then call getScrollpicData. Each reply that passes the status
 * and data checks posts one OfficeScrollPicData built from the first data entry.
 */
package com.brarator.asp.cherry.flag.domain.request

import androidx.lifecycle.MutableLiveData

import com.brarator.asp.cherry.base.domain.request.BaseRequest
import com.brarator.asp.cherry.base.ui.bean.OfficeScrollPic
import com.brarator.asp.cherry.base.ui.bean.OfficeScrollPicData
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.cherryx.business.core.util.GsonUtils

import com.google.gson.reflect.TypeToken

import io.reactivex.rxkotlin.subscribeBy

import org.json.JSONObject

class ScrollPicRequest : BaseRequest() {
    /**
     * The getter recreates the LiveData whenever the field is null, so a read never returns null.
     * Assigning null drops the current instance along with its observers.
     */
    var tokenLiveData: MutableLiveData<OfficeScrollPicData>? = null
        get() {
            if (field == null) {
                field = MutableLiveData()
            }
            return field
        }

    fun getScrollpicData() {
        val flowable = CBFramework.getCBRequestService().scrollPic()
        // No scheduler is set here, so parsing runs on whichever thread scrollPic emits on;
        // postValue accepts a background thread.
        flowable.subscribeBy(
                onNext = {
                    val jsonObject = JSONObject(it)
                    if (!jsonObject.has("status")) return@subscribeBy

                    if (!jsonObject.getString("status").equals("0", true)) {
                        // Any status other than "0" (ignoring case) drops the reply without
                        // posting anything.
                        return@subscribeBy
                    }

                    val data = jsonObject.getJSONArray("data")
                    if (data == null || data.length() <= 0) {
                        // Only element 0 of data is used. Missing settings fall back to defaults,
                        // so an entry holding only interval 5000 yields interval 5000, scale 100,
                        // width 3 and height 1.
                        return@subscribeBy
                    }

                    val mdata = data.get(0) as JSONObject
                    val scrollPics = mdata.optJSONArray("scrollPics")

                    val interval = if (mdata.has("interval")) mdata.getInt("interval") else 2000
                    val scale = if (mdata.has("scale")) mdata.getInt("scale") else 100
                    val width = if (mdata.has("width")) mdata.getInt("width") else 3
                    val height = if (mdata.has("height")) mdata.getInt("height") else 1

                    val mScrollPics = GsonUtils.changeGsonToList<OfficeScrollPic?>(
                            scrollPics?.toString(),
                            object : TypeToken<List<OfficeScrollPic?>?>() {}.type
                    )
                    val officeScrollPicData = OfficeScrollPicData(interval, scale, width, height, mScrollPics);

                    tokenLiveData?.postValue(officeScrollPicData)
                },
                onError = {
                    it.printStackTrace()
                }
        )
    }

}
