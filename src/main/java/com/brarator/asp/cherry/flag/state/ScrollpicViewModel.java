/*
 * Holds a title LiveData, empty until set, and one ScrollPicRequest created with the view model
 * and kept for its lifetime.
 */
package com.brarator.asp.cherry.flag.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brarator.asp.cherry.flag.domain.request.ScrollPicRequest;

public class ScrollpicViewModel extends ViewModel {
    public final MutableLiveData<String> title= new MutableLiveData<String>();
    public final ScrollPicRequest scrollPicRequest = new ScrollPicRequest();
}
