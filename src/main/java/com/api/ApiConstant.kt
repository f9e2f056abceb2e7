/*
 * Collects the app's string constants in one place: JSON and request keys, analytics event and
 * property names, menu and screen ids, payment and gateway codes, HTTP header names and two
 * relative content paths. Everything lives in one singleton object made only of const val members,
 * so there is no state, no setup and no call order; other code reads the names directly. Many
 * names share one value, and many pairs differ only in letter case, so matching must use the exact
 * string. Being compile-time constants, the values can also serve as annotation arguments and when
 * branches.
 */
package com.api

import androidx.annotation.Keep

@Keep
object ApiConstant {

    /**
     * Parameter Constants
     */
    const val LEVEL_TYPE = "leveltype"
    /**
     * LEVEL_TYPE and LEVEL_ID are all lowercase while SCREEN_TYPE is camel case ("screenType");
     * Kotlin string equality and map lookups are case-sensitive, so each key must be used exactly
     * as written.
     */
    const val LEVEL_ID = "levelid"
    const val SCREEN_TYPE = "screenType"
    const val AGE = "age"
    const val GENDER = "gender"
    const val EMAIL = "email"
    const val PLANS_CONFIGURATIONS = "plansConfigurations"
    const val PLAN_MESSAGE = "planMessage"
    const val INITIATOR = "initiator"
    /**
     * CHROME_CAST_APP_ID uses "chromecastAppId" with a lowercase "cast" while CHROME_CAST_ENABLED
     * uses "chromeCastEnabled", so the two keys cannot be built from one shared prefix.
     */
    const val CHROME_CAST_APP_ID = "chromecastAppId"
    const val CHROME_CAST_ENABLED = "chromeCastEnabled"

    /**
     * General Constants
     */
    const val GOOGLE = "Google"
    /**
     * Language values come in three forms: full names (ARABIC, ENGLISH), two-letter codes (HI,
     * SHORT_MR, SHORT_SPA, SHORT_EN) and three-letter codes (SHORT_MAR, SHORT_ENG, SHORT_ARA);
     * SHORT_SPA holds "es", and SHORT_EN holds the same "en" as EN further down, so comparing by
     * value cannot tell SHORT_EN from EN.
     */
    const val ARABIC = "Arabic"
    const val ENGLISH = "English"
    const val HI = "hi"
    const val SHORT_MAR = "mar"
    const val SHORT_ENG = "eng"
    const val SHORT_MR = "mr"
    const val SHORT_ARA = "ara"
    const val SHORT_SPA = "es"
    const val SHORT_EN = "en"
    const val MODEL = "model"
    /**
     * LOW here and DRM_SECURE_LELEVEL_LOW further down are both "LOW"; in a when expression that
     * lists both, only the first branch can ever match.
     */
    const val LOW = "LOW"
    const val HD = "HD"
    const val SD = "SD"
    const val ACCESS_TYPE = "accesstype"

    /**
     * STREAMED_UPTO starts with a capital S ("Streamed Upto") while the three
     * ANALYTICS_STREAMED_UP_TO_ values start with a lowercase "streamed Upto", so a startsWith
     * test with one form never matches the other.
     */
    const val STREAMED_UPTO = "Streamed Upto"

    /**
     * TWITTER and FACEBOOK are lowercase, while FACEBOOK_ further down is "Facebook"; a trailing
     * underscore in this object marks a second value for the same word, and for FACEBOOK_, USER_,
     * TYPE_, SUCCESS_, FAILURE_, CAPTCHA_, ANALYTICS_SHOW_NAME_, ANALYTICS_NETWORK_TYPE_ and
     * PAYMENT_MODE_ only letter case differs, while ANALYTICS_CONTENT_DURATION_ drops "(total)".
     */
    const val TWITTER = "twitter"
    const val FACEBOOK = "facebook"
    /**
     * GOOGLE_LOGIN_ENABLED and FACEBOOK_LOGIN_ENABLED hold short keys that only hint at the
     * provider ("gLoginEnabled", "fLoginEnabled"), as GOOGLE_TOKEN and FACEBOOK_TOKEN below do
     * with "gtoken" and "fbtoken".
     */
    const val GOOGLE_LOGIN_ENABLED = "gLoginEnabled"
    const val FACEBOOK_LOGIN_ENABLED = "fLoginEnabled"

    /* Capture Analytics Events */

    const val FINISHED_WATCHING = "FinishedWatching"
    /**
     * The block headings in this object are loose, since general keys sit under most of them, so a
     * constant's heading says nothing certain about where its value is used.
     */
    const val STC = "STC"
    const val OOREDOO_EXCLUDE = "ooredooexclude"
    const val DUUAE_EXCLUDE = "du_uae_exclude"
    /**
     * ANALYTICS_WIFI is all upper case ("WIFI") while ANALYTICS_MOBILE_DATA is "Mobile" with only
     * a capital M; a value compared against them must match that exact casing.
     */
    const val ANALYTICS_WIFI = "WIFI"
    const val ANALYTICS_MOBILE_DATA = "Mobile"
    const val USER = "user"
    /**
     * V_CHARGE starts a family of values made of a lowercase v followed by an upper-case word,
     * together with V_CMS, V_CRM, V_DRM and V_SMS.
     */
    const val V_CHARGE = "vCHARGE"
    /**
     * Event names from here on contain spaces and capitals ("Sign Up", "Play Started", "Payment
     * Started"), so they must be kept character for character and must not be trimmed, lower-cased
     * or turned into identifiers.
     */
    const val SIGN_UP_EVENT = "Sign Up"
    const val SHARE_EVENT = "Shared"
    const val REFERRAL_EVENT = "Referral"
    const val PLAY_STARTED_EVENT = "Play Started"
    const val PLAY_WATCHED_EVENT = "Watched"
    const val RATING_EVENT = "Rated"
    const val SEARCH_EVENT = "Searched"
    const val PAID = "Paid"
    const val PAYMENT_STARTED_EVENT = "Payment Started"
    const val SUCCESS = "success"
    const val FAILURE = "failure"
    const val TYPE = "type"
    const val CONTENT_PRICE = "Content Price"
    const val AMOUNT = "amount"
    /**
     * PAYMENT_MODE is "Payment Mode" and PAYMENT_MODE_ is "Payment mode", so they are not equal;
     * PAYMENT_TYPE holds "Subscription Type", which its name does not spell out.
     */
    const val PAYMENT_MODE = "Payment Mode"
    const val PROMO_CODE = "Promo Code"
    const val DISCOUNT_AMOUNT = "Discount Amount"
    const val ANALYTICS_CONTENT_TITLE = "Content Title"
    const val ANALYTICS_CONTENT_GENRE = "Content Genre"
    const val ANALYTICS_CONTENT_LANGUAGE = "Content Language"
    const val ANALYTICS_CONTENT_TYPE = "Content Type"
    const val ANALYTICS_EPISODE_NUMBER = "Episode Number"
    const val ANALYTICS_SEASON_NUMBER = "Season Number"
    /**
     * ANALYTICS_CONTENT_DURATION ends in "(total)" with no space before the parenthesis, and
     * ANALYTICS_CONTENT_DURATION_ is the plain "Content Duration".
     */
    const val ANALYTICS_CONTENT_DURATION = "Content Duration(total)"
    const val ANALYTICS_CONTENT_DURATION_ = "Content Duration"
    /**
     * ANALYTICS_WATCH_TIME is "Watch time" and WATCH_TIME further down is "Watch Time"; the two
     * differ only in the case of the T.
     */
    const val ANALYTICS_WATCH_TIME = "Watch time"


