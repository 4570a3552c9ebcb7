package com.brarator.asp.cherry.base.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Base of the data-binding fragments: onCreate calls initViewModel(); onCreateView calls
 * getDataBindingConfig(), inflates its layout through DataBindingUtil and binds the view model and
 * the extra binding params. A layout without a binding class is inflated plainly and used through
 * findViewById only.
 */
public abstract class BaseFragment extends Fragment {

    /** Minimum time in ms between two automatic refreshes of a page. */
    private static final long AUTO_FRESH_TIME = 5 * 60 * 1000L;

    /** The hosting activity, set in onAttach. */
    protected AppCompatActivity mActivity;

    /** The hosting context, set in onAttach. */
    protected Context mContext;

    private ViewDataBinding mBinding;

    private ViewModelProvider mFragmentProvider;

    /** Creates the view models; called in onCreate, before getDataBindingConfig(). */
    protected abstract void initViewModel();

    protected abstract DataBindingConfig getDataBindingConfig();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DataBindingConfig dataBindingConfig = getDataBindingConfig();
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, dataBindingConfig.getLayout(), container, false);
        mBinding = binding;
        if (binding == null) {
            return inflater.inflate(dataBindingConfig.getLayout(), container, false);
        }
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setVariable(dataBindingConfig.getVmVariableId(), dataBindingConfig.getStateViewModel());
        SparseArray<Object> bindingParams = dataBindingConfig.getBindingParams();
        for (int i = 0, length = bindingParams.size(); i < length; i++) {
            binding.setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i));
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBinding != null) {
            mBinding.unbind();
            mBinding = null;
        }
    }

    /** The page's binding; null when its layout has no binding class or the view is destroyed. */
    protected ViewDataBinding getBinding() {
        return mBinding;
    }

    /** A view model scoped to this fragment. */
    protected <T extends ViewModel> T getFragmentViewModel(@NonNull Class<T> modelClass) {
        if (mFragmentProvider == null) {
            mFragmentProvider = new ViewModelProvider(this);
        }
        return mFragmentProvider.get(modelClass);
    }

    /** The provider of the view models shared by the whole app (AppViewModelStore). */
    protected ViewModelProvider getAppViewModelProvider() {
        return DataBindingActivity.appViewModelProvider(requireActivity());
    }

    /** The NavController of the navigation host holding this fragment. */
    protected NavController nav() {
        return NavHostFragment.findNavController(this);
    }

    /** Reloads the page's data; pages that can refresh override it. */
    public void refresh() {
    }

    /** Minimum time in ms between two automatic refreshes (compared with a stored refresh time). */
    public static long autoFreshTime() {
        return AUTO_FRESH_TIME;
    }

    protected void showShortToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
