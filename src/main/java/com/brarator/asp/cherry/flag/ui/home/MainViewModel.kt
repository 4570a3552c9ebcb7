package com.brarator.asp.cherry.flag.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the title bar texts that MainFragment fills in initPagers.
 */
class MainViewModel : ViewModel() {

    val title: MutableLiveData<String?> = MutableLiveData()
    val rightText: MutableLiveData<String?> = MutableLiveData()

}
