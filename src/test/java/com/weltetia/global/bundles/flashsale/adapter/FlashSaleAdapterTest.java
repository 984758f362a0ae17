/*
 * Binds FlashSaleAdapter rows by hand, calling createViewHolder and bindViewHolder on a bare
 * FrameLayout parent, so no RecyclerView or layout pass is involved. setRoundStatus is called
 * before each bind because binding reads the status to pick between the progress layout and the
 * remind button, and the price texts. Each bind uses a fresh holder, so nothing from an earlier
 * mode carries over.
 */
package com.weltetia.global.bundles.flashsale.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
public class FlashSaleAdapterTest {

    /** Modes: roundStatus 0 and -1 show the progress layout, other values the remind button in its reminded or remind-me state. */
    @Test
    public void roundStatusPicksProgressOrRemindLayout() {
        // A plain BaseActivity is enough as the adapter's context and theme source.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FlashSaleAdapter adapter = new FlashSaleAdapter(activity);
        // Item 0 carries a sales progress of 65%; item 1 is already reminded.
        adapter.setNewData(Arrays.asList(
                new SkuItem(JDJSONObject.parseObject("{skuId:'1',salesProgressFixed:'65%',salesProgressText:'65 sold'}")),
                new SkuItem(JDJSONObject.parseObject("{skuId:'2',hasRemind:true}"))));
        FrameLayout parent = new FrameLayout(activity);
        // Statuses 0 and -1 must give the same progress layout.
        for (int mode : new int[]{0, -1}) {
            adapter.setRoundStatus(mode);
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, 0);
            View row = holder.itemView;
            assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE), Arrays.asList(row.findViewById(R.id.x).getVisibility(), row.findViewById(R.id.ak).getVisibility(), row.findViewById(R.id.at).getVisibility()));
            // The fixed progress text "65%" becomes a ProgressBar value of 65.
            assertEquals(65, ((ProgressBar) row.findViewById(R.id.w)).getProgress());
            assertEquals("65 sold", ((TextView) row.findViewById(R.id.ap)).getText().toString());
        }
        adapter.setRoundStatus(1);
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, i);
            TextView button = holder.itemView.findViewById(R.id.at);
            assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), Arrays.asList(holder.itemView.findViewById(R.id.x).getVisibility(), holder.itemView.findViewById(R.id.ak).getVisibility(), button.getVisibility()));
            // The texts are compared as literal English strings, so this needs the default
            // resources.
            assertEquals(i == 0 ? "Remind me" : "Reminded", button.getText().toString());
            // The remind-me state uses drawable a3 and color k; the reminded state uses drawable b
            // and color c.
            assertEquals(i == 0 ? R.drawable.a3 : R.drawable.b, shadowOf(button.getBackground()).getCreatedFromResId());
            assertEquals(activity.getColor(i == 0 ? R.color.k : R.color.c), button.getCurrentTextColor());
        }
    }

    /** Price rules: masked price in modes 1/2, formatted otherwise; struck original price in mode 0 only when both prices are whole numbers and original > real, always in modes 1/2. */
    @Test
    public void priceRulesPerMode() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FlashSaleAdapter adapter = new FlashSaleAdapter(activity);
        // Row 0 has whole prices with the original above the real price; row 1 has decimal prices;
        // row 2 has equal whole prices.
        adapter.setNewData(Arrays.asList(
                new SkuItem(JDJSONObject.parseObject("{originalPrice:'1990',realPrice:'990',formatPrice:'990',maskPrice:'9??'}")),
                new SkuItem(JDJSONObject.parseObject("{originalPrice:'19.99',realPrice:'9.99',formatPrice:'9.99',maskPrice:'9.??'}")),
                new SkuItem(JDJSONObject.parseObject("{originalPrice:'990',realPrice:'990',formatPrice:'990',maskPrice:'9??'}"))));
        FrameLayout parent = new FrameLayout(activity);
        // Each case is {round status, row, expect struck original price}. For example, {0, 0, 1}
        // shows it because 1990 and 990 are whole and 1990 > 990, and {-1, 0, 0} hides it even for
        // that row. {1, 2, 1} shows it even though both prices are equal.
        int[][] cases = {{0, 0, 1}, {0, 1, 0}, {0, 2, 0}, {-1, 0, 0}, {1, 2, 1}, {2, 1, 1}};
        for (int[] c : cases) {
            adapter.setRoundStatus(c[0]);
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, c[1]);
            SkuItem item = adapter.getData().get(c[1]);
            TextView original = holder.itemView.findViewById(R.id.an);
            String when = "mode " + c[0] + " row " + c[1];
            // In statuses 1 and 2 the price text is the masked price; otherwise it is the
            // formatted price.
            assertEquals(when, c[0] == 1 || c[0] == 2 ? item.getMaskPrice() : item.getFormatPrice(), ((TextView) holder.itemView.findViewById(R.id.aq)).getText().toString());
            assertEquals(when, c[2] == 1 ? View.VISIBLE : View.GONE, original.getVisibility());
            if (c[2] == 1) {
                // A shown original price carries a fixed currency sign in front of the raw value.
                assertEquals(when, "฿" + item.getOriginalPrice(), original.getText().toString());
                assertTrue(when, (original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
            }
        }
    }
}
