/*
 * Holds app-wide constants: the extra keys and the broadcast action used by the update services,
 * integer codes for ratings, colours, gluten status, label types and filters, data field names,
 * user-facing messages, and lookup tables of colours and texts. Several codes double as array
 * indexes or map keys in those tables, so their values must stay in step with them.
 */
package com.velsarix.china.util;

import android.graphics.Color;

import com.velsarix.china.models.HCMessages;

import java.util.HashMap;

public class Constants {
	/**
	 * Unix timestamp in seconds.
	 */
	public final static String APP_INSTALL_TIME="1445515238";
	/**
	 * Matches a month, a day and a 19xx or 20xx year separated by /, . or -, with one literal
	 * space on each side of every separator; groups 1, 2 and 3 capture the month, day and year.
	 */
	public final static String DATE_PATTERN="(0?[1-9]|1[012]) [/.-] (0?[1-9]|[12][0-9]|3[01]) [/.-] ((19|20)\\d\\d)";
    public static final String TAG_DATA = "data";
    /**
     * Keys of the item counts in the intents read by both update services.
     */
    public static final String TAG_PRODUCTS = "products";
    public static final String TAG_GROUP = "group";
    public static final String TAG_SWITCH = "switch";
    public static final String TAG_TITLE = "title";
    public static final String TAG_STATUS = "status";
    public static final String TAG_SUM = "sum";
		
	public final static int GOOD=0;
	public final static int NEUTRAL=1;
	public final static int BAD=2;
	
	/**
	 * COLOR_GREEN, COLOR_YELLOW and COLOR_RED are also keys of LABEL_GLUTTEN_STATUS.
	 */
	public final static int COLOR_WHITE=0;
	public final static int COLOR_GREEN=1;
	public final static int COLOR_YELLOW=2;
	public final static int COLOR_RED=3;
	public final static int NOTYPE=-1;
	
	/**
	 * LABEL_COLOR_BAR has an entry at each of these values 0 to 5, while Label_GLUTEN_MESS has
	 * entries only at 0 to 4.
	 */
	public final static int GLUTTEN_GREEN=0;
	public final static int GLUTTEN_YELLOW=1;
	public final static int GLUTTEN_RED=2;
	public final static int GLUTTEN_GREEN4=3;
	public final static int UNKNOWN_GLUTTEN=4;
	public final static int  NO_GLUTTEN=5;
	
	public final static int LABEL_TRAFFIC_LIGHT=0;
	public final static int LABEL_HEALTH_STAR_RATING=1;
	
	public final static Boolean showFilters=false;

	/**
	 * Fat, salt and sugar are keys of HC_SAT_FAT_SUGAR_MESS; the other filter codes have no entry
	 * there, so get returns null for them.
	 */
	public final static int FILTER_CLASSIC_MODE = 0;
	public final static int FILTER_SALT_SWITCH= 1;
	public final static int FILTER_ENERGY_SWITCH=2;
	public final static int FILTER_GLUTEN_SWITCH=3;
	public final static int FILTER_FAT_SWITCH = 4;
	public final static int FILTER_SUGAR_SWITCH = 5;


	public final static String ID_MEMBER="id_member";
	public final static String DATE_CREATED_LIST="date_created_list";
	public final static String PRODUCT_BARCODE="product_barcode";
	public final static String PRODUCT_NAME="product_name";
	public final static String DATE_SEND="date_send";
	public final static String DATE_SCANNED="date_scanned";
	public final static String COMMENT="comment";
	public final static String LABELS="labels";
	public final static String PARENT="parent";
	/**
	 * Same value as TAG_PRODUCTS.
	 */
	public final static String PRODUCTS="products";
	public final static String IMAGES="images";
	public final static String IMAGE_URL="image_url";


	public final static int SETTINGS_HOW_WORKS = 0;
	public final static int SETTINGS_DISCLAIMER = 1;
	
	public final static int SEND_NEW_PRODUCT=0;
	public final static int REPORT_ISSUE=1;
	/**
	 * Not final, unlike most constants here, so it can be reassigned at run time.
	 */
	public static String SHARE_MESSAGE = "I am using VelsaRix to help me make healthier food choices #velsarix";	
	
