/*
 * Shows banner images in a grid of fixed-width cells and hands taps to an optional
 * OnItemClickListener. onCreateViewHolder sizes each inflated cell to a third of the usable width.
 * onBindViewHolder loads the image and, when a listener is set, attaches a ProductClickListener
 * that carries the bound position and item.
 */
package com.weltetia.global.bundles.flashsale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.model.FlashSalePage;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    Context context;
    List<FlashSalePage.BannerItem> items;
    OnItemClickListener itemClickListener;

    public ImageGridAdapter(Context context, List<FlashSalePage.BannerItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // A null entry returns without touching the cell.
        FlashSalePage.BannerItem item = items.get(position);
        if (item != null) {
            JDImageUtils.displayImage(item.getImgUrl(), holder.image);
            if (itemClickListener != null) {
                // The listener stores the position passed to this bind, not the holder, so a later
                // tap reports that bind-time position.
                holder.itemView.setOnClickListener(new ProductClickListener(this, position, item));
            }
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.k, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);

        // three items per row, minus the horizontal padding
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Integer division drops the remainder. If DPIUtil.getWidth() returns 1080 and dip2px(16)
        // returns 40, each cell is 1040 / 3 = 346 pixels wide, and 2 pixels go unused.
        layoutParams.width = (DPIUtil.getWidth() - DPIUtil.dip2px(16)) / 3;
        holder.itemView.setLayoutParams(layoutParams);

        return holder;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // The image view is looked up once when the cell is inflated and then reused on every
            // bind.
            image = itemView.findViewById(R.id.a5);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, FlashSalePage.BannerItem item);
    }
}