    /**
     * The three streamed-up-to values do not share one pattern: the 25 value reads "25 pc" with no
     * percent sign, while the 50 and 75 values read "50% pc" and "75% pc"; producing all three
     * from one template such as "streamed Upto %d%% pc" would change the 25 value.
     */
    const val ANALYTICS_STREAMED_UP_TO_25 = "streamed Upto 25 pc"
    const val ANALYTICS_STREAMED_UP_TO_50 = "streamed Upto 50% pc"
    const val ANALYTICS_STREAMED_UP_TO_75 = "streamed Upto 75% pc"

    /**
     * ANALYTICS_SHOW_NAME and ANALYTICS_SHOW_NAME_ differ only in the case of the N ("Show name"
     * and "Show Name"), and ANALYTICS_NETWORK_TYPE_ and ANALYTICS_NETWORK_TYPE differ only in the
     * T.
     */
    const val ANALYTICS_SHOW_NAME = "Show name"
    const val ANALYTICS_SHOW_NAME_ = "Show Name"
    /**
     * ANALYTICS_REGISTER_STATUS and ANALYTICS_PAYMENT_STATUS both hold "Status", so code that sees
     * only the value cannot tell which of the two constants produced it.
     */
    const val ANALYTICS_REGISTER_STATUS = "Status"
    /**
     * ANALYTICS_REGISTER_OPTION is "RegisterOption" with no space, unlike the spaced property
     * names around it.
     */
    const val ANALYTICS_REGISTER_OPTION = "RegisterOption"
    const val ANALYTICS_SEARCH_KEYWORD = "Keyword"
    const val ANALYTICS_AMOUNT = "Amount"
    const val ANALYTICS_PAYMENT_STATUS = "Status"
    const val ANALYTICS_MEDIUM = "Medium"
    const val ANALYTICS_NETWORK_TYPE_ = "Network type"
    const val ANALYTICS_NETWORK_TYPE = "Network Type"
    const val ANALYTICS_DOB = "DOB"
    const val ANALYTICS_NAME = "Name"
    const val ANALYTICS_GENDER = "Gender"
    const val ANALYTICS_EMAIL = "Email"
    /**
     * ANALYTICS_START_DATE and ANALYTICS_END_DATE are "Start Date" and "End Date", while
     * START_DATE and END_DATE further down are the longer "Subscription Start Date" and
     * "Subscription End Date".
     */
    const val ANALYTICS_START_DATE = "Start Date"
    const val ANALYTICS_END_DATE = "End Date"
    const val WATCH_TIME = "Watch Time"
    const val PAYMENT_MODE_ = "Payment mode"
    const val PAYMENT_TYPE = "Subscription Type"

    /**
     * Content-area keys are single lowercase words; BUNDLES_KEY, TVSHOWS_KEY and MOVIES_KEY are
     * plural, and LIVE_KEY holds the same "live" as PG_ENV_LIVE.
     */
    const val BUNDLES_KEY = "bundles"
    const val TVSHOWS_KEY = "tvshows"
    const val MOVIES_KEY = "movies"
    const val LIVE_KEY = "live"
    const val HOME_KEY = "home"
    const val MUSIC_KEY = "music"


    /**
     * KIDS_MODE_CAMEL_CASE ("kidsMode") and KIDS_MODE ("kidsmode") are the same word in two
     * casings; IN_APP_RATING_CAMEL_CASE ("inappRating") and IN_APP_RATING ("inAppRating") are
     * another pair that differ only in the case of one letter.
     */
    const val KIDS_MODE_CAMEL_CASE = "kidsMode"
    const val DEVICE_TYPE_CAMEL_CASE = "deviceTypedeviceType"
    const val IN_APP_RATING_CAMEL_CASE = "inappRating"
    /**
     * BANDOR_ARTIST is the run-together "bandorartist", a different key from ARTIST ("artist").
     */
    const val BANDOR_ARTIST = "bandorartist"
    const val KIDS_MODE = "kidsmode"
    const val STATUS = "status"
    const val SIGNUP_KEY = "signup"
    const val LOGIN_KEY = "login"
    const val DEVICE_ID = "deviceid"
    const val CONFIG = "config"
    /**
     * NAME, DEVICE_NAME and ATTACHMENT_NAME all hold "name"; since equal strings behave the same
     * at run time, choosing one of these constants over another only signals intent.
     */
    const val ID = "id"
    const val DATA = "data"
    const val NAME = "name"
    const val TOKEN = "token"
    const val USER_PROFILE = "userProfile"
    /**
     * ACCESS_ID starts with a capital ("AccessId"), and CLINT_TOKEN holds "clienttoken"; the
     * value, not the name, is what must match.
     */
    const val ACCESS_ID = "AccessId"
    const val CLINT_TOKEN = "clienttoken"
    /**
     * PG_PROVIDER ("pg-provider") is the only key in this block that contains a hyphen.
     */
    const val PG_PROVIDER = "pg-provider"
    const val PAY_BUTTON_TEXT = "payButtonText"
    /**
     * PG_ENV is the key, and PG_ENV_LIVE and PG_ENV_SANDBOX are the two values defined beside it;
     * PGENV_ENABLE further down is a separate key, "checkoutPgEnvSandbox".
     */
    const val PG_ENV = "pgEnv"
    const val PG_ENV_LIVE = "live"
    const val PG_ENV_SANDBOX = "sandbox"
    const val MESSAGE_DATE = "messagedate"
    const val MESSAGE_ID = "messageid"
    const val IS_READ = "isRead"
    const val CONTENT_LIST = "contentlist"
    /**
     * SELECTION_TYPE_CONTINUE_WATCH ("CONTINUEWATCH") and SELECTION_TYPE_CONTINUE_WATCHING
     * ("CONTINUEWATCHING") are different values; a check that accepts either must test both, and
     * startsWith with the shorter one also accepts the longer.
     */
    const val SELECTION_TYPE_FEATURE = "FEATURED"
    const val SELECTION_TYPE_CONTINUE_WATCH = "CONTINUEWATCH"
    const val SELECTION_TYPE_CONTINUE_WATCHING = "CONTINUEWATCHING"
    const val DISPLAY_TYPE = "displayType"
    const val CATEGORY = "category"
    const val CATEGORY_LIST = "categoryList"
    const val COUNT = "count"
    const val GENRE = "genre"
    const val EPISODE_COUNT = "episodecount"
    const val VALUE = "value"
    const val COLOR = "color"
    const val MESSAGE_LIST = "messagesList"
    const val MESSAGE_DATA = "messageData"
    /**
     * Captcha keys are camel case per flow (signupCaptcha, loginCaptcha, forgotPasswordCaptcha,
     * resendCaptcha), while CAPTCHA and CAPTCHA_ hold the bare word in lower and upper case.
     */
    const val SIGNUP_CAPTCHA = "signupCaptcha"
    const val LOGIN_CAPTCHA = "loginCaptcha"
    const val CAPTCHA = "captcha"
    const val CAPTCHA_ = "CAPTCHA"
    const val FORGOT_PASSWORD_CAPTCHA = "forgotPasswordCaptcha"
    const val RESEND_CAPTCHA = "resendCaptcha"
    const val CONTENT = "content"
    const val MESSAGE = "message"
    const val TITLE = "title"
    const val SUB_CATEGORY = "subcategory"
    const val SUB_GENRE = "subgenre"
    /**
     * THEM_LIST holds the full "themeList"; the value is what must match, whatever the constant's
     * spelling.
     */
    const val THEM_LIST = "themeList"
    const val USER_ = "User"
    const val TYPE_ = "Type"


