/*
 * Exposes one static ViewModelStore as the store of every instance. Each constructor call replaces
 * it, so all instances share the store made by the most recent one.
 */
package com.brarator.asp.cherry.base.app;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * @describe :全局共享的ViewModel
 */
public class AppViewModelStore implements ViewModelStoreOwner {
    public static ViewModelStore mAppViewModelStore;

    public AppViewModelStore() {
        mAppViewModelStore = new ViewModelStore();
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return mAppViewModelStore;
    }

}
