/*
 * Open base ViewModel giving every subclass one shared, writable, observable string holder.
 */
package com.brarator.asp.cherry.base.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    /**
     *  APP更新info
     */
    val updateApkInfo = MutableLiveData<String>()


}
