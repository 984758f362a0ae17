/*
 * Parses JSON text with JDJSONObject.parseObject, passes the result to FlashSalePage.fromJson, and
 * checks which getters come back null, empty or filled. The three tests cover absent keys, empty
 * arrays, filled arrays, and a page with no content objects at all.
 */
package com.weltetia.global.bundles.flashsale.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jd.framework.json.JDJSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlashSalePageTest {
    /**
     * A prefix left open inside mustBuyContent, so each test closes mustBuyContent and then the
     * outer object, and may add skuList first. For example, "{" + CONTENT + "}}" gives
     * {"headContent":{},"shareContent":{},"mustBuyContent":{}}.
     */
    private static final String CONTENT = "\"headContent\":{},\"shareContent\":{},\"mustBuyContent\":{";

    /** Parse rule: absent arrays stay null, empty arrays give empty lists, bottom tabs default to empty. */
    @Test
    public void absentArraysStayNullAndEmptyArraysGiveEmptyLists() {
        // No array keys at all.
        FlashSalePage absent = FlashSalePage.fromJson(JDJSONObject.parseObject("{" + CONTENT + "}}"));
        assertNull(absent.getRoundList());
        assertNull(absent.getBannerList());
        assertNull(absent.getTabList());
        assertNull(absent.getMustBuyContent().getSkuList());
        // Bottom tabs are the exception: when absent they read as an empty list, not null.
        assertTrue(absent.getBottomTabList().isEmpty());
        // The same keys, now present as [], must give empty lists instead of null.
        FlashSalePage empty = FlashSalePage.fromJson(JDJSONObject.parseObject("{" + CONTENT
                + "\"skuList\":[]},\"roundList\":[],\"bannerList\":[],\"tabList\":[],\"bottomTabList\":[]}"));
        assertTrue(empty.getRoundList().isEmpty());
        assertTrue(empty.getBannerList().isEmpty());
        assertTrue(empty.getTabList().isEmpty());
        assertTrue(empty.getMustBuyContent().getSkuList().isEmpty());
        assertTrue(empty.getBottomTabList().isEmpty());
    }

    /** Bottom tabs keep defaultCheck and link; sku coupon/title lists stay raw JSON text or null. */
    @Test
    public void bottomTabsAndSkuListsAreParsed() {
        // Two skus, one with couponList and titleList and one without. Two bottom tabs, the first
        // with defaultCheck true and the second with only a name and a link.
        FlashSalePage page = FlashSalePage.fromJson(JDJSONObject.parseObject("{" + CONTENT
                + "\"skuList\":[{\"skuId\":\"1001\",\"couponList\":[{\"a\":1}],\"titleList\":[\"x\"]},{\"skuId\":\"1002\"}]},"
                + "\"bottomTabList\":[{\"defaultCheck\":true,\"tabName\":\"A\"},{\"tabName\":\"B\",\"linkedUrlOpenThai\":\"http://b\"}]}"));
        List<FlashSalePage.BottomTabItem> tabs = page.getBottomTabList();
        assertEquals(2, tabs.size());
        assertTrue(tabs.get(0).getDefaultCheck());
        // A tab without defaultCheck reads false.
        assertFalse(tabs.get(1).getDefaultCheck());
        assertEquals("http://b", tabs.get(1).getLinkedUrlOpenThai());
        List<SkuItem> skus = page.getMustBuyContent().getSkuList();
        assertEquals("1001", skus.get(0).getSkuId());
        // The array is kept as its compact JSON text, not as parsed objects.
        assertEquals("[{\"a\":1}]", skus.get(0).getCouponList());
        assertEquals("[\"x\"]", skus.get(0).getTitleList());
        // A sku without these keys gives null, not empty text.
        assertNull(skus.get(1).getCouponList());
        assertNull(skus.get(1).getTitleList());
    }

    /** Parse rule: a page without its content objects parses, leaving their getters null for bindPage and share to skip. */
    @Test
    public void missingContentObjectsLeaveTheirGettersNull() {
        // "{}" parses to an object with no keys, so fromJson does get a non-null object.
        FlashSalePage page = FlashSalePage.fromJson(JDJSONObject.parseObject("{}"));
        assertNull(page.getHeadContent());
        assertNull(page.getShareContent());
        assertNull(page.getMustBuyContent());
    }
}