    /* Intent Params */
    const val CONTENT_QUALITY_ALL = "ALL"

    /* Banner Types */
    const val SQUARE = "square"
    /**
     * Banner shapes are lowercase (square, portrait, landscape) while layout types are upper case;
     * CAROUSEL and CAROUSAL are two different strings, so matching that layout under either
     * spelling means comparing against both.
     */
    const val PORTRAIT = "portrait"
    const val LANDSCAPE = "landscape"
    const val CAROUSEL = "CAROUSEL"
    const val CAROUSAL = "CAROUSAL"
    const val HORZSCROLL = "HORZSCROLL"
    const val GRID = "GRID"
    const val LIST = "LIST"
    const val LIST_TYPE = "listType"
    const val HASH = "hash"
    const val SCREEN = "screen"
    /**
     * INITIATE_BY is "initiatedby", a different key from INITIATOR ("initiator") and
     * INITIATOR_NAME ("initiatorname").
     */
    const val INITIATE_BY = "initiatedby"


    /* Genre Types */
    const val NOTHING_GENER = "notingenre"
    const val CRM = "CRM"


    /* User Type */
    const val GUEST = "GUEST"
    /**
     * GUEST and REGISTERED are upper case while FREE_TRIAL is "Free Trial" with a space; the
     * constants after these three under this heading are configuration keys, not user types.
     */
    const val REGISTERED = "REGISTERED"
    const val FREE_TRIAL = "Free Trial"
    const val PROVIDER_END_POINT = "endPoint"
    /**
     * BASE_URLS ("baseURLs") and BASE_URL ("baseURL") keep URL in capitals, unlike URL and
     * CONTENT_URL, which are both the lowercase "url".
     */
    const val BASE_URLS = "baseURLs"
    const val BASE_URL = "baseURL"
    const val ICON = "icon"
    const val DEFAULT_PROFILE_COUNT = "defaultProfileCount"
    const val USER_TYPE = "userType"
    const val IS_ENABLED = "isEnabled"
    const val IS_DECKING_CONFIG_ENABLED = "isDeckingConfigEnabled"
    /**
     * APP_VERSION ("appVersion") and APPVERSION ("appversion") are different keys that differ only
     * in the case of the V.
     */
    const val APP_VERSION = "appVersion"
    const val RATING_TYPE = "ratingtype"
    const val MAX_SELECT = "maxselect"
    const val LEVEL_TITLE = "leveltitle"
    const val FLAG = "flag"
    const val CURRENT_LOCATION = "currentLocation"

    /* Login Screen Expand*/
    const val DEFAULT_LANGUAGE = "defaultLanguage"
    /**
     * DEFAULT_LANGUAGE and LANGUAGE_LIST are camel case, while LANGUAGE, CONTENT_LANGUAGE and
     * DISPLAY_LANGUAGE further down are all lowercase.
     */
    const val LANGUAGE_LIST = "languageList"

    /* Intent Details */
    const val CONTENT_ID = "contentid"
    /**
     * CONTENT_ID is "contentid", while ANALYTICS_CONTENT_ID further down is "Content ID" with a
     * space and capitals.
     */
    const val POSTER_TYPE = "postertype"
    const val SKIP = "skip"
    const val SUBSCRIBER_ID = "subscriberid"
    const val DEFAULT_THEME = "defaultTheme"
    const val SUCCESS_ = "Success"
    const val FAILURE_ = "Failure"
    const val RETRY = "retry"
    const val FREE = "Free"
    /**
     * ALL and CONTENT_QUALITY_ALL both hold "ALL".
     */
    const val ALL = "ALL"
    const val THEME = "theme"
    /**
     * IS_LOGIN_FIST holds the full "isLoginFirst"; the value is the key to use.
     */
    const val IS_LOGIN_FIST = "isLoginFirst"
    const val DUMMY_MOBILE_NO = "9000000000"
    const val DUMMY_EMAIL = "xxx@xxx.com"
    const val USER_CANCELLED = "User Cancelled"
    const val SKIP_TYPE = "skiptype"
    const val EXPIRES = "Expires"
    const val SERVER = "Server"

    /* Response Parameters */
    const val RELEASE_DATE = "releasedate"
    /**
     * Response keys here run lowercase words together (releasedate, shortdescription,
     * nextbilling); APPROVE_URL, ADD_DEVICE and FINGER_PRINT_INTERVAL are camel case, and ACTIVE
     * is an upper-case value.
     */
    const val SHORT_DESCRIPTION = "shortdescription"
    const val NEXT_BILLING = "nextbilling"
    const val POSTER_ID = "posterid"
    const val POSTER_URL = "posterurl"
    const val TRAILER_URL = "trailerurl"
    /**
     * END_POINT ("endpoint") and PROVIDER_END_POINT ("endPoint") differ only in the case of the P,
     * and USERTYPE ("usertype") and USER_TYPE ("userType") differ only in the T.
     */
    const val END_POINT = "endpoint"
    const val GWDEFAULT = "gwdefault"
    const val USERTYPE = "usertype"
    const val MOBILESDK = "mobilesdk"
    /**
     * ACTIVE and DRM_LICENSE_STATUS_ACTIVE both hold "ACTIVE".
     */
    const val ACTIVE = "ACTIVE"
    const val POSTER = "poster"
    const val TRAILER = "trailer"
    const val ALBUM_ID = "albumid"
    const val SUCCESS_TYPE = "successtype"
    const val APPROVE_URL = "approveUrl"
    const val PAYPALSUB = "paypalsub"
    const val RECURRING = "recurring"
    const val RENTAL = "rental"
    const val SUBSCRIPTION = "subscription"
    const val PURCHASE = "purchase"
    /**
     * RENTAL_SUBSCRIPTION and PURCHASE_SUBSCRIPTION join RENTAL or PURCHASE to SUBSCRIPTION with
     * an underscore, so "rental_subscription".contains("rental") and .contains("subscription") are
     * both true, and only equality tells the combined value apart.
     */
    const val RENTAL_SUBSCRIPTION = "rental_subscription"
    const val PURCHASE_SUBSCRIPTION = "purchase_subscription"
    const val ADD_DEVICE = "addDevice"
    const val FINGER_PRINT_INTERVAL = "fingerprintInterval"

