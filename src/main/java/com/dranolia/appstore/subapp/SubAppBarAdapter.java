/*
 * Binds sub-app entries to bar items and picks each icon from themed image bytes before falling
 * back to a network URL. updateUi stores the list theme map passed in, merges in the activity
 * theme map read from the theme service, and sets the new data. convert then looks up the id plus
 * ".png" first in the activity map and then in the list map. Otherwise it loads the version image
 * URL, or the app image URL if that one is empty.
 */
package com.dranolia.appstore.subapp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRTheme;
import com.dranolia.appstore.R;
import com.dranolia.cherryx.business.core.CBFramework;

import java.util.HashMap;
import java.util.List;

/**
 * 子应用适配器
 */
public class SubAppBarAdapter extends BaseQuickAdapter<SubAppSection, BaseViewHolder> {

    HashMap<String, byte[]> listMapRes = new HashMap();
    HashMap<String, byte[]> activityThemeMapRes = new HashMap();

    SubAppBarAdapter() {
        super(R.layout.appstore_item_subapp_bar, null);
        addChildClickViewIds(R.id.rl_item);
    }

    void updateUi(List<SubAppSection> dataList, HashMap<String, byte[]> themeMapRes) {
        //列表主题应用
        if (themeMapRes != null) {
            listMapRes.clear();
            // A null map keeps the previous list theme, while a non-null one fully replaces it.
            listMapRes.putAll(themeMapRes);
        }
        //场景主题应用
        HashMap<String, byte[]> dateStr = CRTheme.INSTANCE.getActivityThemeResourceMaps();
        if (dateStr != null) {
            // Entries are merged, never cleared, so keys from earlier calls stay until
            // overwritten.
            activityThemeMapRes.putAll(dateStr);
        }
        setNewData(dataList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SubAppSection item) {
        Context context = holder.itemView.getContext();
        ImageView imageview = holder.getViewOrNull(R.id.imageview);
        // For an item with id 42 the lookup key is "42.png".
        String picName = item.t.id + ".png";
        //如果有主题图片则替换
        if (activityThemeMapRes != null && activityThemeMapRes.containsKey(picName)) {
            byte[] data = activityThemeMapRes.get(picName);
            // A key mapped to null falls through to the next source instead of returning.
            if (data != null) {
                CRLog.d("test", picName + "=>" + data.length);
                // Disk caching is turned off for these in-memory bytes, and the default image
                // shows until decoding finishes.
                Glide.with(context).load(data)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).placeholder(R.drawable.appstore_default_load))
                        .into(imageview);
                return;
            }
        }
        //如果有主题图片则替换（列表）
        if (listMapRes != null && listMapRes.containsKey(picName)) {
            byte[] data = listMapRes.get(picName);
            if (data != null) {
                CRLog.d("test", picName + "=>" + data.length);
                Glide.with(context).load(data)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).placeholder(R.drawable.appstore_default_load))
                        .into(imageview);
                return;
            }
        }
        //否则加载原图片
        String url = "";
        if (TextUtils.isEmpty(item.t.getVersionImageUrl())) {
            url = item.t.getAppImageUrl();
        } else {
            url = item.t.getVersionImageUrl();
        }
        CBFramework.INSTANCE.getCBImageLoadService().loadNetImage(context, url, imageview);
    }
}
