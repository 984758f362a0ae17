/*
 * Binds SkuItem products into flash sale cells, and roundStatus decides which price, which
 * original-price state and which bottom section each cell shows. The constructor builds a
 * TagHelper whose resource provider turns bitmaps from UnIconConfigHelper into tag backgrounds.
 * convert then uses that TagHelper to put tags before the title and to fill the coupon row. The
 * host sets roundStatus, the exposure mode and an ItemActionListener, and convert reads all three
 * on every bind, so a change affects only rows bound after it. Taps go to three listener classes
 * that call back into itemActionListener, and every bind also sends an exposure event through
 * JDMtaUtils.
 */
package com.weltetia.global.bundles.flashsale.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.baseRecycleAdapter.BaseQuickAdapter;
import com.weltetia.common.baseRecycleAdapter.BaseViewHolder;
import com.weltetia.common.unification.uniconfig.UnIconConfigHelper;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.TrackUtil;
import com.weltetia.global.bundles.flashsale.activity.FlashSaleActivity;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.model.SkuItem;
import com.weltetia.global.sdk.ui.helper.TagHelper;
import com.weltetia.global.sdk.ui.helper.tag.AbstractTagResourceProvider;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.FontsUtil;

/**
 * Flash sale product cell. roundStatus 0 and -1 use the sales-progress layout, and any other
 * value uses the upcoming layout with a remind button. roundStatus 1 and 2 also show the masked
 * price and always show the struck original price.
 */
public class FlashSaleAdapter extends BaseQuickAdapter<SkuItem, BaseViewHolder> {

    private Context context;
    /**
     * Read by every convert call. Values 1 and 2 switch the cell to the masked price, 0 enables
     * the discount label and the price comparison, and 0 and -1 select the progress section.
     */
    private int roundStatus;
    /**
     * When true, each bind reports the item's own expoVal plus a timestamp, and its ad URL if it
     * has one. When false, each bind reports only the SKU id under a different event name.
     */
    private boolean exposureEnabled;
    /**
     * Built once in the constructor and shared by all cells for both title tags and coupon tags.
     */
    private TagHelper tagHelper;

    /**
     * Package-private so that the click listener classes can reach it. convert wires those
     * listeners only when this field is non-null at bind time.
     */
    ItemActionListener itemActionListener;

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setExposureEnabled(boolean enabled) {
        this.exposureEnabled = enabled;
    }