    /* Network Constants */
    const val CONTENT_TYPE_APPLICATION_JSON = "Content-Type:application/json"
    /**
     * BEARER has no trailing space, so an Authorization value has to be built as BEARER, a space,
     * then the token, for example "Bearer abc"; AUTHORIZATION is the header name itself.
     */
    const val BEARER = "Bearer"
    const val AUTHORIZATION = "Authorization"
    /**
     * CONTENT_TYPE_APPLICATION_JSON holds header name and value together in one "Name:value"
     * string, while APPLICATION_JSON is only the media type and fits where a value alone is
     * expected.
     */
    const val APPLICATION_JSON = "application/json"
    const val PRAGMA = "Pragma"
    const val CACHE_CONTROL = "Cache-Control"


    /* Menu Types */
    const val ID_HOME = "HOME"
    /**
     * Menu ids are upper case with no separator (ID_TV_SHOW is "TVSHOW", ID_PLAN_LISTING is
     * "PLANLISTING"); ID_HOME and SCREEN_TYPE_HOME are both "HOME", so the value alone cannot say
     * which was meant.
     */
    const val ID_MOVIES = "MOVIES"
    const val ID_TV_SHOW = "TVSHOW"
    const val ID_PLAN_LISTING = "PLANLISTING"
    const val ID_LIVETV = "LIVETV"
    const val ID_LANGUAGE = "LANGUAGE"
    const val ID_DOWNLOAD = "DOWNLOAD"
    const val ID_ABOUT = "ABOUT"
    const val ID_HELP = "HELP"
    const val ID_FEEDBACK = "FEEDBACK"
    const val ID_PAIRDEVICE = "PAIRDEVICE"
    const val ID_SIGNOUT = "SIGNOUT"
    const val ID_SETTINGS = "SETTINGS"
    const val ID_SEARCH = "SEARCH"

    /* Android Menu Types */
    const val ID_HOME_KIDS = "HOME-KIDS"
    /**
     * Three ids in this block end in a space and "ANDROID" (for example "HELP ANDROID"),
     * ID_HOME_KIDS uses a hyphen ("HOME-KIDS"), and ID_MOVIE and ID_DOWNLOADS differ from
     * ID_MOVIES and ID_DOWNLOAD by one letter.
     */
    const val ID_MOVIE = "MOVIE"
    const val ID_DOWNLOADS = "DOWNLOADS"
    const val ID_HELP_ANDROID = "HELP ANDROID"
    const val ID_ABOUT_ANDROID = "ABOUT ANDROID"
    const val ID_SIGNOUT_ANDROID = "SIGNOUT ANDROID"

    /**
     * ID_PLANS and ID_PLAN differ by one letter, so startsWith("PLAN") matches both of them and
     * ID_PLAN_LISTING ("PLANLISTING") as well.
     */
    const val ID_BUNDLE = "BUNDLE"
    const val ID_PLANS = "PLANS"
    const val ID_PLAN = "PLAN"
    const val ID_TICKETS = "TICKETS"
    const val SECTION = "section"
    const val CREATED = "created"
    const val DESCRIPTION = "description"
    const val SCREENS = "screens"
    const val DOWNLOAD_URL = "downloadurl"
    const val FILE_NAME = "filename"
    const val FILE_TYPE = "filetype"
    const val CONTENT_URL = "url"
    const val COUNTRY_CODE = "countryCode"
    const val DEFAULT = "default"
    const val VERSION = "version"
    const val OS_TYPE = "osType"

    /* Menu Constants */
    const val ID_HOME_ANDROID = "HOME ANDROID"
    /**
     * ID_PAIRDEVICE_ANDROID is the three-word "PAIRING CODE ANDROID", not "PAIRDEVICE ANDROID", so
     * it cannot be made by adding " ANDROID" to ID_PAIRDEVICE, while ID_WATCHLIST_ANDROID does
     * equal ID_WATCHLIST plus " ANDROID".
     */
    const val ID_WATCHLIST = "WATCHLIST"
    const val ID_SEARCH_ANDROID = "SEARCH ANDROID"
    const val ID_DOWNLOADS_ANDROID = "DOWNLOADS ANDROID"
    const val ID_SUPPORT_TICKETS_ANDROID = "SUPPORT TICKETS ANDROID"
    const val ID_MORE_ANDROID = "MORE ANDROID"
    const val ID_WATCHLIST_ANDROID = "WATCHLIST ANDROID"
    const val ID_PAIRDEVICE_ANDROID = "PAIRING CODE ANDROID"
    const val ID_SUBSCRIPTIONS_ANDROID = "SUBSCRIPTIONS ANDROID"
    const val ID_MUSIC = "MUSIC"

    /* Related Constants */
    const val CONTENT_OFFLINE_STATUS_YES = "YES"
    /**
     * CONTENT_OFFLINE_STATUS_NO is "NO", while NO further down is "No"; the two never compare
     * equal.
     */
    const val CONTENT_OFFLINE_STATUS_NO = "NO"

    /* General Constants */
    const val TRANSACTION_MODE_CARD = "card"
    /**
     * TRANSACTION_MODE_CARD is the lowercase "card" while WA, UPI and NB are upper case;
     * TRANSACTION_MODE_UPI ("UPI") and IDENTIFIER_UPI ("upi") differ only in case.
     */
    const val TRANSACTION_MODE_WA = "WA"
    const val TRANSACTION_MODE_UPI = "UPI"
    const val TRANSACTION_MODE_NB = "NB"

    /**
     * TRANSACTION_MODE_CC and TRANSACTION_MODE_DC hold the same "CC" and "DC" as
     * IDENTIFIER_CREDIT_CARD and IDENTIFIER_DEBIT_CARD.
     */
    const val TRANSACTION_MODE_CC = "CC"
    const val TRANSACTION_MODE_DC = "DC"
    /**
     * PROVIDE_DETAILS holds "providerDetails"; match on the value, not the name.
     */
    const val PROVIDE_DETAILS = "providerDetails"
    const val URL = "url"
    const val SUBSCRIBER_DETAILS = "subscriberDetails"
    const val SUBSCRIPTION_RESULT = "subscriptionResult"
    /**
     * REQUEST_ID_CAMEL_CASE ("requestId") and REQUEST_ID ("requestid") are different keys, as are
     * PROFILE_ID_CAMEL_CASE ("profileId") and PROFILE_ID ("profileid").
     */
    const val REQUEST_ID_CAMEL_CASE = "requestId"
    const val TRANSACTION_ID_CAMEL_CASE = "transactionid"
    const val CONTACT = "contact"
    const val IMAGE = "image"
    const val INVOICE_ID = "invoiceid"
    /**
     * IMAGE_URL is snake case ("image_url"), while neighbours such as INVOICE_ID ("invoiceid") run
     * their words together.
     */
    const val IMAGE_URL = "image_url"
    const val PREFILL = "prefill"
    const val CHECKOUT = "checkout"
    const val CANCELLATION_REASONS = "cancellationReasons"
    const val PAYMENT_OPTIONS = "paymentoptions"
    const val PAYMENT_METHODS = "paymentMethods"
    const val SUBSCRIPTION_ERROR = "subscriptionError"
    const val FIREWORK = "firework"
    const val ISCOUPONAPPLICABLE = "isCouponApplicable"
    /**
     * PGRATING ("pgRatings", plural and camel case) and PG_RATING ("pgrating") are different keys.
     */
    const val PGRATING = "pgRatings"
    const val PRICE = "price"
    const val CURRENCY = "currency"
    const val ITEM_NAME = "itemname"
    const val ORDER_ID = "orderid"
    const val CAST = "cast"
    const val CREW = "crew"
    const val REFERENCE_DATA = "referencedata"
    const val PAYMENT_ID = "paymentid"
    const val NUM_VIEWS = "numviews"
    const val MAX_LIMIT = "maxlimit"
    const val COUNTRY_LIST_URL = "countryListUrl"
    const val COUNTRY_LIST = "countryList"
    const val PRICE_CLASS_TYPE = "priceclasstype"
    const val PRICE_CLASS_ID = "priceclassid"
    const val GENRE_LIST = "genrelist"
    const val PROFILE_ID_CAMEL_CASE = "profileId"
    const val IS_ACCOUNT_UPDATE_ENABLED = "isAccountUpdateEnabled"
    const val PLAN_POSITION = "planPosition"
    const val REGION = "region"
    const val PLAN_DETAILS = "plandetails"
    const val COUPON_ID = "couponid"
    const val MAX_DEVICE_LIMIT = "maxdevicelimit"
    const val PAYMENT_STATUS = "paymentstatus"

