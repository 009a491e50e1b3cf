/*
 * Shared values for the app: order status and tab words, article categories, dictionary and
 * preference keys, tab names, colors, indexes, share types, response codes and small numeric
 * codes. Most fields are public static but not final, so any code can reassign them at run time
 * and every reader then sees the new value. Only NO_COLOR, the three colors and the three indexes
 * are final. Several groups repeat the same strings under different names, so a change to one
 * group must be made to its twins.
 */
package com.evtavex.jinglelife.config;

public class Constants {
    /**
     * These order status words reappear as STATUS_ALL, STATUS_WAITING_PAY and the ORDER_ and TAB_
     * fields, which compare equal to them with equals.
     */
    public static String STATUS_WAITING_SEND = "WAITING_SEND";
    public static String STATUS_WAITING_RECEIVE = "WAITING_RECEIVE";
    public static String STATUS_WAITING_EVALUATED = "WAITING_EVALUATED";
    public static String CATEGORY_HEALTH_INFORMATION = "HEALTH_INFORMATION";
    public static String CATEGORY_KEEP_HEALTHY = "KEEP_HEALTHY";
    public static String CATEGORY_MEDICAL_SCIENCE = "MEDICAL_SCIENCE";
    /**
     * Milliseconds, i.e. three seconds.
     */
    public static int TIMEOUT_MILLIS = 3000;
    /**
     * Never assigned here, so it holds the int default 0.
     */
    public static int EMPTY_INT;
    /**
     * CODE_, MODE_ and KIND_ are parallel small int codes that start at 1.
     */
    public static int CODE_ONE = 1;
    public static int CODE_TWO = 2;
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    public static int MAX_COUNT = 10;
    public static int PAGE_SIZE = 5;
    public static String KEY_RELATIONS = "relations";
    public static String KEY_SEX = "sex";
    public static String KEY_POWER_PERCENT_TYPE = "powerPercent_type";
    public static String KEY_SEDENTARY_REMIND_TIME = "sedentaryRemindTime";
    public static String KEY_ID_TYPE = "IdType";
    public static String KEY_REMIND_REPEAT_TYPE = "RemindRepeatType";
    public static int KIND_ONE = 1;
    public static int KIND_TWO = 2;
    public static String ACTION_NAVIGATE = "navigate";
    public static String ACTION_CALL = "call";
    public static String TAB_HOME = "JingleLifeHome";
    /**
     * Same value as the HTTP OK status.
     */
    public static int REQUEST_SUCCESS_CODE = 200;
    public static String TAB_FIND = "JingleLifeFind";
    public static String TAB_SHOP = "JingleLifeShop";
    public static String TAB_SERVICE = "JingleLifeService";
    public static String TAB_MINE = "JingleLifeMine";
    public static String TAB_GUARDIAN = "JingleLifeGuardian";
    public final static int NO_COLOR = -1;
    /**
     * ARGB: alpha 0x50 over white gives a translucent white; COLOR_SECONDARY and COLOR_BACKGROUND
     * have alpha 0xff, so they are opaque.
     */
    public final static int COLOR_PRIMARY = 0x50ffffff;
    public final static int COLOR_SECONDARY = 0xff2fb8fd;
    public final static int COLOR_BACKGROUND = 0xffe5e5e5;
    /**
     * Zero-based positions, first to third.
     */
    public final static int INDEX_FIRST = 0;
    public final static int INDEX_SECOND = 1;
    public final static int INDEX_THIRD = 2;
    public static String SHARE_WECHAT = "wx";
    public static String SHARE_QQ = "qq";
    /**
     * Same value as the HTTP Forbidden status.
     */
    public static int ERROR_CODE_FORBIDDEN = 403;
    public static int LEVEL_SIX = 6;
    /**
     * TYPE_ codes run 1 to 7 and then jump to 10; there is no 8 or 9.
     */
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;
    public static int TYPE_FOUR = 4;
    public static int TYPE_FIVE = 5;
    public static int TYPE_SIX = 6;
    public static int TYPE_SEVEN = 7;
    public static int TYPE_TEN = 10;
    /**
     * String modes, unlike the int MODE_ONE to MODE_THREE above.
     */
    public static String MODE_ADD_NEW = "ADDNEW";
    public static String MODE_LOCAL = "LOCAL";
    public static String PREFS_NAME = "DEJINSHAREDPREFERENCES";
    /**
     * Keys stored in the PREFS_NAME preferences file.
     */
    public static String KEY_TOKEN = "token";
    public static String KEY_USER_ID = "UserId";
    public static String KEY_IS_FIRST_IN = "ISFIRSTIN";
    public static String KEY_SCREEN_WIDTH = "SCREENWIDTH";
    public static String KEY_LATITUDE = "latitude";
    public static String KEY_LONGITUDE = "longitude";
    public static String STATUS_ALL = "ALL";
    public static String STATUS_WAITING_PAY = "WAITING_PAY";
    public static String ORDER_WAITING_SEND = "WAITING_SEND";
    public static String ORDER_WAITING_RECEIVE = "WAITING_RECEIVE";
    public static String ORDER_WAITING_EVALUATED = "WAITING_EVALUATED";
    public static String ORDER_WAITING_PAY = "WAITING_PAY";
    /**
     * The order list tabs; each takes the orders of its own status.
     */
    public static String TAB_ALL = "ALL";
    public static String TAB_WAITING_PAY = "WAITING_PAY";
    public static String TAB_WAITING_SEND = "WAITING_SEND";
    public static String TAB_WAITING_RECEIVE = "WAITING_RECEIVE";
    public static String TAB_WAITING_EVALUATED = "WAITING_EVALUATED";
    /**
     * The same prefs file and token key as PREFS_NAME and KEY_TOKEN.
     */
    public static String SP_NAME = "DEJINSHAREDPREFERENCES";
    public static String SP_TOKEN = "token";
    /**
     * Third-party sign-in types sent to the server, the same words as SHARE_QQ and SHARE_WECHAT.
     */
    public static String TYPE_QQ = "qq";
    public static String TYPE_WX = "wx";
    /**
     * Dictionary types: the sexes (as KEY_SEX), and the battery levels of the charging reminder
     * (as KEY_POWER_PERCENT_TYPE), fetched with the other dictionaries and read under DIC_TYPE.
     */
    public static String SEX = "sex";
    public static String DIC_TYPE = "powerPercent_type";
    /**
     * The guardian tab, as TAB_GUARDIAN.
     */
    public static String GuardianFragmentString = "JingleLifeGuardian";
}
