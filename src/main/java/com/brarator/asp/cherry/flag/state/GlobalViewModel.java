/*
 * Shares the update-info string through LiveData; it holds no value until one is posted.
 */
package com.brarator.asp.cherry.flag.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GlobalViewModel extends ViewModel {
    //apk版本更新信息
    public final MutableLiveData<String> updateApkInfo = new MutableLiveData<>();
}
