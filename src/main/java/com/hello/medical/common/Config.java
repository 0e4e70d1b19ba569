/*
 * Loads the app's settings from the raw resource named config into static fields that the rest of
 * the app reads after init has run. init parses the properties, derives a numeric log level,
 * applies the configured locale, and builds each endpoint URL by appending a configured path to
 * one of two base addresses. It then creates the cache directory tree and the user file on disk.
 * Until init runs, the String fields are null and LOG_LEVEL is 0.
 */
package com.hello.medical.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Environment;

import com.oohla.android.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class Config {

	/**
	 * Starts as the app_version property, but is then replaced by the installed package's
	 * versionName, or by 1.0.0 if the package lookup fails.
	 */
	public static String		APP_VERSION;

	public static String		PACKAGE_NAME;

	public static String		APP;

	public static String		API_VERSION;

	public static String		TERMINAL_TYPE;

	public static String		LANGUAGE;

	/**
	 * Base address prefixed onto most endpoint paths; URL_API_SERVER_NEW is used only for the
	 * symptom, tree and disease-detail entries.
	 */
	public static String		URL_API_SERVER;

	public static String		URL_API_SERVER_NEW;

	public static String		VIDEO_JPUSH;

	public static String		URL_ENROL_CHECKUSER;

	public static String		URL_USER_REGISTER;

	public static String		URL_LOSE_PASSWORD;

	public static String		URL_LOGIN_USER;

	public static String		URL_GET_ADS;

	public static String		URL_CHECK_VALIDATE_CODE;

	public static String		URL_UPLOAD_PERSON_PHOTOS;

	public static String		URL_UPLOAD_PERSON_VIDEO;

	public static String		URL_GET_PERSON_MESSAGE_LIST;

	public static String		URL_GET_COMPANY_MESSAGE_LIST;

	public static String		URL_SEND_MESSAGE;

	public static String		URL_GET_JOB_SEARCH_LIST;

	public static String		URL_APPLY_JOB;

	public static String		URL_PUBLISH_JOB;

	public static String		URL_GET_JOB_DETAIL;

	public static String		URL_GET_JOB_APPLY_LIST;

	public static String		URL_GET_JOB_PUBLISH_LIST;

	public static String		URL_USER_LOGOUT;

	public static String		URL_USER_INFOR;

	public static String		URL_RESET_PASSWORD;

	public static String		URL_UPLOAD_AVATAR;

	public static String		URL_CHANGE_PHONE;

	public static String		URL_SEND_FEEDBACK;

	public static String		URL_UPDATE_PERSON_INFO;

	public static String		URL_UPDATE_COMPANY_INFO;

	public static String		URL_GET_COMPANY_INFO;
	
	public static String		URL_CHANGE_INTRODUCE;

	public static String		URL_PROVINCE_INFO;

	public static String		URL_CITY_INFO;

	public static String		URL_AREA_INFO;

	public static String		URL_CHANGE_USER_INFO;
	
	public static String		UPDATE_USERINFO;

	public static String		GET_DOCTORDEPT_LIST;
	
	public static String        GET_DOCTOR_INFO;
	
	public static String        GET_DOCTOR_VIEWCOUNT;
	
	public static String		GET_DOCTORVIDEO_LIST;
	
	public static String		QUERY_DOCTOR_LIST;
	
	public static String		GET_JIFEN_INFO;
	
	public static String        UPDATE_PHONENUMBER;
	
	public static String	    BUSINESS_REGISTER;
	
	public static String  		GET_USER_ORDERLIST;
	
	public static String  		GET_DOCTOR_ORDERLIST;
	
	public static String  		GET_MYVIDEO_LIST;
	
	public static String  		JOIN_ACTIVE;
	
	public static String        DOCTOR_JIFENSET;
	
	public static String		ORDER_DOCTOR;
	
	public static String		UPDATE_ORDER_STATUS;
	
	public static String		HAS_POWER_PLAY;
	
	public static String		GET_PAY_LOGS;
	
	public static String		PAY_JIFEN;
	
	public static String		UPDATE_DOCTOR;
	
	public static String 	    SUGGEST;
	
	public static String		URL_ALL_SYMPTOM;
	
	public static String		URL_ALL_TREE;
	
	public static String		DISEASE_DETAIL;
	
	public static String        BMAP_KEY;

	/**
	 * 1 for info, 2 for debug, 3 for error, 4 for all, and -1 for any other log_level value.
	 */
	public static int			LOG_LEVEL;

	/**
	 * Root for the cache paths below. It lives under the external cache directory when one is
	 * available, and under the internal cache directory otherwise.
	 */
	public static String		PATH_SYSTEM_CACHE;
	
	public static String		PATH_USER_SAVE_IMAGE;

	/**
	 * Ends in message_ with no separator, so it is a file-name prefix inside the system cache
	 * directory, not a directory of its own.
	 */
	public static String		PATH_MESSAGE_LIST;

	public static String		PATH_CACHE_CURRENT_USER;
	
	public static String		PATH_CACHE_AD;

	public static String		PATH_FEEDBACK;

	public static String		PATH_TEMP;

	public static String  	            PATH_IMAGE_TEMP_PATH;

	public static String  				PATH_CACHE_IMAGES;

	public final static String			READED_MESSAGE_FILE			= "readed_message_";

	public final static String			CURRENT_APPLY_JOB_FILE		= "apply_job_";

	/**
	 * Kept after init, so other keys can still be read from the loaded properties.
	 */
	public static Properties			props;

	public static void init(final Context context) throws IOException {
		// Looks the resource up by name at run time. If res/raw has no config entry, the id is 0
		// and openRawResource throws Resources.NotFoundException.
		int configResId = context.getResources().getIdentifier("config", "raw", context.getPackageName());
		InputStream inStream = context.getResources().openRawResource(configResId);

		props = new Properties();
		// The stream is closed in finally, so a malformed file still releases it before the
		// exception leaves init.
		try {
			props.load(inStream);
		} finally {
			inStream.close();
		}

		// Every key read in init must exist: getProperty returns null for an absent key, and the
		// trim call would then throw NullPointerException, stopping init part way. The level match
		// ignores case and surrounding spaces, so " Debug " becomes debug and gives 2.
		final String logLevel = props.getProperty("log_level").trim().toLowerCase();

		if (logLevel.equals("info")) {
			LOG_LEVEL = 1;
		}
		else if (logLevel.equals("debug")) {
			LOG_LEVEL = 2;
		}
		else if (logLevel.equals("error")) {
			LOG_LEVEL = 3;
		}
		else if (logLevel.equals("all")) {
			LOG_LEVEL = 4;
		}
		else {
			LOG_LEVEL = -1;
		}

		// LANGUAGE must be set before setLocale runs, because setLocale compares it against the
		// traditional Chinese tag.
		LANGUAGE = props.getProperty("language").trim();

		setLocale(context);

		APP = props.getProperty("app").trim();

		API_VERSION = props.getProperty("api_version").trim();

		APP_VERSION = props.getProperty("app_version").trim();

		TERMINAL_TYPE = props.getProperty("terminal_type").trim();

		URL_API_SERVER = props.getProperty("url_api_server").trim();
		
		URL_API_SERVER_NEW = props.getProperty("url_api_server_new").trim();

		// The package lookup overrides the app_version read from the file. On failure, APP_VERSION
		// falls back to 1.0.0 and PACKAGE_NAME keeps its earlier value.
		try {
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			APP_VERSION = packageInfo.versionName;
			PACKAGE_NAME = packageInfo.packageName;
		} catch (final Exception e) {
			LogUtil.error("get package version error ", e);
			APP_VERSION = "1.0.0";
		}

		// Each URL is plain concatenation with no separator handling, so the base and path in the
		// config must join correctly on their own; for example, base A/ and path login give
		// A/login. URL_API_SERVER must already be assigned before this point.
		URL_ENROL_CHECKUSER = URL_API_SERVER + props.getProperty("url_enrol_checkUser").trim();

		URL_USER_REGISTER = URL_API_SERVER + props.getProperty("url_user_register").trim();

		URL_LOSE_PASSWORD = URL_API_SERVER + props.getProperty("url_lose_password").trim();

		URL_LOGIN_USER = URL_API_SERVER + props.getProperty("url_login_user").trim();

		URL_GET_PERSON_MESSAGE_LIST = URL_API_SERVER + props.getProperty("url_get_person_message_list").trim();

		URL_GET_COMPANY_MESSAGE_LIST = URL_API_SERVER + props.getProperty("url_get_company_message_list").trim();

		URL_SEND_MESSAGE = URL_API_SERVER + props.getProperty("url_send_message").trim();

		URL_GET_JOB_SEARCH_LIST = URL_API_SERVER + props.getProperty("url_get_job_search_list").trim();

		URL_APPLY_JOB = URL_API_SERVER + props.getProperty("url_apply_job").trim();

		URL_PUBLISH_JOB = URL_API_SERVER + props.getProperty("url_publish_job").trim();

		URL_GET_JOB_APPLY_LIST = URL_API_SERVER + props.getProperty("url_get_job_apply_list").trim();

		URL_GET_JOB_PUBLISH_LIST = URL_API_SERVER + props.getProperty("url_get_job_publish_list").trim();

		URL_GET_JOB_DETAIL = URL_API_SERVER + props.getProperty("url_get_job_detail").trim();

		URL_UPLOAD_PERSON_PHOTOS = URL_API_SERVER + props.getProperty("url_upload_person_photos").trim();

		URL_UPLOAD_PERSON_VIDEO = URL_API_SERVER + props.getProperty("url_upload_person_video").trim();

		URL_USER_LOGOUT = URL_API_SERVER + props.getProperty("url_user_logout").trim();

		URL_RESET_PASSWORD = URL_API_SERVER + props.getProperty("url_reset_password").trim();

		URL_UPLOAD_AVATAR = URL_API_SERVER + props.getProperty("url_upload_avatar").trim();

		URL_USER_INFOR = URL_API_SERVER + props.getProperty("url_user_infor").trim();

		URL_GET_ADS = URL_API_SERVER + props.getProperty("url_get_ad").trim();

		URL_CHECK_VALIDATE_CODE = URL_API_SERVER + props.getProperty("url_check_validatecode").trim();

		URL_SEND_FEEDBACK = URL_API_SERVER + props.getProperty("url_send_feedback").trim();

		URL_CHANGE_PHONE = URL_API_SERVER + props.getProperty("url_change_phone_number").trim();

		URL_UPDATE_PERSON_INFO = URL_API_SERVER + props.getProperty("url_update_person_info").trim();

		URL_UPDATE_COMPANY_INFO = URL_API_SERVER + props.getProperty("url_update_company_info").trim();

		URL_GET_COMPANY_INFO = URL_API_SERVER + props.getProperty("url_get_company_info").trim();

		URL_CHANGE_INTRODUCE = URL_API_SERVER + props.getProperty("url_about_user_edit").trim();

		URL_PROVINCE_INFO = URL_API_SERVER + props.getProperty("url_province_info").trim();

		URL_CITY_INFO = URL_API_SERVER + props.getProperty("url_city_info").trim();

		URL_AREA_INFO = URL_API_SERVER + props.getProperty("url_area_info").trim();

		URL_CHANGE_USER_INFO = URL_API_SERVER + props.getProperty("url_change_user_info").trim();
		
		UPDATE_USERINFO = URL_API_SERVER + props.getProperty("update_userinfo").trim();
		
		GET_DOCTORDEPT_LIST = URL_API_SERVER + props.getProperty("get_doctordept_list").trim();
		
		GET_DOCTORVIDEO_LIST = URL_API_SERVER + props.getProperty("get_doctorvideo_list").trim();
		
		QUERY_DOCTOR_LIST = URL_API_SERVER + props.getProperty("query_doctor_list").trim();
		
		GET_JIFEN_INFO = URL_API_SERVER + props.getProperty("get_jifen_info").trim();
		
		UPDATE_PHONENUMBER = URL_API_SERVER + props.getProperty("update_phonenumber").trim();
		
		BUSINESS_REGISTER = URL_API_SERVER + props.getProperty("business_register").trim();
		
		GET_USER_ORDERLIST = URL_API_SERVER + props.getProperty("get_user_orderlist").trim();
		
		GET_DOCTOR_ORDERLIST = URL_API_SERVER + props.getProperty("get_doctor_orderlist").trim();
		
		GET_MYVIDEO_LIST = URL_API_SERVER + props.getProperty("get_myvideo_list").trim();
		
		JOIN_ACTIVE = URL_API_SERVER + props.getProperty("join_active").trim();
		
		GET_DOCTOR_INFO = URL_API_SERVER + props.getProperty("get_doctor_info").trim();
		
		GET_DOCTOR_VIEWCOUNT = URL_API_SERVER + props.getProperty("get_doctor_viewcount").trim();
		
		DOCTOR_JIFENSET = URL_API_SERVER + props.getProperty("doctor_jifenset").trim();
		
		ORDER_DOCTOR = URL_API_SERVER + props.getProperty("order_doctor").trim();
		
		UPDATE_ORDER_STATUS = URL_API_SERVER + props.getProperty("update_order_status").trim();
		
		HAS_POWER_PLAY = URL_API_SERVER + props.getProperty("has_power_play").trim();
		
		GET_PAY_LOGS = URL_API_SERVER + props.getProperty("get_pay_logs").trim();
		
		PAY_JIFEN = URL_API_SERVER + props.getProperty("pay_jifen").trim();
		
		UPDATE_DOCTOR = URL_API_SERVER + props.getProperty("update_doctor").trim();
		
		SUGGEST = URL_API_SERVER + props.getProperty("add_suggest").trim();
		
		VIDEO_JPUSH = URL_API_SERVER + props.getProperty("video_jpush").trim();
		
		// These three use the second base address instead of URL_API_SERVER.
		URL_ALL_SYMPTOM = URL_API_SERVER_NEW + props.getProperty("all_symptom").trim();
		
		URL_ALL_TREE = URL_API_SERVER_NEW + props.getProperty("all_tree").trim();
		
		DISEASE_DETAIL = URL_API_SERVER_NEW + props.getProperty("disease_detail").trim();
		
		// Taken as is, with no base prefix.
		BMAP_KEY = props.getProperty("bmap_key").trim();

		try {
			// getExternalCacheDir returns null when external storage is unavailable. The
			// NullPointerException from getPath is then caught, and the internal cache directory
			// is used instead.
			PATH_SYSTEM_CACHE = context.getExternalCacheDir().getPath() + "/system";
			LogUtil.info("Use cache directory in sd card cache dir " + PATH_SYSTEM_CACHE);
		}
		catch (final Exception e) {
			PATH_SYSTEM_CACHE = context.getCacheDir().getPath() + "/system";
			LogUtil.info("Use cache directory in app cache dir " + PATH_SYSTEM_CACHE);
		}

		// Unlike the cache paths, this sits at the external storage root, and init creates no
		// directory for it.
		PATH_USER_SAVE_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/images";

		PATH_MESSAGE_LIST = PATH_SYSTEM_CACHE + "/message_";

		PATH_TEMP = PATH_SYSTEM_CACHE + "/temp/";

		{
			final File file = new File(PATH_TEMP);
			// mkdirs also creates PATH_SYSTEM_CACHE itself, which the later mkdir and
			// createNewFile steps depend on. Its return value is not checked.
			file.mkdirs();
		}

		// PATH_TEMP already ends in a slash, so this gives temp//imageTemp/, which File treats as
		// temp/imageTemp. Plain mkdir works here only because the temp directory was created just
		// before.
		PATH_IMAGE_TEMP_PATH = PATH_TEMP + "/imageTemp/";
		{
			final File file = new File(PATH_IMAGE_TEMP_PATH);
			file.mkdir();
		}

		PATH_CACHE_IMAGES = PATH_SYSTEM_CACHE + "/images/";
		{
			final File file = new File(PATH_CACHE_IMAGES);
			file.mkdirs();
		}

		PATH_CACHE_AD = PATH_SYSTEM_CACHE + "/ad/";
		{
			final File file = new File(PATH_CACHE_AD);
			file.mkdirs();
		}

		PATH_FEEDBACK = PATH_SYSTEM_CACHE + "/feedback/";
		{
			final File file = new File(PATH_FEEDBACK);
			file.mkdirs();
		}

		PATH_CACHE_CURRENT_USER = PATH_SYSTEM_CACHE + "/user.dat";
		{
			final File file = new File(PATH_CACHE_CURRENT_USER);
			// Creates an empty user.dat only if none exists and leaves a saved one untouched. An
			// IOException here propagates out of init.
			file.createNewFile();
		}
	}

	private static void setLocale(final Context context) {
		// Simplified Chinese is the default. Traditional Chinese is chosen only when LANGUAGE
		// exactly equals the zh_TW form built from Locale.TRADITIONAL_CHINESE, so a value such as
		// zh_CN or en gives Simplified Chinese.
		Locale locale = Locale.SIMPLIFIED_CHINESE;

		final String traditionalChinese = Locale.TRADITIONAL_CHINESE.getLanguage() + "_" + Locale.TRADITIONAL_CHINESE.getCountry();

		if (LANGUAGE.equals(traditionalChinese)) {
			locale = Locale.TRADITIONAL_CHINESE;
		}

		// Setting both the JVM default locale and the resource configuration switches
		// locale-dependent formatting and resource lookups together.
		Locale.setDefault(locale);

		final Configuration config = context.getResources().getConfiguration();

		config.locale = locale;

		// The Configuration returned by getResources is changed in place, then pushed back through
		// updateConfiguration so that resources resolve for the new locale.
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

	}

}