    const val INITIATOR_NAME = "initiatorname"
    /**
     * Bill keys mix styles: BILL_TO and BILL_ID run words together, while AMOUNT_DUE, AMOUNT_PAID
     * and CREATED_AT use underscores.
     */
    const val BILL_TO = "billto"
    const val AMOUNT_DUE = "amount_due"
    const val AMOUNT_PAID = "amount_paid"
    const val CREATED_AT = "created_at"
    const val BILL_ID = "billid"
    const val PLAN_TYPE = "plantype"
    const val METADATA = "metadata"
    const val ACTION = "action"
    const val NOTES = "notes"
    /**
     * TAG and TAGS both hold "tags"; TRANSACTION_ID starts with a capital, "TransactionId".
     */
    const val TAG = "tags"
    const val TRANSACTION_ID = "TransactionId"
    const val REQUEST_STATUS = "requeststatus"
    const val IDENTIFIER = "identifier"
    const val COMPOSER = "composer"
    const val LYRICIST = "lyricist"
    const val PLAN_BENEFITS = "planBenefits"
    const val COUPON_PLACE_HOLDER_TEXT = "couponPlaceHolderText"
    const val COUPON_APPLY_BUTTON_TEXT = "couponApplyButtonText"
    /**
     * HIDE_TOPBAR is snake case ("hide_topbar"), while TOP_MENU further down is camel case
     * ("topMenu").
     */
    const val HIDE_TOPBAR = "hide_topbar"
    const val RESTRICT_CHECKOUT_PAYPAL = "restrictCheckoutPaypal"
    const val PRODUCTION_YEAR = "productionyear"
    const val MOBILE_NO = "mobileno"
    /**
     * FREE_AVAILABILITY ("FreeAvailability") and PAID_AVAILABILITY ("PaidAvailabilityIn") both
     * start with a capital, but only the paid one ends in "In", so one cannot be made from the
     * other by swapping the first word.
     */
    const val FREE_AVAILABILITY = "FreeAvailability"
    const val DEVICE_PIN = "devicepin"
    /**
     * DEVICE_NAME is "name", while DEVICENAME is "devicename"; they are distinct keys.
     */
    const val DEVICE_NAME = "name"
    const val HAS_CATEGORY_RESTRICTION = "hasCategoryRestriction"
    const val HAS_MY_BILLS = "hasMyBills"
    const val APP_DEVELOPER = "appDeveloper"
    const val VERSION_CODE = "versionCode"
    const val MAKE = "make"
    const val DIRECTOR = "director"
    const val PRODUCER = "producer"
    const val VENUE = "venue"
    const val EXTERNAL_TX_ID = "externalTxId"
    const val CASTNCREW = "castncrew"
    const val EXPIRY = "expiry"
    const val DEVICENAME = "devicename"
    const val DOB = "dob"
    const val COUNTRY = "country"
    const val IS_BLANK = "isBlank"
    const val AD_ENABLED = "adEnabled"
    const val APP_LOGO = "appLogo"

    /* Extra Constants */
    const val MSG_SMS = "MSG-sms"
    /**
     * The MSG_ values join "MSG" and a channel with a hyphen, as in "MSG-sms", "MSG-push" and
     * "MSG-email".
     */
    const val MSG_PUSH = "MSG-push"
    const val MSG_EMAIL = "MSG-email"
    const val APPVERSION = "appversion"
    const val CONTENT_STATUS = "contentstatus"
    const val PASSWORD = "password"
    const val SETPASSWORD = "setpassword"
    const val BILL_STATUS = "billstatus"
    const val FILE_LIST = "filelist"
    const val LICENSE_DURATION = "licenseduration"
    /**
     * DOWNLOAD_COMPLETED_EVENT and DOWNLOAD_INITIATED_EVENT capitalise only the first word, unlike
     * earlier event names such as "Play Started".
     */
    const val DOWNLOAD_COMPLETED_EVENT = "Download completed"
    const val DOWNLOAD_INITIATED_EVENT = "Download initiated"
    const val CONTENT_URI = "contenturi"
    const val ENTITY = "entity"

    /* Login Type */
    const val GOOGLE_TOKEN = "gtoken"
    /**
     * LOGINTYPE is snake case ("login_type"), unlike the compact token keys "gtoken" and
     * "fbtoken".
     */
    const val FACEBOOK_TOKEN = "fbtoken"
    const val LOGINTYPE = "login_type"

    const val PLAN_START_DATE = "planstartdate"
    const val PLAN_NAME = "planname"
    const val DOWNLOAD_LICENSE = "DOWNLOAD_LICENSE"
    /**
     * MANUAL_DOWNLOAD_LICENSE ends with the whole of DOWNLOAD_LICENSE, so
     * endsWith("DOWNLOAD_LICENSE") matches both.
     */
    const val MANUAL_DOWNLOAD_LICENSE = "MANUAL_DOWNLOAD_LICENSE"
    const val DRM_LICENSE_URL = "drmLicenseUrl"
    const val DRM_SECURE_LELEVEL_LOW = "LOW"
    const val DRM_SECURE_LELEVEL_HIGH = "HIGH"

    const val DRM_LICENSE_STATUS_ACTIVE = "ACTIVE"
    /**
     * DRM_LICENSE_STATUS_IN_ACTIVE is "INACTIVE", which contains "ACTIVE"; contains("ACTIVE") is
     * true for both statuses, so only equality separates them.
     */
    const val DRM_LICENSE_STATUS_IN_ACTIVE = "INACTIVE"
    const val DRM_TOKEN = "drmtoken"
    /**
     * CONTENTLIST and CONTENT_LIST both hold "contentlist".
     */
    const val CONTENTLIST = "contentlist"
    const val SHOW_CONTENT_TITLE = "showContentTitle"
    const val PAGE = "page"
    /**
     * PAGE_SIZE is "pagesize" while DEFAULT_PAGE_SIZE is "defaultpageSize", with a capital S only
     * in the second.
     */
    const val PAGE_SIZE = "pagesize"

    const val DEEP_LINK_WEBSITE = "deeplinkWebsite"
    const val IS_OTP_ENABLED = "isOtpEnabled"

