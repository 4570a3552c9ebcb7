package com.brarator.asp.cherry.base.ui.page;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

/**
 * What a page binds: its layout, the binding variable id of its view model with that view model,
 * and further binding variables (id to value) added through addBindingParam.
 */
public class DataBindingConfig {

    private final int layout;

    private final int vmVariableId;

    private final ViewModel stateViewModel;

    private final SparseArray<Object> bindingParams = new SparseArray<>();

    public DataBindingConfig(int layout, int vmVariableId, ViewModel stateViewModel) {
        this.layout = layout;
        this.vmVariableId = vmVariableId;
        this.stateViewModel = stateViewModel;
    }

    public int getLayout() {
        return layout;
    }

    public int getVmVariableId() {
        return vmVariableId;
    }

    public ViewModel getStateViewModel() {
        return stateViewModel;
    }

    public SparseArray<Object> getBindingParams() {
        return bindingParams;
    }

    /**
     * Adds a binding variable; a later call with the same id replaces the value. Returns this
     * config for chaining.
     */
    public DataBindingConfig addBindingParam(int variableId, Object object) {
        bindingParams.put(variableId, object);
        return this;
    }
}
