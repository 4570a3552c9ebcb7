/*
 * Supplies a placeholder fragment whose view is an empty FrameLayout built from the container's
 * context; getInstance just creates a new instance with no arguments.
 */
package com.dranolia.appstore.subapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class SimpleFragment extends Fragment {

    public static SimpleFragment getInstance() {
        return new SimpleFragment();
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // No layout is inflated, so the page has no content.
        return new FrameLayout(container.getContext());
    }
}
