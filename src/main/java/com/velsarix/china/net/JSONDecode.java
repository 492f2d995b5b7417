/*
 * Turns JSON text from the update service into lists of product, product-group and group-switch
 * model objects, plus a count-and-capacity pair. Each public decoder parses the whole text and
 * checks the envelope: either a top-level totalCount, or a success flag with the rows under
 * data.pull. It then hands each row object to a private per-row mapper. The mappers copy only keys
 * that are present and not JSON null, so absent fields keep whatever the new model object starts
 * with. The list decoders return null for text that does not parse into the expected shape, and
 * deal with a bad row inside its mapper.
 */
package com.velsarix.china.net;

import com.velsarix.china.beans.PointXY;
import com.velsarix.china.models.ProductGroupItem;
import com.velsarix.china.models.ProductGroupSwitchItem;
import com.velsarix.china.models.ProductItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every method is static and depends only on its arguments.
 */
public class JSONDecode {

    /**
     * Reads an envelope whose totalCount and pull array sit at the top level, not under data as in
     * the other list decoders. A missing, null or non-positive totalCount skips the array and
     * yields an empty list. An empty list therefore means no rows, while null means the text
     * failed to parse or pull was unreadable.
     */
    public static List<ProductItem> getUpdateProduct(String jsonString) {
        List<ProductItem> list = new ArrayList<ProductItem>();

        try {
            JSONObject jsonobj = new JSONObject(jsonString);
            // isNull is true both for an absent key and for an explicit JSON null, so neither case
            // reaches getInt and throws.
            if (!jsonobj.isNull("totalCount") && jsonobj.getInt("totalCount") > 0) {
                JSONArray pullJSON = jsonobj.getJSONArray("pull");
                for (int i = 0; i < pullJSON.length(); i++) {

                    // Each row becomes a ProductItem even if some of its fields are unreadable,
                    // because getProductItem catches its own errors. Only a pull element that is
                    // not an object aborts the whole page.
                    list.add(getProductItem(pullJSON.getJSONObject(i)));

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed answer counts as a failed page, not as a page with no rows.
            return null;
        }

        return list;
    }

    /**
     * Copies each known key onto a new ProductItem, skipping keys that are absent or null, and
     * never returns null. If one value has the wrong type, the exception stops the copying at that
     * key: keys read earlier are set and all later ones are left as the new item had them. For
     * example, a serving_unit that cannot be read as an int keeps id_product through name but
     * leaves serving_size through gluten_status unset.
     */
    private static ProductItem getProductItem(JSONObject jsonobj) {
        ProductItem productItem = new ProductItem();
        try {

            if (!jsonobj.isNull("id_product")) {
                productItem.setId_product(jsonobj.getInt("id_product"));
            }

            if (!jsonobj.isNull("id_group")) {
                productItem.setId_group(jsonobj.getInt("id_group"));
            }
            if (!jsonobj.isNull("food_group_code")) {
                // Text fields go through getJSONString, which yields an empty string instead of
                // throwing, so a bad text value does not cut off the keys after it.
                productItem.setFood_group_code(getJSONString(jsonobj, "food_group_code"));
            }
            if (!jsonobj.isNull("gtin")) {
                // The JSON key gtin is stored through setBarcode, the one key in this mapper whose
                // setter name differs from it.
                productItem.setBarcode(getJSONString(jsonobj, "gtin"));
            }
            if (!jsonobj.isNull("name")) {
                productItem.setName(getJSONString(jsonobj, "name"));
            }
            if (!jsonobj.isNull("serving_unit")) {
                productItem.setServing_unit(jsonobj.getInt("serving_unit"));
            }

            if (!jsonobj.isNull("serving_size")) {
                productItem.setServing_size(jsonobj.getDouble("serving_size"));
            }

            if (!jsonobj.isNull("nip_type")) {
                productItem.setNip_type(jsonobj.getInt("nip_type"));
            }

            if (!jsonobj.isNull("is_concentrate")) {
                productItem.setIs_concentrate(jsonobj.getInt("is_concentrate"));
            }

            if (!jsonobj.isNull("is_drink")) {
                productItem.setIs_drink(jsonobj.getInt("is_drink"));
            }

            if (!jsonobj.isNull("hsr_points")) {
                productItem.setHsr_points(jsonobj.getInt("hsr_points"));
            }

            if (!jsonobj.isNull("hsr_score")) {
                productItem.setHsr_score(jsonobj.getDouble("hsr_score"));
            }

            if (!jsonobj.isNull("status")) {
                productItem.setStatus(jsonobj.getInt("status"));
            }

            if (!jsonobj.isNull("energy_serve_kj")) {
                productItem.setEnergy_serve_kj(jsonobj.getDouble("energy_serve_kj"));
            }

            if (!jsonobj.isNull("energy_100_kj")) {
                productItem.setEnergy_100_kj(jsonobj.getDouble("energy_100_kj"));
            }

            if (!jsonobj.isNull("energy_daily_percent")) {
                productItem.setEnergy_daily_percent(jsonobj.getDouble("energy_daily_percent"));
            }

            if (!jsonobj.isNull("energy_serve_kcal")) {
                productItem.setEnergy_serve_kcal(jsonobj.getDouble("energy_serve_kcal"));
            }

            if (!jsonobj.isNull("energy_100_kcal")) {
                productItem.setEnergy_100_kcal(jsonobj.getDouble("energy_100_kcal"));
            }

            if (!jsonobj.isNull("fat_serve")) {
                productItem.setFat_serve(jsonobj.getDouble("fat_serve"));
            }

            if (!jsonobj.isNull("fat_100")) {
                productItem.setFat_100(jsonobj.getDouble("fat_100"));
            }
            if (!jsonobj.isNull("fat_color")) {
                productItem.setFat_color(jsonobj.getInt("fat_color"));
            }

            if (!jsonobj.isNull("fat_daily_percent")) {
                productItem.setFat_daily_percent(jsonobj.getDouble("fat_daily_percent"));
            }

            if (!jsonobj.isNull("sat_fat_serve")) {
                productItem.setSat_fat_serve(jsonobj.getDouble("sat_fat_serve"));
            }

            if (!jsonobj.isNull("sat_fat_100")) {
                productItem.setSat_fat_100(jsonobj.getDouble("sat_fat_100"));
            }

            if (!jsonobj.isNull("sat_fat_color")) {
                productItem.setSat_fat_color(jsonobj.getInt("sat_fat_color"));
            }

            if (!jsonobj.isNull("sat_fat_daily_percent")) {
                productItem.setSat_fat_daily_percent(jsonobj.getDouble("sat_fat_daily_percent"));
            }

            if (!jsonobj.isNull("sugars_serve")) {
                productItem.setSugars_serve(jsonobj.getDouble("sugars_serve"));
            }

            // The key is sugar_daily_percent, singular, unlike the sugars_ keys around it.
            if (!jsonobj.isNull("sugar_daily_percent")) {
                productItem.setSugar_daily_percent(jsonobj.getDouble("sugar_daily_percent"));
            }

            if (!jsonobj.isNull("sugars_color")) {
                productItem.setSugars_color(jsonobj.getInt("sugars_color"));
            }

            if (!jsonobj.isNull("sugars_100")) {
                productItem.setSugars_100(jsonobj.getDouble("sugars_100"));
            }

            if (!jsonobj.isNull("salt_serve")) {
                productItem.setSalt_serve(jsonobj.getDouble("salt_serve"));
            }

            if (!jsonobj.isNull("salt_100")) {
                productItem.setSalt_100(jsonobj.getDouble("salt_100"));
            }

            if (!jsonobj.isNull("salt_color")) {
                productItem.setSalt_color(jsonobj.getInt("salt_color"));
            }

            if (!jsonobj.isNull("salt_daily_percent")) {
                productItem.setSalt_daily_percent(jsonobj.getDouble("salt_daily_percent"));
            }

            if (!jsonobj.isNull("sodium_serve")) {
                productItem.setSodium_serve(jsonobj.getDouble("sodium_serve"));
            }

            if (!jsonobj.isNull("sodium_100")) {
                productItem.setSodium_100(jsonobj.getDouble("sodium_100"));
            }

            if (!jsonobj.isNull("show_in_hc")) {
                productItem.setShow_in_hc(jsonobj.getInt("show_in_hc"));
            }

            if (!jsonobj.isNull("gluten_status")) {
                productItem.setGluten_status(jsonobj.getInt("gluten_status")) ;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productItem;
    }

    /**
     * Returns the string value for key, or an empty string when the key is absent, null or
     * unreadable, so callers never receive null.
     */
    private static String getJSONString(JSONObject json, String key) {
        String result = "";
        if (!json.isNull(key)) {
            try {
                result = json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Decodes the count response into a PointXY that starts as new PointXY(0,0), taking its count
     * from data.totalCount and its weight from data.capacity. If success is absent, false or not a
     * boolean, or data is missing, the starting pair is returned unchanged. An error after
     * totalCount is read keeps that count. For example,
     * {"success":true,"data":{"totalCount":12,"capacity":340}} gives count 12 and weight 340.
     */
    public static PointXY checkUpdateExist(String jsonString) {
        PointXY result = new PointXY(0,0);
        try {
            JSONObject jsonobj = new JSONObject(jsonString);
            if (!jsonobj.isNull("success")) {
                boolean success = jsonobj.getBoolean("success");
                if (success) {
                    JSONObject datajson = jsonobj.getJSONObject("data");
                    if (!datajson.isNull("totalCount")) {
                        result.setCount(datajson.getInt("totalCount"));
                    }
                    if (!datajson.isNull("capacity")) {
                        result.setWeight(datajson.getInt("capacity"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the same envelope checks as getUpdateProductItem and getUpdateProductGroupSwitchItem. A
     * null input, text under 10 characters, a false or missing success flag, a missing data object
     * or a null data.pull all give null before any row is read. For example, "{}" (2 characters)
     * returns null without being parsed, while an empty pull array returns an empty list.
     */
    public static ArrayList<ProductGroupItem> getUpdateGroupItems(String response) {
        if (null == response || response.length() < 10) {
            return null;
        }
        ArrayList<ProductGroupItem> list = new ArrayList<ProductGroupItem>();
        try {
            JSONObject jsonobj = new JSONObject(response);
            if (!getJSONsuccess(jsonobj)) {
                return null;
            }
            JSONObject datajson = jsonobj.getJSONObject("data");
            if (datajson.isNull("pull")) {
                return null;
            }
            JSONArray pullJSON = datajson.getJSONArray("pull");
            for (int i = 0; i < pullJSON.length(); i++) {
                // getGroupItem returns null for a row it cannot read, so the list can hold null
                // entries at those positions.
                list.add(getGroupItem(pullJSON.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only on a malformed answer, which counts as a failed page, not as a page with
        // no rows.
        return null;
    }

    /**
     * Unlike getProductItem, any unreadable value discards the whole row and returns null rather
     * than a partly filled item.
     */
    private static ProductGroupItem getGroupItem(JSONObject jsonobj) {
        ProductGroupItem item = new ProductGroupItem();
        try {
            if (!jsonobj.isNull("id_product_group")) {
                item.setId_product_group(jsonobj.getInt("id_product_group"));
            }

            if (!jsonobj.isNull("food_group_code")) {
                item.setFood_group_code(jsonobj.getString("food_group_code"));
            }

            if (!jsonobj.isNull("name")) {
                item.setName(jsonobj.getString("name"));
            }
            if (!jsonobj.isNull("id_parent")) {
                item.setId_parent(jsonobj.getInt("id_parent"));
            }

            if (!jsonobj.isNull("id_root")) {
                item.setId_root(jsonobj.getInt("id_root"));
            }
            if (!jsonobj.isNull("is_drink")) {
                item.setIs_drink(jsonobj.getInt("is_drink"));
            }

            if (!jsonobj.isNull("is_liquid")) {
                item.setIs_liquid(jsonobj.getInt("is_liquid"));
            }
            if (!jsonobj.isNull("is_added_sugar")) {
                item.setIs_added_sugar(jsonobj.getInt("is_added_sugar"));
            }

            if (!jsonobj.isNull("gluten_status")) {
                item.setGlutten_status(jsonobj.getInt("gluten_status"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Yields false when success is absent, null or not readable as a boolean, so an unclear
     * envelope counts as failure instead of throwing.
     */
    private static boolean getJSONsuccess(JSONObject json) {
        boolean result = false;
        if (!json.isNull("success")) {
            try {
                result = json.getBoolean("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Uses the same envelope as getUpdateGroupItems, but rows go through getProductItem, which
     * never returns null. The list therefore has one non-null item per pull element.
     */
    public static ArrayList<ProductItem> getUpdateProductItem(String response) {
        if (null == response || response.length() < 10) {
            return null;
        }
        ArrayList<ProductItem> list = new ArrayList<ProductItem>();
        try {
            JSONObject jsonobj = new JSONObject(response);
            if (!getJSONsuccess(jsonobj)) {
                return null;
            }
            JSONObject datajson = jsonobj.getJSONObject("data");
            if (datajson.isNull("pull")) {
                return null;
            }
            JSONArray pullJSON = datajson.getJSONArray("pull");
            for (int i = 0; i < pullJSON.length(); i++) {
                list.add(getProductItem(pullJSON.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed answer counts as a failed page, not as a page with no rows.
            return null;
        }

        return list;
    }

    /**
     * Uses the same envelope handling, with each row mapped through getProductGroupSwitchItem.
     * That mapper returns null for an unreadable row, so entries can be null.
     */
    public static ArrayList<ProductGroupSwitchItem> getUpdateProductGroupSwitchItem(String response) {
        if (null == response || response.length() < 10) {
            return null;
        }
        ArrayList<ProductGroupSwitchItem> list = new ArrayList<ProductGroupSwitchItem>();
        try {
            JSONObject jsonobj = new JSONObject(response);
            if (!getJSONsuccess(jsonobj)) {
                return null;
            }
            JSONObject datajson = jsonobj.getJSONObject("data");
            if (datajson.isNull("pull")) {
                return null;
            }
            JSONArray pullJSON = datajson.getJSONArray("pull");
            for (int i = 0; i < pullJSON.length(); i++) {

                list.add(getProductGroupSwitchItem(pullJSON.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed answer counts as a failed page, not as a page with no rows.
            return null;
        }

        return list;
    }

    /**
     * The hcm_ and ocm_ key prefixes are dropped in the setter names; for example,
     * hcm_tl_salt_switch goes to setTl_salt_switch. Every switch value is read as a string, while
     * id, id_group and state are ints, and any value that fails to read discards the row.
     */
    private static ProductGroupSwitchItem getProductGroupSwitchItem(JSONObject jsonobj) {
        ProductGroupSwitchItem item = new ProductGroupSwitchItem();
        try {
            if (!jsonobj.isNull("id")) {
                item.setId(jsonobj.getInt("id"));
            }
            if (!jsonobj.isNull("id_group")) {
                item.setId_group(jsonobj.getInt("id_group"));
            }
            if (!jsonobj.isNull("state")) {
                item.setState(jsonobj.getInt("state"));
            }
            if (!jsonobj.isNull("hcm_tl_classic_mode")) {
                item.setTl_classic_mode(jsonobj.getString("hcm_tl_classic_mode"));
            }
            if (!jsonobj.isNull("hcm_hsr_classic_mode")) {
                item.setHsr_classic_mode(jsonobj.getString("hcm_hsr_classic_mode"));
            }
            if (!jsonobj.isNull("hcm_tl_salt_switch")) {
                item.setTl_salt_switch(jsonobj.getString("hcm_tl_salt_switch"));
            }
            if (!jsonobj.isNull("hcm_hsr_salt_switch")) {
                item.setHsr_salt_switch(jsonobj.getString("hcm_hsr_salt_switch"));
            }
            if (!jsonobj.isNull("ocm_tl_gluten_switch")) {
                item.setTl_gluten_switch(jsonobj.getString("ocm_tl_gluten_switch"));
            }
            if (!jsonobj.isNull("ocm_hsr_gluten_switch")) {
                item.setHsr_gluten_switch(jsonobj.getString("ocm_hsr_gluten_switch"));
            }
            if (!jsonobj.isNull("hcm_tl_fat_switch")) {
                item.setTl_fat_switch(jsonobj.getString("hcm_tl_fat_switch"));
            }
            if (!jsonobj.isNull("hcm_hsr_fat_switch")) {
                item.setHsr_fat_switch(jsonobj.getString("hcm_hsr_fat_switch"));
            }
            if (!jsonobj.isNull("hcm_tl_energy_switch")) {
                item.setTl_energy_switch(jsonobj.getString("hcm_tl_energy_switch"));
            }
            if (!jsonobj.isNull("hcm_hsr_energy_switch")) {
                item.setHsr_energy_switch(jsonobj.getString("hcm_hsr_energy_switch"));
            }
            if (!jsonobj.isNull("hcm_tl_sugar_switch")) {
                item.setTl_sugar_switch(jsonobj.getString("hcm_tl_sugar_switch"));
            }
            if (!jsonobj.isNull("hcm_hsr_sugar_switch")) {
                item.setHsr_sugar_switch(jsonobj.getString("hcm_hsr_sugar_switch"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }
}
