package com.brarator.asp.cherry.flag;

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
    private static final int LAYOUT_ACTIVITY_ABOUT = 1;
    private static final int LAYOUT_ACTIVITY_AGREE = 2;
    private static final int LAYOUT_ACTIVITY_APPSTORE_BUILDING = 3;
    private static final int LAYOUT_ACTIVITY_GLIDE = 4;
    private static final int LAYOUT_ACTIVITY_MAIN = 5;
    private static final int LAYOUT_ACTIVITY_SEARCH = 6;
    private static final int LAYOUT_ACTIVITY_SETTING = 7;
    private static final int LAYOUT_FRAGMENT_MAIN = 8;
    private static final int LAYOUT_FRAGMENT_MAIN_NEW = 9;
    private static final int LAYOUT_FRAGMENT_MINE = 10;
    private static final int LAYOUT_FRAGMENT_MODULE_LOAD = 11;
    private static final int LAYOUT_FRAGMENT_PARTY_BUILDING = 12;
    private static final int LAYOUT_FRAGMENT_PASSWORD = 13;
    private static final int LAYOUT_FRAGMENT_SEARCH_ARTICLE = 14;
    private static final int LAYOUT_FRAGMENT_THEME2 = 15;
    private static final int LAYOUT_FRAGMENT_THEME = 16;
    private static final int LAYOUT_FRAGMENT_VIDEO = 17;
    private static final int LAYOUT_FRAGMENT_VIDEO_FLAG = 18;
    private static final int LAYOUT_FRAGMENT_VIDEO_SHORT = 19;
    private static final int LAYOUT_ITEM_THEME_IMAGE = 20;
    private static final int LAYOUT_LAYOUT_MINE_TOP_HEADER = 21;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);
    private static final Map<String, Integer> TAG_LOOKUP = new HashMap<>();

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.activity_about, LAYOUT_ACTIVITY_ABOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.activity_agree, LAYOUT_ACTIVITY_AGREE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.activity_appstore_building, LAYOUT_ACTIVITY_APPSTORE_BUILDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.activity_glide, LAYOUT_ACTIVITY_GLIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.activity_main, LAYOUT_ACTIVITY_MAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.activity_search, LAYOUT_ACTIVITY_SEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.activity_setting, LAYOUT_ACTIVITY_SETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.fragment_main, LAYOUT_FRAGMENT_MAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.fragment_main_new, LAYOUT_FRAGMENT_MAIN_NEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.fragment_mine, LAYOUT_FRAGMENT_MINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.fragment_module_load, LAYOUT_FRAGMENT_MODULE_LOAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.fragment_party_building, LAYOUT_FRAGMENT_PARTY_BUILDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.fragment_password, LAYOUT_FRAGMENT_PASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.fragment_search_article, LAYOUT_FRAGMENT_SEARCH_ARTICLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.fragment_theme2, LAYOUT_FRAGMENT_THEME2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.fragment_theme, LAYOUT_FRAGMENT_THEME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.fragment_video, LAYOUT_FRAGMENT_VIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.fragment_video_flag, LAYOUT_FRAGMENT_VIDEO_FLAG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.fragment_video_short, LAYOUT_FRAGMENT_VIDEO_SHORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.item_theme_image, LAYOUT_ITEM_THEME_IMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.asp.cherry.flag.R.layout.layout_mine_top_header, LAYOUT_LAYOUT_MINE_TOP_HEADER);
        TAG_LOOKUP.put("layout/activity_about_0", com.brarator.asp.cherry.flag.R.layout.activity_about);
        TAG_LOOKUP.put("layout/activity_agree_0", com.brarator.asp.cherry.flag.R.layout.activity_agree);
        TAG_LOOKUP.put("layout/activity_appstore_building_0", com.brarator.asp.cherry.flag.R.layout.activity_appstore_building);
        TAG_LOOKUP.put("layout/activity_glide_0", com.brarator.asp.cherry.flag.R.layout.activity_glide);
        TAG_LOOKUP.put("layout/activity_main_0", com.brarator.asp.cherry.flag.R.layout.activity_main);
        TAG_LOOKUP.put("layout/activity_search_0", com.brarator.asp.cherry.flag.R.layout.activity_search);
        TAG_LOOKUP.put("layout/activity_setting_0", com.brarator.asp.cherry.flag.R.layout.activity_setting);
        TAG_LOOKUP.put("layout/fragment_main_0", com.brarator.asp.cherry.flag.R.layout.fragment_main);
        TAG_LOOKUP.put("layout/fragment_main_new_0", com.brarator.asp.cherry.flag.R.layout.fragment_main_new);
        TAG_LOOKUP.put("layout/fragment_mine_0", com.brarator.asp.cherry.flag.R.layout.fragment_mine);
        TAG_LOOKUP.put("layout/fragment_module_load_0", com.brarator.asp.cherry.flag.R.layout.fragment_module_load);
        TAG_LOOKUP.put("layout/fragment_party_building_0", com.brarator.asp.cherry.flag.R.layout.fragment_party_building);
        TAG_LOOKUP.put("layout/fragment_password_0", com.brarator.asp.cherry.flag.R.layout.fragment_password);
        TAG_LOOKUP.put("layout/fragment_search_article_0", com.brarator.asp.cherry.flag.R.layout.fragment_search_article);
        TAG_LOOKUP.put("layout/fragment_theme2_0", com.brarator.asp.cherry.flag.R.layout.fragment_theme2);
        TAG_LOOKUP.put("layout/fragment_theme_0", com.brarator.asp.cherry.flag.R.layout.fragment_theme);
        TAG_LOOKUP.put("layout/fragment_video_0", com.brarator.asp.cherry.flag.R.layout.fragment_video);
        TAG_LOOKUP.put("layout/fragment_video_flag_0", com.brarator.asp.cherry.flag.R.layout.fragment_video_flag);
        TAG_LOOKUP.put("layout/fragment_video_short_0", com.brarator.asp.cherry.flag.R.layout.fragment_video_short);
        TAG_LOOKUP.put("layout/item_theme_image_0", com.brarator.asp.cherry.flag.R.layout.item_theme_image);
        TAG_LOOKUP.put("layout/layout_mine_top_header_0", com.brarator.asp.cherry.flag.R.layout.layout_mine_top_header);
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
            case LAYOUT_ACTIVITY_ABOUT:
                if ("layout/activity_about_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.ActivityAboutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
            case LAYOUT_ACTIVITY_AGREE:
                if ("layout/activity_agree_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.ActivityAgreeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_agree is invalid. Received: " + tag);
            case LAYOUT_ACTIVITY_APPSTORE_BUILDING:
                if ("layout/activity_appstore_building_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.ActivityAppstoreBuildingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_appstore_building is invalid. Received: " + tag);
            case LAYOUT_ACTIVITY_GLIDE:
                if ("layout/activity_glide_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.ActivityGlideBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_glide is invalid. Received: " + tag);
            case LAYOUT_ACTIVITY_MAIN:
                if ("layout/activity_main_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.ActivityMainBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            case LAYOUT_ACTIVITY_SEARCH:
                if ("layout/activity_search_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.ActivitySearchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
            case LAYOUT_ACTIVITY_SETTING:
                if ("layout/activity_setting_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.ActivitySettingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
            case LAYOUT_FRAGMENT_MAIN:
                if ("layout/fragment_main_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.FragmentMainBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
            case LAYOUT_FRAGMENT_MAIN_NEW:
                if ("layout/fragment_main_new_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.FragmentMainNewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_main_new is invalid. Received: " + tag);
            case LAYOUT_FRAGMENT_MINE:
                if ("layout/fragment_mine_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.FragmentMineBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
            case LAYOUT_FRAGMENT_MODULE_LOAD:
                if ("layout/fragment_module_load_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.FragmentModuleLoadBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_module_load is invalid. Received: " + tag);
            case LAYOUT_FRAGMENT_PARTY_BUILDING:
                if ("layout/fragment_party_building_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.FragmentPartyBuildingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_party_building is invalid. Received: " + tag);
            case LAYOUT_FRAGMENT_PASSWORD:
                if ("layout/fragment_password_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.FragmentPasswordBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_password is invalid. Received: " + tag);
            case LAYOUT_FRAGMENT_SEARCH_ARTICLE:
                if ("layout/fragment_search_article_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.FragmentSearchArticleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_search_article is invalid. Received: " + tag);
            case LAYOUT_FRAGMENT_THEME2:
                if ("layout/fragment_theme2_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.FragmentTheme2BindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_theme2 is invalid. Received: " + tag);
            case LAYOUT_FRAGMENT_THEME:
                if ("layout/fragment_theme_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.FragmentThemeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_theme is invalid. Received: " + tag);
            case LAYOUT_FRAGMENT_VIDEO:
                if ("layout/fragment_video_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.FragmentVideoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_video is invalid. Received: " + tag);
            case LAYOUT_FRAGMENT_VIDEO_FLAG:
                if ("layout/fragment_video_flag_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.FragmentVideoFlagBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_video_flag is invalid. Received: " + tag);
            case LAYOUT_FRAGMENT_VIDEO_SHORT:
                if ("layout/fragment_video_short_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.FragmentVideoShortBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_video_short is invalid. Received: " + tag);
            case LAYOUT_ITEM_THEME_IMAGE:
                if ("layout/item_theme_image_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.ItemThemeImageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_theme_image is invalid. Received: " + tag);
            case LAYOUT_LAYOUT_MINE_TOP_HEADER:
                if ("layout/layout_mine_top_header_0".equals(tag)) {
                    return new com.brarator.asp.cherry.flag.databinding.LayoutMineTopHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_mine_top_header is invalid. Received: " + tag);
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
