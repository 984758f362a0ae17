package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the flash-sale backend's rules: answers the five functionIds from
 * /flashsale-data.json, the clock and the reminders set so far. Round times are minute offsets
 * from the server's start; status is -1 ended, 0 on sale, 1 upcoming.
 */
final class FlashSaleData {
    static final int REFUSED = 2001;
    private static final long MINUTE = 60000L;
    /** Sku fields sent as the data file holds them; the others are computed. */
    private static final String[] AS_GIVEN = {"skuId", "skuName", "imgSrc", "originalPrice", "realPrice",
            "showClock", "priceDesc", "couponList", "titleList", "adSkuClickVal", "adSkuExpoVal"};

    private final JSONObject data;
    private final long base = System.currentTimeMillis() / MINUTE * MINUTE;
    private final List<JSONObject> rounds;
    private final Map<String, JSONObject> catalog = new LinkedHashMap<>();
    /** "roundId:skuId" in the order they were set. */
    private final Set<String> reminders = new LinkedHashSet<>();

    private FlashSaleData(JSONObject data) {
        this.data = data;
        rounds = data.getJSONArray("rounds").toJavaList(JSONObject.class);
        for (JSONObject sku : data.getJSONArray("skus").toJavaList(JSONObject.class)) {
            catalog.put(sku.getString("skuId"), sku);
        }
    }

    static FlashSaleData load() throws IOException {
        return new FlashSaleData(JSON.parseObject(BackendServer.read(
                FlashSaleData.class.getResourceAsStream("/flashsale-data.json"))));
    }

    static JSONObject result(int code, String message, JSONObject data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("message", message);
        if (data != null) {
            result.put("data", data);
        }
        return result;
    }

    synchronized JSONObject answer(String functionId, JSONObject params) {
        String roundId = params.getString("roundId");
        String skuId = params.getString("skuId");
        switch (functionId) {
            case "queryFlashSaleIndex":
                return index(roundId);
            case "queryFlashSaleData":
                return page(roundId, params.getString("tabId"), params.getIntValue("pageIndex"), params.getString("topSkus"));
            case "queryRemindSkuList":
                return remindList(roundId);
            case "remindFlashSaleSku":
                return remind(roundId, skuId);
            case "cancelRemindFlashSaleSku":
                return cancelRemind(roundId, skuId);
            default:
                throw new IllegalArgumentException("Unknown functionId " + functionId);
        }
    }

    private JSONObject index(String roundId) {
        JSONObject round = round(roundId);
        if (round == null) {
            return unknownRound(roundId);
        }
        JSONObject result = new JSONObject();
        for (String key : new String[]{"headContent", "shareContent", "bannerList", "tabList", "bottomTabList"}) {
            result.put(key, data.get(key));
        }
        result.put("roundList", roundList(rounds, round));
        JSONObject mustBuy = new JSONObject();
        mustBuy.putAll(data.getJSONObject("mustBuyContent"));
        JSONArray skuList = new JSONArray();
        for (JSONObject sku : catalog.values()) {
            if (sku.getBooleanValue("mustBuy")) {
                skuList.add(sku(sku, round));
            }
        }
        mustBuy.put("skuList", skuList);
        result.put("mustBuyContent", mustBuy);
        return result(0, "", result);
    }

    /**
     * The skus of topSkus come first, then the tab's own; pages hold pageSize skus.
     */
    private JSONObject page(String roundId, String tabId, int pageIndex, String topSkus) {
        JSONObject round = round(roundId);
        if (round == null) {
            return unknownRound(roundId);
        }
        List<String> top = Arrays.asList(topSkus == null ? new String[0] : topSkus.split(","));
        List<JSONObject> skus = new ArrayList<>();
        for (String skuId : top) {
            if (catalog.containsKey(skuId)) {
                skus.add(catalog.get(skuId));
            }
        }
        for (JSONObject sku : catalog.values()) {
            if (!top.contains(sku.getString("skuId")) && sku.getJSONArray("tabIds").contains(tabId)) {
                skus.add(sku);
            }
        }
        int size = data.getIntValue("pageSize");
        int currentPage = Math.max(pageIndex, 1);
        JSONArray records = new JSONArray();
        for (int i = (currentPage - 1) * size; i < Math.min(skus.size(), currentPage * size); i++) {
            records.add(sku(skus.get(i), round));
        }
        JSONObject result = new JSONObject();
        result.put("records", records);
        result.put("currentPage", currentPage);
        result.put("totalPage", (skus.size() + size - 1) / size);
        return result(0, "", result);
    }

