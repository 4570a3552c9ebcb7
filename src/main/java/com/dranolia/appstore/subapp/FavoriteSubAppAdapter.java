/*
 * Shows favourite sub-apps in a draggable list whose rows switch between a normal look and an edit
 * look. updateUi replaces the data, and convert draws each row from the current edit flag.
 * setCanEdit flips that flag and redraws every row.
 */
package com.dranolia.appstore.subapp;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dranolia.appstore.R;
import com.dranolia.appstore.data.AppStoreDataHelper;

import java.util.List;

/**
 * 我的收藏子应用
 */
public class FavoriteSubAppAdapter extends BaseQuickAdapter<SubAppSection, BaseViewHolder> implements DraggableModule {
    // 应用编辑开关
    private boolean isCanEdit = false;


    FavoriteSubAppAdapter() {
        super(R.layout.appstore_item_subapp, null);
        // Taps on the row and on the delete icon go to the adapter's child-click listener, so the
        // owner can tell opening from removing.
        addChildClickViewIds(R.id.rl_item, R.id.icon_delete);
    }

    void updateUi(List<SubAppSection> dataList) {
        setNewInstance(dataList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SubAppSection item) {
        Context context = holder.itemView.getContext();
        ImageView imageview = holder.getViewOrNull(R.id.imageview);
        holder.setText(R.id.textview, item.getT().name);
        ImageView icon_delete = holder.getViewOrNull(R.id.icon_delete);
        // 应用编辑开关
        if (icon_delete != null) {
            if (isCanEdit) {
                holder.itemView.setBackgroundResource(R.color.appstore_color_f8f8f8);
                icon_delete.setImageResource(R.drawable.appstore_my_tools_delete_svg);
                icon_delete.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.base_icon_app_update_tip_dialog);
                icon_delete.setVisibility(View.GONE);
            }
        }
        AppStoreDataHelper.INSTANCE.loadSubappIcon(context, imageview, item.t);
    }

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
        // A full refresh is needed because the flag affects every bound row, not one position.
        notifyDataSetChanged();
    }
}
