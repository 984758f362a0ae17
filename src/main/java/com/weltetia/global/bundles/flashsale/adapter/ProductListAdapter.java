/*
 * Binds SkuItem products into list rows whose look depends on mode. Mode 0 shows the discount
 * label, a conditional struck original price and the sold-out state. Modes 1 and 2 show the masked
 * price, an original price that is always shown, and an action button with two states chosen by
 * hasRemind. onCreateViewHolder inflates a row, ProductViewHolder caches its child views, and
 * onBindViewHolder fills them from the item at the given position. When a listener is set, taps on
 * the row and on the action button go through ProductListClickListener and
 * ProductListActionClickListener, which call back into it.
 */
package com.weltetia.global.bundles.flashsale.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.model.SkuItem;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.FontsUtil;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {

    Context context;
    /**
     * Read on every bind. setMode only stores the value, so rows already shown change only when
     * they are bound again.
     */
    int mode;
    List<SkuItem> items;
    /**
     * Package-private so that the click listener classes can call it. Its value at bind time
     * decides whether those listeners are attached.
     */
    ProductListListener listener;

    public ProductListAdapter(Context context, List<SkuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(ProductListListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        SkuItem item = items.get(position);
        if (item != null) {
            JDImageUtils.displayImage(item.getImgSrc(), holder.image);
            // The discount label appears only in mode 0, and only when a rate is present.
            if (mode == 0 && !TextUtils.isEmpty(item.getDiscountRate())) {
                holder.discountView.setVisibility(View.VISIBLE);
                holder.discountView.setText(item.getDiscountRate());
            } else {
                holder.discountView.setVisibility(View.GONE);
            }

            boolean showOriginPrice = false;
            // In mode 0 the original price shows only when both strings parse as integers and the
            // original is larger, for example "2999" against "2499". "29.99" fails to parse, which
            // sets oldPrice to 0 and hides it.
            if (mode == 0) {
                if (!TextUtils.isEmpty(item.getOriginalPrice()) && !TextUtils.isEmpty(item.getRealPrice())) {
                    int oldPrice = 0;
                    int newPrice = 0;
                    try {
                        oldPrice = Integer.parseInt(item.getOriginalPrice());
                        newPrice = Integer.parseInt(item.getRealPrice());
                    } catch (Exception ignored) {
                        oldPrice = 0;
                    }
                    if (oldPrice > newPrice) {
                        showOriginPrice = true;
                    }
                }
            }
            // This runs after the mode 0 check, so modes 1 and 2 always show the original price,
            // whatever the prices are.
            if (mode == 1 || mode == 2) {
                showOriginPrice = true;
            }

            if (showOriginPrice) {
                holder.originalPriceView.setVisibility(View.VISIBLE);
                FontsUtil.changeTextFont(holder.originalPriceView, 4099);
                holder.originalPriceView.getPaint().setFlags(holder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.originalPriceView.setText(context.getString(R.string.b) + item.getOriginalPrice());
            } else {
                // INVISIBLE, unlike GONE, keeps the view's space, so the price row's layout does
                // not shift when the original price is hidden.
                holder.originalPriceView.setVisibility(View.INVISIBLE);
            }

            FontsUtil.changeTextFont(holder.priceView, 4097);
            String price = context.getString(R.string.b);
            // Modes 1 and 2 append the masked price, and every other mode appends the formatted
            // price.
            if (mode == 1 || mode == 2) {
                price += item.getMaskPrice();
            } else {
                price += item.getFormatPrice();
            }
            // smaller currency symbol in front of the price
            SpannableString spannableString = new SpannableString(price);
            // The span covers only index 0, so only the first character is drawn at 13dp, which is
            // converted to pixels because AbsoluteSizeSpan takes pixels here. The rest of the text
            // keeps the view's own size.
            spannableString.setSpan(new AbsoluteSizeSpan(DPIUtil.dip2px(13)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceView.setText(spannableString);

            if (mode == 0) {
                holder.actionButton.setVisibility(View.GONE);
                // A sold-out item swaps the subtitle for the badge and stock views. Both branches
                // set all three views because rows are recycled.
                if (item.getSoldOut()) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.stockView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setVisibility(View.GONE);
                } else {
                    holder.badgeView.setVisibility(View.GONE);
                    holder.stockView.setVisibility(View.GONE);
                    holder.subtitleView.setVisibility(View.VISIBLE);
                }
            } else if (mode == 1 || mode == 2) {
                holder.subtitleView.setVisibility(View.GONE);
                holder.badgeView.setVisibility(View.GONE);
                holder.stockView.setVisibility(View.GONE);

                // hasRemind picks one of two texts, backgrounds and text colors for the button.
                holder.actionButton.setVisibility(View.VISIBLE);
                if (item.getHasRemind()) {
                    holder.actionButton.setText(context.getString(R.string.e));
                    holder.actionButton.setBackgroundResource(R.drawable.i);
                    holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.c));
                } else {
                    holder.actionButton.setText(context.getString(R.string.w));
                    holder.actionButton.setBackgroundResource(R.drawable.j);
                    holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.k));
                }
            }

            if (listener != null) {
                // Both listeners capture the position at bind time, so a row that moves without
                // being rebound reports its old position.
                holder.itemView.setOnClickListener(new ProductListClickListener(this, holder, position, item));
                holder.actionButton.setOnClickListener(new ProductListActionClickListener(this, holder, position, item));
            }
        }
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Each child view is looked up once when the row is inflated, so binding makes no findViewById
     * calls.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView discountView;
        ImageView badgeView;
        TextView priceView;
        TextView originalPriceView;
        TextView actionButton;
        TextView subtitleView;
        TextView stockView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.a8);
            discountView = itemView.findViewById(R.id.al);
            badgeView = itemView.findViewById(R.id.o);
            priceView = itemView.findViewById(R.id.ao);
            originalPriceView = itemView.findViewById(R.id.an);
            actionButton = itemView.findViewById(R.id.as);
            subtitleView = itemView.findViewById(R.id.b3);
            stockView = itemView.findViewById(R.id.b5);
        }
    }

    public interface ProductListListener {
        void onItemClick(View view, int position, SkuItem item);

        void onActionClick(View view, int position, SkuItem item);
    }
}