    const val ASSIGNEE = "assignee"
    const val ASSIGNEE_NAME = "assigneename"
    const val COMMENT_COUNT = "commentcount"
    const val TICKET_ID = "ticketid"
    const val REASON = "reason"
    const val V_CMS = "vCMS"
    const val SUPPORT_MAIL = "supportMail"
    const val ABOUT_TEXT = "aboutText"
    const val TERMS_CONDITION_URL = "termsConditionsUrl"
    const val PRIVACY_POLICY_URL = "privacyPolicyUrl"
    const val APP_PLATFORM = "appPlatform"
    const val INVOICE_AMOUNT = "invoiceamount"
    const val HAS_MY_DEVICES = "hasMyDevices"
    const val UPDATE_SUBSCRIPTION = "updateSubscription"
    const val PLAYER_WATERMARK = "playerWatermark"
    const val SHARE_APP = "shareAPP"
    const val APP_NAME = "appName"
    const val BACKDROP_COLOR = "backdrop_color"
    const val DETAILS = "details"

    const val BRAND_COLOR = "brandColor"
    const val CONTENT_TAGS = "contentTags"
    const val CONTENT_TYPE_TAGS = "contentTypeTags"
    const val IS_CONCURRENCY_ENABLED = "isConcurrencyEnabled"
    const val STORE_URL = "storeUrl"
    const val OBJECT_ID = "objectid"
    const val OBJECT_TYPE = "objecttype"
    const val FEATURE = "sharing"
    const val CONTENT_SHARE_ENABLED = "contentShareEnabled"
    const val FEATURE_ENABLE = "featureEnabled"
    const val GOOGLE_SHARE_URL = "googleShareUrl"
    const val TWITTER_SHARE_URL = "twitterShareUrl"
    const val FB_SHARE_URL = "fbShareUrl"
    const val STC_ENABLE = "stcEnabled"
    const val OOREDOO_ENABLE = "ooredooEnabled"
    const val DUUAE_ENABLE = "duUaeEnabled"
    const val PACKAGE_ID = "packageid"
    const val PLAN_TAGS = "planTags"
    const val LOAD_FAQ_FROM_WEBVIEW = "loadFaqFromWebView"
    const val PRE_LOGIN_BUTTON_TEXT = "preLoginButtonText"
    const val TRANSACTION_STATUS = "transactionstatus"
    /**
     * RAZORPAY_ORDER_ID and RAZORPAY_PAYMENT_ID are the unprefixed "order_id" and "payment_id",
     * while RAZORPAY_SIGNATURE keeps "razorpay_" in its value; ORDER_ID ("orderid") and PAYMENT_ID
     * ("paymentid") are separate keys.
     */
    const val RAZORPAY_ORDER_ID = "order_id"
    const val RAZORPAY_PAYMENT_ID = "payment_id"
    const val RAZORPAY_SIGNATURE = "razorpay_signature"
    /**
     * The IDENTIFIER_ values mix case: "netbanking", "wallet" and "upi" are lowercase, while the
     * card identifiers are "CC" and "DC".
     */
    const val IDENTIFIER_NET_BANKING = "netbanking"
    const val IDENTIFIER_CREDIT_CARD = "CC"
    const val IDENTIFIER_DEBIT_CARD = "DC"
    const val IDENTIFIER_WALLET = "wallet"
    const val IDENTIFIER_UPI = "upi"
    const val KEY_ID = "key_id"
    const val DEEPLINK = "deeplink"
    const val MENU = "menu"
    const val FAQ_REDIRECTION = "FAQRedirections"
    const val FAQ_URL = "faqUrl"
    const val FAQ_DATA = "faqdata"
    const val FAQ_WEB_PAGE_URL = "faqWebPageUrl"
    const val CURRENT_TIMESTAMP = "currentTimestamp"
    const val REQUEST_ID = "requestid"
    const val SUBSCRIPTION_UPDATED_EVENT = "Subscription updated"
    const val FAQ_NO = "faqno"
    const val FAQ_ANSWER = "faqanswer"
    const val FAQ_TITLE = "faqtitle"
    const val FAQ_QUESTION = "faqquestion"
    /**
     * IS_FIRST_SESSION and CLICKED_BRANCH_LINK begin with a plus sign and SHARE_CHAMMEL
     * ("~channel") with a tilde; these leading characters are part of each key and must be kept.
     */
    const val IS_FIRST_SESSION = "+is_first_session"
    const val DEEP_LINK_PARAMS = "deep_link_params"
    const val SHOW_CAST_CREW = "showCastCrew"
    const val ORIGINAL_PRICE = "originalprice"
    const val SUBSCRIPTION_ID = "subscriptionid"
    const val LINK = "link"
    /**
     * SUBSCRIBERID ("subscriberId") and SUBSCRIBER_ID ("subscriberid") differ only in the case of
     * the I.
     */
    const val SUBSCRIBERID = "subscriberId"
    const val IS_MENU_ENABLED = "isMenuEnabled"
    const val NEXT_EPISODE_ID = "nextepisodeid"
    const val EPISODE_NUM = "episodenum"
    const val SERIES_NAME = "seriesname"
    const val SEASON_NUM = "seasonnum"
    /**
     * API_PUBLIC_KEY and SECRET_KEY hold only the names "ApiPublicKey" and "SecretKey"; this
     * object stores no key material.
     */
    const val API_PUBLIC_KEY = "ApiPublicKey"
    const val SECRET_KEY = "SecretKey"
    const val ERROR_CODE = "errorcode"
    const val CREDIT_BALANCE = "creditbalance"
    const val CREDIT_CURRENCY = "creditcurrency"
    const val SERIES_ID = "seriesid"
    const val ITEM_ID = "itemid"
    const val IS_DELETE_ACCOUNT_ENABLED = "isDeleteAccountEnabled"
    const val PLAN_VISIBILITY = "planvisibility"
    const val CREATE_SUBSCRIPTION = "createSubscription"
    const val CREATE_PURCHASE = "createPurchase"
    const val IS_REQUIRED_LOGIN = "isRequiredLogin"
    const val ITEM_TYPE = "itemtype"
    const val CARD_DETAILS = "carddetails"
    /**
     * HAS_SHOW_PLAN_EXPIRY_SUBSCRIBE holds "hasShowPlanExpiry", with no "Subscribe" in the value.
     */
    const val HAS_SHOW_PLAN_EXPIRY_SUBSCRIBE = "hasShowPlanExpiry"
    const val INTRODUCTORY_OFFERS = "introductoryOffers"
    const val OFFER_ID = "offer_id"
    const val PLAN_INTERVAL = "planinterval"
    const val YOUTUBE = "youtube"
    const val INSTAGRAM = "instagram"
    const val SUB_ID = "SubId"
    const val PLAN_ID = "planid"
    /**
     * PAYMENT_NONCE ("payment_method_nonce") and PAYMENT_INIT_DELAY ("payment_init_delay") are
     * snake case, unlike the camel-case PAYMENT_METHODS ("paymentMethods").
     */
    const val PAYMENT_NONCE = "payment_method_nonce"
    const val PAYMENT_INIT_DELAY = "payment_init_delay"
    const val PINTEREST = "pinterest"
    const val PG_RATING = "pgrating"
    const val INDIRECT_CANCELLATION_GATEAYS = "indirectCancellationGateways"
    const val METHOD = "method"
    const val METHODS = "methods"
    const val SUB_TITILE = "subtitle"
    const val RENEW_TYPE = "renewtype"
    const val RENEWAL_MESSAGE = "renewalmessage"
    const val OBJECT_LIST = "objectlist"
    const val OBJECT_TAG = "objecttag"
    const val OBJECT_LANGUAGE = "objectlanguage"
    const val HAS_POPULAR_SEARCH = "hasPopularSearch"
    const val LOOKUP_PLAC_EHOLDER = "lookupPlaceHolder"
    const val HAS_MY_PLANS = "hasMyPlans"
    const val INVALID_COUPON = "Invalid coupon"
    const val MANDATORY_UPDATE = "mandatoryUpdate"
    const val SECTION_TYPE = "sectionType"
    const val EN = "en"
    const val IS_MANDATORY_LOGIN = "isMandatoryLogin"
    const val HAS_MY_PURCHASES = "hasMyPurchases"
    const val DUE_DATE = "duedate"
    const val EPG = "EPG"
    /**
     * KIDSAGE holds "kidsRestrictionAge" and PGENV_ENABLE holds "checkoutPgEnvSandbox"; in both
     * cases the name only hints at the key.
     */
    const val KIDSAGE = "kidsRestrictionAge"
    const val PGENV_ENABLE = "checkoutPgEnvSandbox"
    const val PIN_BASED_LOGIN = "pinBasedLogin"
    const val IS_BOTTOM_MENU = "isBottomMenu"
    const val SCREEN_POSITION = "screenPosition"
    const val SCREEN_BOTTOM = "BOTTOM"
    const val SCREEN_TYPE_HOME = "HOME"
    const val OFFLINE_MODE = "offlineMode"
    const val ORIGINAL_TRANSACTION_ID = "original_transaction_id"
    const val DATA_TYPE = "dataType"
    /**
     * PRICE_MODEL_FREE is "FREE" while FREE is "Free"; the two compare unequal.
     */
    const val PRICE_MODEL_FREE = "FREE"
    const val RATING_INTERVAL = "ratingInterval"
    /**
     * SECTION_TYPE_FIRE_WORK_SDK is the upper-case "FIREWORKSDK", while FIREWORK is the lowercase
     * "firework".
     */
    const val SECTION_TYPE_FIRE_WORK_SDK = "FIREWORKSDK"
    const val COLOR_THEMES = "colorThemes"
    const val HAS_MULTI_PROFILES = "hasMultiProfiles"
    const val PAGE_ID = "pageId"
    const val OTP = "otp"
    const val RESET_ALLOWED = "resetallowed"
    const val DEVICE_TYPE = "devicetype"
    const val PLAN_VISIBILITY_COUNTRIES = "planVisibilityCountries"
    const val IN_WATCHLIST = "inwatchlist"
    const val DISLIKE = "dislike"
    const val HAS_WALKTHROUGH = "hasWalkthrough"
    const val HAS_RELEATED_ENABLED_GUEST_REGISTERED = "hasRelatedEnabledGuestRegistered"
    const val HAS_COUPON_ENABLE = "hasCouponEnabled"
    const val RAZORPAY_LEGAL_NAME = "razorpayLegalName"
    const val HAS_FINGER_PRINT = "hasFingerPrint"
    const val PRICE_CLASS = "priceclass"
    const val PROFILE_NAME = "profilename"
    /**
     * ENABLE_SUBSCRIBE_NOW puts "Enable" last in its value, "subscribeNowEnable", unlike flag keys
     * such as IS_ENABLED or HAS_MY_PLANS.
     */
    const val ENABLE_SUBSCRIBE_NOW = "subscribeNowEnable"
    const val PURCHASE_PRECHECK = "purchasePrecheck"
    const val SUBSCRIPTION_PRECHECK = "subscriptionPrecheck"
    /**
     * GW_PROVIDER, GATEWAY_NAME and GATEWAY_ID are lowercase, while GATEWAY is "Gateway";
     * PROVIDERID ("providerid") and PROVIDER_ID ("providerId") differ only in case.
     */
    const val GW_PROVIDER = "gwprovider"
    const val GATEWAY_NAME = "gatewayname"
    const val GATEWAY_ID = "gatewayid"
    const val GATEWAY = "Gateway"
    const val PROVIDERID = "providerid"
    const val SUBSCRIBER_NAME = "subscribername"
    const val LANGUAGE = "language"
    const val GWCREDENTIAL = "gwcredential"
    const val SUBSCRIBER_COUNTRY = "subscribercountry"
    const val SUBSCRIBER_STATUS = "subscriberstatus"
    const val SUSPEND_REASON = "suspendreason"
    const val PAID_ON = "paidon"
    const val PARTIAL_PAYMENT = "partialpayment"
    const val PARAMETERS = "parameters"
    const val PROFILE_ID = "profileid"
    const val IS_FROM_DEEPLINK = "isFromDeeplink"
    const val CAST_N_CREW_ROLES = "castnCrewRoles"
    const val LOGIN_EXPIRY = "loginexpiry"
    const val IN_APP_PRODUCT = "inAppProduct"
    /**
     * SERVER_DOWN ("serverDown") and IS_SERVER_DOWN ("isServerDown") are two separate keys, one
     * with the is prefix and one without.
     */
    const val SERVER_DOWN = "serverDown"
    const val IS_SERVER_DOWN = "isServerDown"
    const val CONFIG_COLOR_CHANGE = "configColorChange"
    const val IS_SECTION_ENABLED = "isSectionEnabled"

