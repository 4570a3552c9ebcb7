/*
 * Adapter for a BaseMultiItemQuickAdapter list that mixes group-title rows (type 1) with kit rows
 * (type 2). convert fills each row according to its view type and handles a divider that only some
 * layouts contain.
 */
package com.brarator.asp.cherry.flag.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.bean.QuickMultipleEntity;

import java.util.List;

/**
 * 多布局adapter
 */
public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<QuickMultipleEntity, BaseViewHolder> {

    /**
     * Registers no item layouts; only the constructor that takes a list maps types 1 and 2 to
     * their layouts.
     */
    public MultipleItemQuickAdapter() {

    }

    public MultipleItemQuickAdapter(List<QuickMultipleEntity> data) {
        super(data);
        // 1: group title, 2: kit
        addItemType(1, R.layout.item_group_title);
        addItemType(2, R.layout.item_kit);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickMultipleEntity item) {

        // The first item always hides its divider. Later items show it only when their layout
        // contains view_divide.
        if (getItemPosition(item) == 0) {
            helper.setGone(R.id.view_divide, true);
        } else if (helper.getViewOrNull(R.id.view_divide) != null) {
            helper.setGone(R.id.view_divide, false);
        }
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_title_name, item.getName());
                break;
            case 2:
                // The name is grey only when the description is non-empty and resId is positive.
                // Example: an empty description, or a resId of 0, gives red #FF675F.
                if (!TextUtils.isEmpty(item.getDescription()) && item.getResId() > 0) {
                    helper.setTextColor(R.id.name, Color.parseColor("#797979"));
                } else {
                    helper.setTextColor(R.id.name, Color.parseColor("#FF675F"));
                }
                helper.setText(R.id.name, item.getName());
                // The icon comes from getIcon, not from resId.
                helper.setImageResource(R.id.icon, item.getIcon());
                break;
        }
    }
}