	public static final int[] LABEL_COLOR_BAR={Color.rgb(0,122,61),Color.rgb(239, 137, 0),Color.rgb(216, 30, 5),
												Color.rgb(0,122,61),Color.rgb(140, 140, 140),
												Color.rgb(219, 219, 219)};
	/**
	 * GLUTEN FREE sits at both index 0 and index 3, so GLUTTEN_GREEN and GLUTTEN_GREEN4 give the
	 * same text.
	 */
	public static final  String[] Label_GLUTEN_MESS={"GLUTEN FREE","LIKELY GLUTEN FREE","CONTAINS GLUTEN","GLUTEN FREE", "UNKNOWN"};
	/**
	 * Keys mix colour codes 1 to 3 with gluten codes 4 and 5: key 4 yields index 3, GLUTEN FREE,
	 * key 5 yields index 4, UNKNOWN, and COLOR_WHITE has no entry.
	 */
	private static final HashMap<Integer,String> LABEL_GLUTTEN_STATUS = new HashMap<Integer,String>(){{
		  put(COLOR_GREEN,Label_GLUTEN_MESS[GLUTTEN_GREEN]);
		  put(COLOR_YELLOW,Label_GLUTEN_MESS[GLUTTEN_YELLOW]);
		  put(COLOR_RED,Label_GLUTEN_MESS[GLUTTEN_RED]);
		  put(UNKNOWN_GLUTTEN,Label_GLUTEN_MESS[GLUTTEN_GREEN4]);
		  put(NO_GLUTTEN,Label_GLUTEN_MESS[UNKNOWN_GLUTTEN]);		  
		}};
	/**
	 * Keyed by filter, for saturated fat, salt and sugar.
	 */
	public static final  HashMap<Integer,HCMessages> HC_SAT_FAT_SUGAR_MESS = new HashMap<Integer,HCMessages>(){{
		  // HCMessages is built with two strings for fat and sugar but with one for salt.
		  put(FILTER_FAT_SWITCH,new HCMessages("sat_fat", "saturated fat"));
		  put(FILTER_SALT_SWITCH,new HCMessages("salt"));
		  put(FILTER_SUGAR_SWITCH,new HCMessages("sugars","sugar"));
		}};
	/**
	 * Contains a # where the download size in MB belongs.
	 */
	public static final String splash_mess_wifi="There is an update available (approximately # MB). It’ll download in the"
			+" background while you’re using the app. Downloading over your mobile"
			+" network may incur extra charges. Would you like to download this update now?";
	public static final String splash_mess_dwl="VelsaRix update currently downloading.\n\nPlease wait.";
	
	public static String MESSAGE_BARCODE_NOT_FOUND = "This product was not found. Please help us out by sending us 3 photos.\n1. Product front of package\n" +
			"2. Nutrition panel\n3. Ingredients";
	/**
	 * In Chinese, like several messages below, while the others are in English.
	 */
	public static String MESSAGE_NON_FOOD_ITEM = "这不是食品";
	
	public static String MESSAGE_SPECIFIC_NIP_TYPE_TLL24 ="我们无法为该食品提供红绿灯模式营养信息";
	public static String MESSAGE_SPECIFIC_NIP_TYPE_TLL3 ="我们无法为多种包装食品提供更健康的选择";
	public static String MESSAGE_SPECIFIC_NIP_TYPE_HSR24="We are unable to provide a Health Star Rating for this product.";
	public static String MESSAGE_SPECIFIC_NIP_TYPE_HSR3="We are unable to provide a Health Star Rating for variety packs.";
	
	
	public static String MESSAGE_BELLOWTLL_NOCATEGORY_CLASSIC="对不起，该食品暂未分类，系统无法提供同类食品中更健康食品的选择。我们会尽快完成分类。";
	public static String MESSAGE_BELLOWTLL_NOCATEGORY_SALT="This product has not yet been assigned a food category so we are unable to determine lower salt choicer.";
	public static String MESSAGE_BELLOWTLL_NOCATEGORY_GLUTEN="This product has not yet been assigned a food category so we are unable to determine gluten-free choices.";
	public static String MESSAGE_BELLOWTLL_NOCATEGORY_SATURATEDFAT="This product has not yet been assigned a food category so we are unable to determine lower saturated fat choices.";
	public static String MESSAGE_BELLOWTLL_NOCATEGORY_ENERGY="This product has not yet been assigned a food category so we are unable to determine lower energy choices.";
	public static String MESSAGE_BELLOWTLL_NOCATEGORY_SUGAR="This product has not yet been assigned a food category so we are unable to determine lower in sugar.";
	public static String MESSAGE_BELLOWHSR_NOCATEGORY="This product has not yet been assigned a food category so we are unable to provide a Health Star Rating.";
	/**
	 * A boxed Boolean like showFilters; both are non-null, so unboxing them in a condition cannot
	 * throw.
	 */
	public final static Boolean convertToChinese=true;
}