    public FlashSaleAdapter(Context context) {
        super(R.layout.j);
        this.context = context;
        // Tag backgrounds are looked up by id in UnIconConfigHelper. A bitmap with a non-empty
        // nine-patch chunk becomes a stretchable NinePatchDrawable with zero padding, any other
        // bitmap becomes a plain BitmapDrawable, and an id with no bitmap yields null.
        tagHelper = new TagHelper(context, new AbstractTagResourceProvider(){
            @Override
            public Drawable getTagBackground(String text, String id) {
                Bitmap bitmap = UnIconConfigHelper.getBitmap(id);
                if (null != bitmap) {
                    if (bitmap.getNinePatchChunk() != null && bitmap.getNinePatchChunk().length > 0) {
                        return new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(0, 0, 0, 0),null);
                    } else {
                        return new BitmapDrawable(context.getResources(), bitmap);
                    }
                } else {
                    return null;
                }
            }

            @Override
            public float getFixedHeight(Context context) {
                // Every tag gets the same fixed height of 13dp, converted to pixels.
                return DPIUtil.dip2px(13);
            }
        });

    }

    /**
     * Only stores the value. Rows already on screen keep their current look until they are bound
     * again.
     */
    public void setRoundStatus(int status) {
        roundStatus = status;
    }

    @Override
    protected void convert(@NonNull RecyclerView.ViewHolder holder, Object item) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        SkuItem skuItem = (SkuItem) item;
        // A null item returns without touching the recycled cell, so the cell keeps what it showed
        // before.
        if (skuItem != null) {
            JDImageUtils.displayImage(skuItem.getImgSrc(), viewHolder.getView(R.id.a8));
            // The discount label appears only in roundStatus 0 and only when a rate is present.
            if (roundStatus == 0 && !TextUtils.isEmpty(skuItem.getDiscountRate())) {
                viewHolder.setVisible(R.id.al, true);
                viewHolder.setText(R.id.al, skuItem.getDiscountRate());
            } else {
                viewHolder.setVisible(R.id.al, false);
            }

            // titleList字段有数据时，会给商品标题加上前置贴子标签
            TextView titleView = viewHolder.getView(R.id.b1);
            String titleList = skuItem.getTitleList();
            CharSequence title = skuItem.getSkuName();
            // Without titleList the plain SKU name is shown. With it, the tags described by
            // titleList are placed before the name with a 3dp gap.
            if (!TextUtils.isEmpty(titleList) && tagHelper != null) {
                title = tagHelper.addPriorityTagBefore(skuItem.getSkuName(), titleList, DPIUtil.dip2px(3));
            }
            titleView.setText(title);

            FrameLayout couponContainer = viewHolder.getView(R.id.e);
            // Cleared on every bind because holders are recycled. Otherwise tag views from an
            // earlier item would pile up in the container.
            couponContainer.removeAllViews();
            // A null or empty coupon list hides the container. Otherwise the coupon tags are laid
            // out as a single line with 3dp spacing.
            if (skuItem.getCouponList() != null) {
                String couponData = skuItem.getCouponList();
                if (!TextUtils.isEmpty(couponData) && tagHelper != null) {
                    couponContainer.setVisibility(View.VISIBLE);
                    couponContainer.addView(tagHelper.parseTagsAsSingleLine(couponData, DPIUtil.dip2px(3), true));
                } else {
                    couponContainer.setVisibility(View.GONE);
                }
            } else {
                couponContainer.setVisibility(View.GONE);
            }

            TextView priceValue = viewHolder.getView(R.id.aq);
            FontsUtil.changeTextFont(priceValue, 4097);
            // roundStatus 1 and 2 show the masked price, and every other value shows the formatted
            // price.
            if (roundStatus != 1 && roundStatus != 2) {
                viewHolder.setText(R.id.aq, skuItem.getFormatPrice());
            } else {
                viewHolder.setText(R.id.aq, skuItem.getMaskPrice());
            }

            boolean showOriginPrice = false;
            TextView originalPrice = viewHolder.getView(R.id.an);
            if (roundStatus == 0) {
                // In roundStatus 0 the struck original price appears only when both prices parse
                // as whole numbers and the original exceeds the real price, for example "1999"
                // against "1599". Any parse failure, such as "19.99", leaves oldPrice at 0 and
                // hides it.
                if (!TextUtils.isEmpty(skuItem.getOriginalPrice()) && !TextUtils.isEmpty(skuItem.getRealPrice())) {
                    int oldPrice = 0;
                    int newPrice = 0;
                    try {
                        oldPrice = Integer.parseInt(skuItem.getOriginalPrice());
                        newPrice = Integer.parseInt(skuItem.getRealPrice());
                    } catch (Exception ignored) {
                        oldPrice = 0;
                    }
                    if (oldPrice > newPrice) {
                        showOriginPrice = true;
                    }
                }
            }
            // This runs after the check above, so roundStatus 1 and 2 always show the original
            // price.
            if (roundStatus == 1 || roundStatus == 2) {
                showOriginPrice = true;
            }

            if (showOriginPrice) {
                viewHolder.setVisible(R.id.an, true);
                FontsUtil.changeTextFont(originalPrice, 4099);
                // The strike flag is OR-ed into the existing flags so that the paint's other flags
                // stay set.
                originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                originalPrice.setText(context.getString(R.string.b) + skuItem.getOriginalPrice());
            } else {
                viewHolder.setVisible(R.id.an, false);
            }

            // A null or empty priceDesc hides its view, and any other value is shown as is.
            if (TextUtils.isEmpty(skuItem.priceDesc)) {
                viewHolder.setVisible(R.id.b4, false);
            } else {
                viewHolder.setVisible(R.id.b4, true);
                viewHolder.setText(R.id.b4, skuItem.priceDesc);
            }

            // Rounds 0 and -1 hide the remind button and show the progress section, with view ak
            // given a fixed background and text color.
            if (roundStatus == 0 || roundStatus == -1) {
                viewHolder.setVisible(R.id.at, false);
                viewHolder.setVisible(R.id.ak, true);
                viewHolder.setBackgroundRes(R.id.ak, R.drawable.q);
                viewHolder.setTextColor(R.id.ak, ContextCompat.getColor(context, R.color.k));

                int beginProgress = 0;
                // The last character of salesProgressFixed is cut off before parsing, so "45%"
                // gives 45. A non-numeric value, or a single character that leaves an empty
                // string, throws, and the bar stays at 0.
                String progress = skuItem.salesProgressFixed;
                if (!TextUtils.isEmpty(progress)) {
                    try {
                        beginProgress = Integer.parseInt(progress.substring(0, progress.length() - 1));
                    } catch (Exception ignored) {
                    }
                }
                ProgressBar progressBar = viewHolder.getView(R.id.w);
                viewHolder.setVisible(R.id.x, true);
                progressBar.setProgress(beginProgress);
                // Secondary progress is reset to 0 on every bind, so only the primary value shows.
                progressBar.setSecondaryProgress(0);
                viewHolder.setText(R.id.ap, skuItem.salesProgressText);

                viewHolder.setVisible(R.id.r, skuItem.showClock);
            } else {
                // 即将开始的item
                viewHolder.setVisible(R.id.at, true);
                // hasRemind picks one of two texts, backgrounds and text colors, so a reminded
                // item looks different from one not yet reminded.
                viewHolder.setText(R.id.at, context.getString(skuItem.getHasRemind() ? R.string.e : R.string.w));
                viewHolder.setBackgroundRes(R.id.at, skuItem.getHasRemind() ? R.drawable.b : R.drawable.a3);
                viewHolder.setTextColor(R.id.at, ContextCompat.getColor(context, skuItem.getHasRemind() ? R.color.c : R.color.k));
                // Upcoming rows hide the progress section and view ak, which leaves only the
                // remind button in that area.
                viewHolder.setVisible(R.id.x, false);
                viewHolder.setVisible(R.id.ak, false);
            }

            if (itemActionListener != null) {
                // The whole row, view ak and the remind button at each get their own listener.
                // They call onItemClick, onItemThirdClick and onItemSecondClick respectively.
                viewHolder.itemView.setOnClickListener(new ItemClickListener(this, viewHolder, skuItem));
                viewHolder.getView(R.id.ak).setOnClickListener(new ItemThirdClickListener(this, viewHolder, skuItem));
                viewHolder.getView(R.id.at).setOnClickListener(new ItemSecondClickListener(this, viewHolder, skuItem));
            }

            if (exposureEnabled) {
                // Exposure is sent on every bind, so a row scrolled back into view reports again.
                // expo_time is the current time in whole seconds, for example 12345678 ms becomes
                // 12345.
                JDJSONObject obj = JDJSONObject.parseObject(skuItem.getExpoVal());
                obj.put("expo_time", System.currentTimeMillis() / 1000L);
                String param = JDJSONObject.toJSONString(obj);
                JDMtaUtils.onClickWithPageId(context, "FlashRECProductExpo", FlashSaleActivity.class.getSimpleName(), param, "FlashSaleNative");
                // report 广告埋点
                if (!TextUtils.isEmpty(skuItem.adSkuExpoVal)) {
                    // The ad exposure URL is requested only when the item carries one.
                    TrackUtil.urlTrack(skuItem.adSkuExpoVal);
                }
            } else {
                JDJSONObject obj = new JDJSONObject();
                obj.put("SKU_id", skuItem.getSkuId());
                String param = JDJSONObject.toJSONString(obj);
                JDMtaUtils.onClickWithPageId(context, "FlashProductExpo", FlashSaleActivity.class.getSimpleName(), param, "FlashSaleNative");
            }

            // The sold-out view is set in both branches because the cell is recycled.
            if (skuItem.getSoldOut()) {
                viewHolder.setVisible(R.id.o, true);
            } else {
                viewHolder.setVisible(R.id.o, false);
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder createBaseViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    public interface ItemActionListener {
        void onItemClick(View view, int position, SkuItem item);

        void onItemSecondClick(View view, int position, SkuItem item);

        void onItemThirdClick(View view, int position, SkuItem item);
    }
}
