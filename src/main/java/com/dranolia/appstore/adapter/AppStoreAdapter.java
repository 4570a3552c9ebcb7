package com.dranolia.appstore.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dranolia.appstore.R;
import com.dranolia.appstore.bean.AppItemInfo;
import com.dranolia.appstore.data.AppStoreDataHelper;

import java.util.List;

/**
 * 应用商店首页：用户收藏的子应用网格，最后一格为"更多"
 */
public class AppStoreAdapter extends BaseQuickAdapter<AppItemInfo, BaseViewHolder> {

    public AppStoreAdapter() {
        super(R.layout.appstore_item_app_store, null);
    }

    /**
     * Replaces the whole list and redraws it; also when it is the list already held (changed in
     * place), which setNewInstance leaves as it is.
     */
    public void setAppNewData(List<AppItemInfo> list) {
        setNewInstance(list);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AppItemInfo item) {
        holder.setText(R.id.tv_name, "id_more".equals(item.identifier) ? "更多" : item.name);
        ImageView icon = holder.getView(R.id.iv_icon);
        AppStoreDataHelper.INSTANCE.loadSubappIcon(holder.itemView.getContext(), icon, item);
    }
}