    /* URL PATHS */
    const val CONTENT_PATH = "subscriber/v1/content"
    /**
     * CONTENT_STREAM_PATH is CONTENT_PATH followed by "/package"; neither has a leading or
     * trailing slash, so the separator before them must come from what they are joined to, and a
     * change to the shared prefix has to be made in both.
     */
    const val CONTENT_STREAM_PATH = "subscriber/v1/content/package"

    const val PUSH_NOTIFICATION_PREFIX = "pushNotificationPrefix"

    /* Description Type */
    const val DESCRIPTION_TEST = "descriptiontest"
    /**
     * IS_PLAYER_WATERMARK_ENABLED and PLAYER_WATERMARK ("playerWatermark") are separate keys;
     * SUBSCRIPTION_DOWNLOAD holds "isSubscriptionDownload", including the is prefix.
     */
    const val IS_PLAYER_WATERMARK_ENABLED = "isPlayerWatermarkEnabled"
    const val WEB_SITE = "website"
    const val SUBSCRIPTION_DOWNLOAD = "isSubscriptionDownload"


    /**
     * AES_ALGORITHM holds only the algorithm name; no mode or padding is part of the string.
     */
    const val AES_ALGORITHM = "AES"
    const val ZIP_CODE = "zipcode"
    const val DEVICE_OS = "deviceos"
    const val DEVICE_STATUS = "devicestatus"
    const val DEVICE_LIST = "devicelist"
    const val THUMBNAIL = "THUMBNAIL"
    const val ADDRESS_1 = "address1"
    const val ADDRESS_2 = "address2"
    const val CITY = "city"
    const val DISPLAY_LANGUAGE = "displaylanguage"
    const val WATCHED_DURATION = "watchedduration"
    const val ENCRYPTED_DATA = "encdata"
    const val TAGS = "tags"
    /**
     * START_DATE and END_DATE hold "Subscription Start Date" and "Subscription End Date", while
     * START and END hold the lowercase "start" and "end".
     */
    const val START_DATE = "Subscription Start Date"
    const val DISPLAY_APP_LOGO = "displayAppLogo"
    const val LIKE = "like"
    const val QUALITY = "quality"
    const val REFERENCE_ID = "referenceid"
    const val IS_PINPAIRING_NEW_DESIGN = "isPinPairingNewDesign"
    const val PAIRPINHINT = "pairPinHint"
    const val PAIRPINSUPPORTEDDEVICES = "pairPinSupportedDevices"
    const val NOTIFICATION_TIME = "notificationTime"
    const val START = "start"

