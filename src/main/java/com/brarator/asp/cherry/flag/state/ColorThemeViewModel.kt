/*
 * Holds an observable, mutable title string for observers to watch.
 */
package com.brarator.asp.cherry.flag.state

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ColorThemeViewModel : ViewModel() {

    val title = MutableLiveData<String>()

}