    /**
     * Lists the upcoming rounds, the requested one (else the first) checked, with its reminded
     * skus in the order they were set.
     */
    private JSONObject remindList(String roundId) {
        List<JSONObject> upcoming = new ArrayList<>();
        for (JSONObject round : rounds) {
            if (status(round) == 1) {
                upcoming.add(round);
            }
        }
        boolean noId = roundId == null || roundId.isEmpty();
        JSONObject selected = noId ? (upcoming.isEmpty() ? null : upcoming.get(0)) : round(roundId);
        if (!noId && selected == null) {
            return unknownRound(roundId);
        }
        JSONArray skuList = new JSONArray();
        if (selected != null) {
            String prefix = selected.getString("roundId") + ":";
            for (String reminder : reminders) {
                if (reminder.startsWith(prefix)) {
                    skuList.add(sku(catalog.get(reminder.substring(prefix.length())), selected));
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("roundList", roundList(upcoming, selected));
        result.put("skuList", skuList);
        return result(0, "", result);
    }

    /**
     * Only an upcoming round takes reminders; a new one past remindLimit (over all rounds) is
     * refused with code 2001. Setting one again changes nothing.
     */
    private JSONObject remind(String roundId, String skuId) {
        JSONObject round = round(roundId);
        if (round == null) {
            return unknownRound(roundId);
        }
        if (!catalog.containsKey(skuId)) {
            return result(1002, "Product " + skuId + " not found", null);
        }
        if (status(round) != 1) {
            return result(1003, "This round has already started", null);
        }
        String key = round.getString("roundId") + ":" + skuId;
        int limit = data.getIntValue("remindLimit");
        if (!reminders.contains(key) && reminders.size() >= limit) {
            return result(REFUSED, "You can set at most " + limit + " reminders", null);
        }
        reminders.add(key);
        return result(0, "", null);
    }

    private JSONObject cancelRemind(String roundId, String skuId) {
        JSONObject round = round(roundId);
        if (round == null) {
            return unknownRound(roundId);
        }
        if (!reminders.remove(round.getString("roundId") + ":" + skuId)) {
            return result(1004, "No reminder set for this product", null);
        }
        return result(0, "", null);
    }

    private static JSONObject unknownRound(String roundId) {
        return result(1001, "Round " + roundId + " not found", null);
    }

    /**
     * An empty id means the current round; null for an unknown id.
     */
    private JSONObject round(String roundId) {
        if (roundId == null || roundId.isEmpty()) {
            return currentRound();
        }
        for (JSONObject round : rounds) {
            if (roundId.equals(round.getString("roundId"))) {
                return round;
            }
        }
        return null;
    }

    /**
     * The round on sale, else the next upcoming one, else the last.
     */
    private JSONObject currentRound() {
        JSONObject next = null;
        for (JSONObject round : rounds) {
            int status = status(round);
            if (status == 0) {
                return round;
            }
            if (status == 1 && next == null) {
                next = round;
            }
        }
        return next != null ? next : rounds.get(rounds.size() - 1);
    }

    private long time(JSONObject round, String offsetKey) {
        return base + round.getLongValue(offsetKey) * MINUTE;
    }

    private int status(JSONObject round) {
        long now = System.currentTimeMillis();
        return now >= time(round, "endOffsetMin") ? -1 : now >= time(round, "beginOffsetMin") ? 0 : 1;
    }

    private JSONArray roundList(List<JSONObject> list, JSONObject selected) {
        JSONArray roundList = new JSONArray();
        for (JSONObject round : list) {
            JSONObject item = new JSONObject();
            item.put("roundId", round.getString("roundId"));
            item.put("roundBeginTime", time(round, "beginOffsetMin"));
            item.put("roundEndTime", time(round, "endOffsetMin"));
            item.put("status", status(round));
            item.put("checked", round == selected);
            roundList.add(item);
        }
        return roundList;
    }

    /**
     * Prices and stock are whole numbers in the data file. Nothing is sold yet in an upcoming
     * round, whose price is shown masked.
     */
    private JSONObject sku(JSONObject given, JSONObject round) {
        JSONObject sku = new JSONObject();
        for (String key : AS_GIVEN) {
            if (given.containsKey(key)) {
                sku.put(key, given.get(key));
            }
        }
        String skuId = given.getString("skuId");
        String roundId = round.getString("roundId");
        int original = given.getIntValue("originalPrice");
        int real = given.getIntValue("realPrice");
        int stock = given.getIntValue("stock");
        int sold = status(round) == 1 ? 0 : given.getIntValue("sold");
        String price = String.format(Locale.US, "%,d", real);
        sku.put("formatPrice", price);
        sku.put("maskPrice", price.charAt(0) + price.substring(1).replaceAll("\\d", "?"));
        sku.put("discountRate", original > real ? "-" + (original - real) * 100 / original + "%" : "");
        sku.put("salesProgressFixed", sold * 100 / stock + "%");
        sku.put("salesProgressText", sold >= stock ? "Sold out" : sold + " sold");
        sku.put("soldOut", sold >= stock);
        sku.put("hasRemind", reminders.contains(roundId + ":" + skuId));
        JSONObject track = new JSONObject();
        track.put("SKU_id", skuId);
        track.put("round_id", roundId);
        sku.put("clickVal", track.toJSONString());
        sku.put("expoVal", track.toJSONString());
        return sku;
    }
}
