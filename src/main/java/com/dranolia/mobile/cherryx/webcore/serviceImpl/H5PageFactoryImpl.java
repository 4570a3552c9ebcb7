package com.dranolia.mobile.cherryx.webcore.serviceImpl;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dranolia.mobile.cherryx.webcore.api.H5PluginManager;
import com.dranolia.mobile.cherryx.webcore.ui.H5ViewHolder;
import com.dranolia.mobile.cherryx.webcore.ui.H5WebContent;
import com.dranolia.mobile.cherryx.webcore.view.H5NavigationBar;

/**
 * Makes the page of an H5 fragment: the H5PageImpl with its title bar (H5NavigationBar) and web
 * content (H5WebContent), both registered as the page's plugins.
 */
public class H5PageFactoryImpl {
    private final Activity activity;

    public H5PageFactoryImpl(Activity activity) {
        this.activity = activity;
    }

    public H5ViewHolder createPage(Activity activity, Fragment fragment, Bundle params, boolean fromTab) {
        Activity host = activity != null ? activity : this.activity;
        H5ViewHolder viewHolder = new H5ViewHolder();
        H5PageImpl page = new H5PageImpl(host, params, viewHolder, false);
        viewHolder.setH5Page(page);
        H5WebContent webContent = new H5WebContent(page);
        H5NavigationBar navigationBar = new H5NavigationBar(host, fragment, page.getParams(), viewHolder);
        // the divider first: setPage shows or hides it with the title bar
        navigationBar.setHdivider(webContent.getHdivider());
        navigationBar.setPage(page);
        viewHolder.setH5NavigationBar(navigationBar);
        viewHolder.setH5WebContainer(webContent);
        H5PluginManager pluginManager = page.getPluginManager();
        pluginManager.register(navigationBar);
        pluginManager.register(webContent);
        return viewHolder;
    }
}
