package com.brarator.asp.cherry.base.ui.page;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brarator.asp.cherry.base.app.AppViewModelStore;

/**
 * Base of the data-binding activities: onCreate calls initViewModel(), then getDataBindingConfig(),
 * sets the config's layout as content view through DataBindingUtil and binds the view model and
 * the extra binding params to it. A layout without a binding class is still set as content view;
 * it is then used through findViewById only.
 */
public abstract class DataBindingActivity extends AppCompatActivity {

    private ViewDataBinding mBinding;

    private ViewModelProvider mActivityProvider;

    /** Creates the view models; called before getDataBindingConfig(). */
    protected abstract void initViewModel();

    protected abstract DataBindingConfig getDataBindingConfig();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
        DataBindingConfig dataBindingConfig = getDataBindingConfig();
        ViewDataBinding binding = DataBindingUtil.setContentView(this, dataBindingConfig.getLayout());
        if (binding != null) {
            binding.setLifecycleOwner(this);
            binding.setVariable(dataBindingConfig.getVmVariableId(), dataBindingConfig.getStateViewModel());
            SparseArray<Object> bindingParams = dataBindingConfig.getBindingParams();
            for (int i = 0, length = bindingParams.size(); i < length; i++) {
                binding.setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i));
            }
        }
        mBinding = binding;
    }

    /** The page's binding; null when its layout has no binding class. */
    protected ViewDataBinding getBinding() {
        return mBinding;
    }

    /** A view model scoped to this activity. */
    protected <T extends ViewModel> T getActivityViewModel(Class<T> modelClass) {
        if (mActivityProvider == null) {
            mActivityProvider = new ViewModelProvider(this);
        }
        return mActivityProvider.get(modelClass);
    }

    /** The provider of the view models shared by the whole app (AppViewModelStore). */
    protected ViewModelProvider getAppViewModelProvider() {
        return appViewModelProvider(this);
    }

    /**
     * The app-wide provider over AppViewModelStore's store; the store is created on first use when
     * the application has not made one.
     */
    static ViewModelProvider appViewModelProvider(android.app.Activity activity) {
        synchronized (AppViewModelStore.class) {
            if (AppViewModelStore.mAppViewModelStore == null) {
                new AppViewModelStore();
            }
        }
        return new ViewModelProvider(AppViewModelStore.mAppViewModelStore,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()));
    }
}
