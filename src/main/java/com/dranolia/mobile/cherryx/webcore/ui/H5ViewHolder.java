package com.dranolia.mobile.cherryx.webcore.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PageImpl;
import com.dranolia.mobile.cherryx.webcore.view.H5NavigationBar;

/**
 * The views of one page: its title bar above its web content in the root view, with the start
 * page loading view on top while it shows.
 */
public class H5ViewHolder {
    private H5PageImpl h5Page;
    private H5NavigationBar h5NavigationBar;
    private H5WebContent h5WebContainer;
    private ViewGroup rootView;
    private View commentPanelLayout;
    private View h5StartPageLoadingView;

    public H5PageImpl getH5Page() {
        return h5Page;
    }

    public void setH5Page(H5PageImpl h5Page) {
        this.h5Page = h5Page;
    }

    public H5NavigationBar getH5NavigationBar() {
        return h5NavigationBar;
    }

    public void setH5NavigationBar(H5NavigationBar h5NavigationBar) {
        this.h5NavigationBar = h5NavigationBar;
    }

    public H5WebContent getH5WebContainer() {
        return h5WebContainer;
    }

    public void setH5WebContainer(H5WebContent h5WebContainer) {
        this.h5WebContainer = h5WebContainer;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public View getCommentPanelLayout() {
        return commentPanelLayout;
    }

    public void setCommentPanelLayout(View commentPanelLayout) {
        this.commentPanelLayout = commentPanelLayout;
    }

    public View getH5StartPageLoadingView() {
        return h5StartPageLoadingView;
    }

    public void setH5StartPageLoadingView(View h5StartPageLoadingView) {
        this.h5StartPageLoadingView = h5StartPageLoadingView;
    }

    /**
     * Lays the page's views out again in the root view.
     */
    public void refreshView() {
        if (rootView == null) {
            return;
        }
        rootView.removeAllViews();
        RelativeLayout page = new RelativeLayout(rootView.getContext());
        View titleBar = h5NavigationBar == null ? null : h5NavigationBar.getContent();
        if (titleBar != null && titleBar.getId() == View.NO_ID) {
            titleBar.setId(View.generateViewId());
        }
        if (h5WebContainer != null && h5WebContainer.getContent() != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (titleBar != null) {
                lp.addRule(RelativeLayout.BELOW, titleBar.getId());
            }
            page.addView(detach(h5WebContainer.getContent()), lp);
        }
        if (titleBar != null) {
            // added last, so a page scrolled under a transparent title bar stays below it
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            page.addView(detach(titleBar), lp);
        }
        rootView.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (h5StartPageLoadingView != null) {
            rootView.addView(detach(h5StartPageLoadingView), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }
}
