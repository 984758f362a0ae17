package com.weltetia.global.bundles.flashsale.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.weltetia.common.baseRecycleAdapter.BaseQuickAdapter;
import com.weltetia.common.baseRecycleAdapter.BaseViewHolder;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.model.ProgressInfo;

import java.util.List;

/**
 * The overflow menu's list, in which each row shows an icon and a label.
 */
public class CategoryAdapter extends BaseQuickAdapter<ProgressInfo, BaseViewHolder> {

    OnCategoryClickListener itemClickListener;

    public CategoryAdapter(@Nullable Context context, @Nullable List<ProgressInfo> data) {
        super(R.layout.l, data);
    }

    public void setOnItemClickListener(OnCategoryClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void convert(@NonNull RecyclerView.ViewHolder holder, Object item) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        ProgressInfo info = (ProgressInfo) item;
        // getIconRes() is passed straight to setImageResource, so it must hold a drawable resource
        // id. Entries must be non-null, because nothing checks them.
        viewHolder.setImageResource(R.id.m, info.getIconRes());
        viewHolder.setText(R.id.aw, info.getText());

        // Rows bound before a listener is set stay unclickable until they are bound again.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new CategoryClickListener(this, viewHolder, info));
        }
    }

    @Override
    protected RecyclerView.ViewHolder createBaseViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position, ProgressInfo item);
    }
}
