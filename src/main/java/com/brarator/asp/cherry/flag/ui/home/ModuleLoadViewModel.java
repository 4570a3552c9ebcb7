/*
 * Holds three public text values: funcDescription as an ObservableField for data binding, and
 * title and titleTip as MutableLiveData that any holder can set and observe.
 */
package com.brarator.asp.cherry.flag.ui.home;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ModuleLoadViewModel extends ViewModel {
    public final ObservableField<String> funcDescription = new ObservableField<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<String> titleTip = new MutableLiveData<>();
}