    const val X_SESSION = "X-SESSION"
    const val DURATION = "duration"
    const val PARENTAL_CONTROL = "isParentalControlEnabled"

    const val AGE_RANGE = "ageRange"
    /**
     * ALIAS holds "contents", which differs from CONTENT ("content") only by the final s.
     */
    const val ALIAS = "contents"
    const val ANALYTICS_CONTENT_ID = "Content ID"
    const val API_TOKEN = "apitoken"
    const val API_UTILITIES = "apiUtilities"
    /**
     * APPLICABLE_PLAN_LIST begins with a capital, "ApplicaplePlanList", and must be used exactly
     * as written.
     */
    const val APPLICABLE_PLAN_LIST = "ApplicaplePlanList"
    const val ARTIST = "artist"
    const val ATTACHMENT_COUNT = "attachmentcount"
    const val ATTACHMENT_ID = "attachmentid"
    const val ATTACHMENT_NAME = "name"
    const val ATTEMPTS = "attempts"
    const val AUTHENTICATION_URL = "authenticationURL"
    const val AVAILABILITY_ID = "availabilityid"
    const val BILL_FROM = "billfrom"
    const val CALLBACK_URL = "callbackurl"
    const val CHARGED_EVENT = "Charged"
    const val CLICKED_BRANCH_LINK = "+clicked_branch_link"
    const val CLOSED = "closed"
    const val CONFIRM_URL = "confirmurl"
    const val CONTENT_LANGUAGE = "contentlanguage"
    const val CONTEN_TOWNER = "contentowner"
    const val DARK = "dark"
    const val DEFAULT_PAGE_SIZE = "defaultpageSize"
    const val DEVICE_DATA = "deviceData"
    /**
     * DISABLED and ENABLED are upper-case values, unlike flag keys such as IS_ENABLED
     * ("isEnabled").
     */
    const val DISABLED = "DISABLED"
    const val DISCOUNT = "discount"
    const val DISPLAY_POSTER = "displayPoster"
    const val DOCUMENTS = "documents"
    const val ENABLED = "ENABLED"
    const val END = "end"
    const val END_DATE = "Subscription End Date"
    const val ERROR = "error"
    const val FACEBOOK_ = "Facebook"
    const val FILE_LOCAL_PATH = "filelocalpath"
    const val FILE_URL = "fileurl"
    const val GRACE_DATE = "gracedate"
    /**
     * ID_EPGUIDE ("EPGUIDE") begins with the value of EPG ("EPG"), so startsWith(EPG) matches
     * both.
     */
    const val ID_BOLD = "BOLD"
    const val ID_EPGUIDE = "EPGUIDE"
    const val ID_LIVE = "LIVE"
    const val ID_MORE = "MORE"
    const val IN_APP_RATING = "inAppRating"
    const val ITEMS = "items"
    const val ITEM_LIST = "itemlist"
    const val LIKE_STATUS = "likestatus"
    const val LIMIT_USAGE = "limitusage"
    const val LONG_DESCRIPTION = "longdescription"
    const val NO = "No"
    const val NOTIFICATION = "notification"
    const val NOTIFICATION_DATE = "notificationDate"
    const val NOTIFICATION_ID = "notificationId"
    const val OFFERS = "offers"
    const val OS_VERSION = "osversion"
    const val PAID_AVAILABILITY = "PaidAvailabilityIn"
    const val PARTNERS = "partners"
    const val PAYMENT = "payment"
    const val PICTURE = "picture"
    const val PLAN_LIST = "planlist"
    const val PLAN_PRICE = "planPrice"
    const val PLAN_STATUS = "planstatus"
    const val PRICING_MODEL = "pricingmodel"
    const val PRIORITY = "priority"
    const val PROFILE_PIN = "profilepin"
    const val CYNEREN = "CYNEREN"
    const val PROMOTIONS = "promotions"
    const val PROVIDER = "provider"
    const val PROVIDER_ID = "providerId"
    const val PURCHASE_OR_TEXT = "purchaseOrText"
    const val PURCHASE_PAGE_TITLE_TEXT = "purchasePageTitleText"
    const val PURCHASE_STATUS = "purchasestatus"
    const val PURCHASE_TYPE = "purchasetype"
    const val RATING = "rating"
    /**
     * RAZORPAY_SUBSCRIPTION_ID is the snake-case "subscription_id", while SUBSCRIPTION_ID is
     * "subscriptionid".
     */
    const val RAZORPAY_SUBSCRIPTION_ID = "subscription_id"
    const val READONLY = "readonly"
    const val RECEIPT = "receipt"
    const val RECURRING_MODE = "recurringmode"
    const val RESET_SESSION = "resetsession"
    const val SEARCH_TYPE = "searchtype"
    const val SEASON_COUNT = "seasoncount"
    const val SECTIONS = "sections"
    const val SEE_ALL_LINK = "seeAllLink"
    const val SHARE_CHAMMEL = "~channel"
    const val SOCIAL = "social"
    const val SUBSCRIBED = "SUBSCRIBED"
    /**
     * SUBSCRIPTION_STATUS starts with a capital ("SubscriptionStatus"), unlike other status keys
     * such as PAYMENT_STATUS ("paymentstatus").
     */
    const val SUBSCRIPTION_STATUS = "SubscriptionStatus"
    const val TICKET_CATEGORIES = "ticketCategories"
    const val TILL_DATE = "tilldate"
    const val TIME_STAMP = "timestamp"
    const val TOP_MENU = "topMenu"
    const val TOTAL_AMOUNT = "totalamount"
    const val TRACK = "track"
    const val TRACK_COUNT = "trackcount"
    const val TRAILER_ID = "trailerid"
    const val TRAILER_TYPE = "trailertype"
    const val TRANSACTION_MODE = "transactionmode"
    const val TRANSACTION_PURPOSE = "transactionpurpose"
    const val TRIAL_PERIOD_DAYS = "trialperioddays"
    const val UPDATED_AT = "updatedat"
    const val UPDATED_BY = "updatedby"
    const val UPDATED_BY_NAME = "updatedbyname"
    /**
     * UPDATED_AT, UPDATED_BY, UPDATED_BY_NAME and UPDATED_ON run words together, while CREATED_AT
     * is the snake-case "created_at".
     */
    const val UPDATED_ON = "updatedon"
    /**
     * V_CRM, V_DRM and V_SMS follow the same lowercase-v form as V_CHARGE and V_CMS.
     */
    const val V_CRM = "vCRM"
    const val V_DRM = "vDRM"
    const val V_SMS = "vSMS"
}
