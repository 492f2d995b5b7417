/*
 * Holds the server address, the relative endpoint paths and the JSON key names shared by the
 * networking code. Keys are matched as exact strings, so each value must match the server's
 * spelling, whatever the constant's name suggests.
 */
package com.velsarix.china.net;

public class ApiConstants {
	/**
	 * Appended last to the checksum input in ApiClient.postNewProduct, after date, status and
	 * barcode.
	 */
	public static final String API_SALT = "API_SALT_PLACEHOLDER";
	/**
	 * Read once when the class loads, so setting the property later has no effect. The default has
	 * no trailing slash, which is why each relative path below starts with one.
	 */
	public static final String BASE_URL = System.getProperty("velsarix.base_url", "http://203.0.113.10/velsarix_cn");

	/**
	 * ApiClient.getAbsolutURL joins these paths to BASE_URL by plain string concatenation.
	 */
	public static final String ADD_NEW_PRODUCT = "/api/newProducts";
	public static final String SWITCH_UPDATE_URL = "/switch/pull";
	public static final String PRODUCT_UPDATE_URL = "/products/pull";
	public static final String GROUP_UPDATE_URL = "/productGroups/pull";

	
	/**
	 * When sending a new product, JSONBuilder writes status, comment, date, bar_code and images,
	 * with url and type inside each image entry.
	 */
	public static final String TAG_DATA = "data";
	public static final String TAG_ID="id";
	public static final String TAG_GTIN="gtin";
	public static final String TAG_ENERGY_VALUE_KJ="energy_valueKJ";
	public static final String TAG_ENERGY_100_KJ="energy_100_kj";
	public static final String TAG_ENERGY_100_KCAL="energy_100_kcal";
	public static final String TAG_ENERGY_SERVE_KJ="energy_serve_kj";
	public static final String TAG_ENERGY_SERVE_KCAL="energy_serve_kcal";
	public static final String TAG_ENERGY_DAILY_PERCENT="energy_daily_percent";
	/**
	 * Fat, saturated fat, sugars and salt each have _100, _serve, _color and _daily_percent keys.
	 * Sodium has only _100 and _serve.
	 */
	public static final String TAG_FAT_100="fat_100";
	public static final String TAG_FAT_SERVE="fat_serve";
	public static final String TAG_FAT_COLOR="fat_color";
	public static final String TAG_FAT_DAILY_PERCENT="fat_daily_percent";
	public static final String TAG_SAT_FAT_100="sat_fat_100";
	public static final String TAG_SAT_FAT_SERVE="sat_fat_serve";
	public static final String TAG_SAT_FAT_COLOR="sat_fat_color";
	public static final String TAG_SAT_FAT_DAILY_PERCENT="sat_fat_daily_percent";
	public static final String TAG_SUGARS_100="sugars_100";
	public static final String TAG_SUGARS_SERVE="sugars_serve";
	public static final String TAG_SUGARS_COLOR="sugars_color";
	/**
	 * The value is the singular "sugar_daily_percent", unlike the other sugars keys. Since keys
	 * are compared exactly, changing it changes which field is read or written.
	 */
	public static final String TAG_SUGAR_DAILY_PERCENT="sugar_daily_percent";
	public static final String TAG_IS_ADDED_SUGAR="is_added_sugar";
	public static final String TAG_SODIUM_100="sodium_100";
	public static final String TAG_SODIUM_SERVE="sodium_serve";
	public static final String TAG_SALT_100="salt_100";
	public static final String TAG_SALT_SERVE="salt_serve";
	public static final String TAG_SALT_COLOR="salt_color";
	public static final String TAG_SALT_DAILY_PERCENT="salt_daily_percent";
	/**
	 * The TL and HSR groups use the same six suffixes. In each group the gluten key starts with
	 * ocm and the rest start with hcm.
	 */
	public static final String TAG_HCM_TL_CLASSIC_MODE="hcm_tl_classic_mode";
	public static final String TAG_HCM_TL_SUGAR_SWITCH="hcm_tl_sugar_switch";
	public static final String TAG_HCM_TL_ENERGY_SWITCH="hcm_tl_energy_switch";
	public static final String TAG_HCM_TL_SALT_SWITCH="hcm_tl_salt_switch";
	public static final String TAG_HCM_TL_FAT_SWITCH="hcm_tl_fat_switch";
	public static final String TAG_OCM_TL_GLUTEN_SWITCH="ocm_tl_gluten_switch";
	
	public static final String TAG_HCM_HSR_CLASSIC_MODE="hcm_hsr_classic_mode";
	public static final String TAG_HCM_HSR_SUGAR_SWITCH="hcm_hsr_sugar_switch";
	public static final String TAG_HCM_HSR_ENERGY_SWITCH="hcm_hsr_energy_switch";
	public static final String TAG_HCM_HSR_SALT_SWITCH="hcm_hsr_salt_switch";
	public static final String TAG_HCM_HSR_FAT_SWITCH="hcm_hsr_fat_switch";
	public static final String TAG_OCM_HSR_GLUTEN_SWITCH="ocm_hsr_gluten_switch";

	public static final String TAG_FOOD_GROUP_CODE="food_group_code";
	public static final String TAG_ID_GROUP="id_group";
	public static final String TAG_ID_PRODUCT="id_product";
	/**
	 * The value is "id_product_group", which differs from the constant's name.
	 */
	public static final String TAG_PRODUCT_GROUP="id_product_group";
	public static final String TAG_SHOW_IN_HC="show_in_hc";
	public static final String TAG_SERVING_SIZE="serving_size";
	/**
	 * "totalCount" is camelCase, unlike the snake_case keys around it.
	 */
	public static final String TAG_TOTALCOUNT="totalCount";
	public static final String TAG_SERVING_UNIT="serving_unit";
	public static final String TAG_HSR_POINTS="hsr_points";
	public static final String TAG_HSR_SCORE="hsr_score";
	public static final String TAG_NIP_TYPE="nip_type";
	public static final String TAG_IS_LIQUID="is_liquid";
	public static final String TAG_IS_DRINK="is_drink";
	public static final String TAG_IS_CONCENTRATE="is_concentrate";
	public static final String TAG_CAPACITY="capacity";
	public static final String TAG_NAME="name";
	public static final String TAG_GLUTEN_STATUS="gluten_status";
	public static final String TAG_PULL = "pull";
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_STATUS = "status";
	public static final String TAG_COMMENT = "comment";
	public static final String TAG_DATE = "date";
	/**
	 * JSONBuilder sends the gtin value under this key, not under TAG_GTIN.
	 */
	public static final String TAG_BAR_CODE = "bar_code";
	public static final String TAG_IMAGES = "images";
	public static final String TAG_TYPE = "type";
	public static final String TAG_URL = "url";
	public static final String TAG_STATE = "state";
	public static final String TAG_ID_ROOT = "id_root";
	public static final String TAG_ID_PARENT = "id_parent";
}
