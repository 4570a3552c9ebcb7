/*
 * Holds a LiveData list of integers, unset at first, and a visibility flag that starts false.
 */
package com.brarator.asp.cherry.flag.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class GlidepicViewModel extends ViewModel {
    public final MutableLiveData<ArrayList<Integer>> pics = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isShow = new MutableLiveData<>(false);
}
