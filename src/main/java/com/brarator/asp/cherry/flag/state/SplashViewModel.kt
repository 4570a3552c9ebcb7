/*
 * Holds a single Boolean LiveData, openDrawer, for the splash screen.
 */
package com.brarator.asp.cherry.flag.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 启闭屏页面的viewModel
 */
class SplashViewModel : ViewModel(){
    val openDrawer = MutableLiveData<Boolean>()
}
