package com.dranolia.appstore;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps this package's binding layouts to their checked-in binding classes: the root view of each
 * layout carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_APPSTORE_ACTIVITY_SEARCH = 1;
    private static final int LAYOUT_APPSTORE_ACTIVITY_SUBAPP_SHOW_EDIT = 2;
    private static final int LAYOUT_APPSTORE_FRAGMENT_MAIN_APPSTORE = 3;
    private static final int LAYOUT_APPSTORE_FRAGMENT_SEARCH_FUNCTION = 4;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);
    private static final Map<String, Integer> TAG_LOOKUP = new HashMap<>();

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dranolia.appstore.R.layout.appstore_activity_search, LAYOUT_APPSTORE_ACTIVITY_SEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dranolia.appstore.R.layout.appstore_activity_subapp_show_edit, LAYOUT_APPSTORE_ACTIVITY_SUBAPP_SHOW_EDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dranolia.appstore.R.layout.appstore_fragment_main_appstore, LAYOUT_APPSTORE_FRAGMENT_MAIN_APPSTORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.dranolia.appstore.R.layout.appstore_fragment_search_function, LAYOUT_APPSTORE_FRAGMENT_SEARCH_FUNCTION);
        TAG_LOOKUP.put("layout/appstore_activity_search_0", com.dranolia.appstore.R.layout.appstore_activity_search);
        TAG_LOOKUP.put("layout/appstore_activity_subapp_show_edit_0", com.dranolia.appstore.R.layout.appstore_activity_subapp_show_edit);
        TAG_LOOKUP.put("layout/appstore_fragment_main_appstore_0", com.dranolia.appstore.R.layout.appstore_fragment_main_appstore);
        TAG_LOOKUP.put("layout/appstore_fragment_search_function_0", com.dranolia.appstore.R.layout.appstore_fragment_search_function);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
            case LAYOUT_APPSTORE_ACTIVITY_SEARCH:
                if ("layout/appstore_activity_search_0".equals(tag)) {
                    return new com.dranolia.appstore.databinding.AppstoreActivitySearchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for appstore_activity_search is invalid. Received: " + tag);
            case LAYOUT_APPSTORE_ACTIVITY_SUBAPP_SHOW_EDIT:
                if ("layout/appstore_activity_subapp_show_edit_0".equals(tag)) {
                    return new com.dranolia.appstore.databinding.AppstoreActivitySubappShowEditBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for appstore_activity_subapp_show_edit is invalid. Received: " + tag);
            case LAYOUT_APPSTORE_FRAGMENT_MAIN_APPSTORE:
                if ("layout/appstore_fragment_main_appstore_0".equals(tag)) {
                    return new com.dranolia.appstore.databinding.AppstoreFragmentMainAppstoreBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for appstore_fragment_main_appstore is invalid. Received: " + tag);
            case LAYOUT_APPSTORE_FRAGMENT_SEARCH_FUNCTION:
                if ("layout/appstore_fragment_search_function_0".equals(tag)) {
                    return new com.dranolia.appstore.databinding.AppstoreFragmentSearchFunctionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for appstore_fragment_search_function is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : TAG_LOOKUP.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        switch (localId) {
            case BR._all: return "_all";
            case BR.click: return "click";
            case BR.item: return "item";
            case BR.vm: return "vm";
            default: return null;
        }
    }
}
