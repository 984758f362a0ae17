/*
 * Binds ProductListAdapter rows directly, one mode at a time, and checks discount, price, original
 * price, sold-out badge, stock, subtitle and the action button. JUnit makes a new instance per
 * test, so the activity and adapter fields are rebuilt for each test. bind() sets the mode before
 * creating a fresh holder, because onBindViewHolder reads the mode set at that moment.
 */
package com.weltetia.global.bundles.flashsale.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.BaseActivity;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProductListAdapterTest {
    private final Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    /**
     * Row 0 has a discount, whole prices 1990 > 990, is sold out and reminded. Row 1 has an empty
     * discount and equal prices. Row 2 has a whole original price but a decimal real price and no
     * masked price.
     */
    private final ProductListAdapter adapter = new ProductListAdapter(activity, Arrays.asList(
            new SkuItem(JDJSONObject.parseObject("{skuId:'1',discountRate:'-50%',originalPrice:'1990',realPrice:'990',formatPrice:'990',maskPrice:'9??',soldOut:true,hasRemind:true}")),
            new SkuItem(JDJSONObject.parseObject("{skuId:'2',discountRate:'',originalPrice:'990',realPrice:'990',formatPrice:'990',maskPrice:'9??'}")),
            new SkuItem(JDJSONObject.parseObject("{skuId:'3',originalPrice:'1990',realPrice:'9.90',formatPrice:'9.90'}"))));

    /**
     * Each call builds a new holder, so nothing from a previous bind can leak into the checks.
     */
    private ProductListAdapter.ProductViewHolder bind(int mode, int position) {
        adapter.setMode(mode);
        ProductListAdapter.ProductViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** Mode 0 (on sale): discount, sold-out badge and stock instead of the subtitle, original price only when a whole number above the price. */
    @Test
    public void onSaleModeShowsDiscountSoldOutAndOnlyAHigherOriginalPrice() {
        ProductListAdapter.ProductViewHolder soldOut = bind(0, 0);
        assertEquals("-50%", soldOut.discountView.getText().toString());
        assertEquals(View.VISIBLE, soldOut.discountView.getVisibility());
        // Prices are shown with the R.string.b prefix.
        assertEquals(activity.getString(R.string.b) + "990", soldOut.priceView.getText().toString());
        assertEquals(activity.getString(R.string.b) + "1990", soldOut.originalPriceView.getText().toString());
        assertEquals(View.VISIBLE, soldOut.originalPriceView.getVisibility());
        assertTrue((soldOut.originalPriceView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // In mode 0 a sold-out row shows the badge and stock in place of the subtitle, and never
        // the action button.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), Arrays.asList(soldOut.badgeView.getVisibility(),
                soldOut.stockView.getVisibility(), soldOut.subtitleView.getVisibility(), soldOut.actionButton.getVisibility()));

        ProductListAdapter.ProductViewHolder samePrice = bind(0, 1);
        // An empty discountRate hides the discount label.
        assertEquals(View.GONE, samePrice.discountView.getVisibility());
        // A hidden original price is INVISIBLE, not GONE, so it still takes up its space in the
        // row.
        assertEquals(View.INVISIBLE, samePrice.originalPriceView.getVisibility());
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), Arrays.asList(samePrice.badgeView.getVisibility(),
                samePrice.stockView.getVisibility(), samePrice.subtitleView.getVisibility()));
        // 1990 is above 9.90, but 9.90 is not a whole number, so the original price stays hidden.
        assertEquals(View.INVISIBLE, bind(0, 2).originalPriceView.getVisibility());
    }

    /** Modes 1 and 2 (upcoming): masked price, struck original price, remind button reminded or remind-me. */
    @Test
    public void upcomingModesShowMaskedPriceAndRemindState() {
        for (int mode = 1; mode <= 2; mode++) {
            ProductListAdapter.ProductViewHolder reminded = bind(mode, 0);
            assertEquals(View.GONE, reminded.discountView.getVisibility());
            // The upcoming modes show the masked price behind the same prefix.
            assertEquals(activity.getString(R.string.b) + "9??", reminded.priceView.getText().toString());
            assertEquals(activity.getString(R.string.e), reminded.actionButton.getText().toString());
            assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE, View.VISIBLE), Arrays.asList(reminded.badgeView.getVisibility(),
                    reminded.stockView.getVisibility(), reminded.subtitleView.getVisibility(), reminded.actionButton.getVisibility()));
            ProductListAdapter.ProductViewHolder notReminded = bind(mode, 1);
            // In the upcoming modes the original price is shown struck even when it equals the
            // real price.
            assertEquals(View.VISIBLE, notReminded.originalPriceView.getVisibility());
            assertTrue((notReminded.originalPriceView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
            assertEquals(activity.getString(R.string.w), notReminded.actionButton.getText().toString());
        }
    }
}
