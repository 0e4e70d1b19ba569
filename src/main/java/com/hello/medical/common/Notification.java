/*
 * Defines the string keys used to name in-app notifications, plus one integer code. Every key is
 * the shared prefix followed by a suffix, so two keys are equal exactly when their suffixes match.
 * A sender and its listeners only connect when both use the same constant, or the same full
 * string.
 */
package com.hello.medical.common;

/**
 * Notification constants
 * 
 */
public class Notification {
    
    /**
     * Private, so other classes see only the finished keys. Editing it changes every key at once,
     * and any listener that compares raw strings would then stop matching.
     */
    private final static String NOTIFICATION_PREFIX = "com.oohla.huashangq.notification.";
    
    /**
     * For example, this key is the prefix followed by "start_up_finish"; the first-start key below
     * is built the same way.
     */
    public static final String UI_START_UP_FINISH = NOTIFICATION_PREFIX + "start_up_finish";
    
    public static final String FIRST_START_FINISH = NOTIFICATION_PREFIX + "first_start_finish"; 
    
    /**
     * The register, name and email keys use suffixes that match their constant names in lower
     * case.
     */
    public static final String REGISTER_USER_INFO = NOTIFICATION_PREFIX + "register_user_info";	
    public static final String UPDATE_PERSON_NAME = NOTIFICATION_PREFIX + "update_person_name";	
    public static final String UPDATE_PERSON_EMAIL = NOTIFICATION_PREFIX + "update_person_email";	
    
    /**
     * The WeChat-style contact, phone and intro keys follow the same pattern. UPDATE_INTRO's
     * suffix is "update_intro".
     */
    public static final String UPDATE_PERSON_WEIXIN = NOTIFICATION_PREFIX + "update_person_weixin";	
    public static final String UPDATE_PHONE = NOTIFICATION_PREFIX + "update_phone";
    public static final String UPDATE_INTRO = NOTIFICATION_PREFIX + "update_intro";
    
    /**
     * Distance and area each get their own key, so a listener registered for one does not receive
     * the other.
     */
    public static final String UPDATE_DISTANCE = NOTIFICATION_PREFIX + "update_distance";
    public static final String UPDATE_AREA = NOTIFICATION_PREFIX + "update_area";
    
    public static final String UPDATE_EXPERIENCE = NOTIFICATION_PREFIX + "update_experience";
    /**
     * The suffix here is "update_expect_salary", not "update_salary". Code matching the raw string
     * must use the longer text.
     */
    public static final String UPDATE_SALARY = NOTIFICATION_PREFIX + "update_expect_salary";
    public static final String UPDATE_DEGREE = NOTIFICATION_PREFIX + "update_degree";
    
    /**
     * The position key is separate from the position-description key further down, whose suffix is
     * "update_position_desc".
     */
    public static final String UPDATE_POSITION = NOTIFICATION_PREFIX + "update_position";
    
    /**
     * Company name, size, department and type each have a distinct key, so each field change can
     * be broadcast on its own.
     */
    public static final String UPDATE_COMPANY_NAME = NOTIFICATION_PREFIX + "update_company_name";
    
    public static final String UPDATE_COMPANY_SIZE = NOTIFICATION_PREFIX + "update_company_size";
    
    public static final String UPDATE_DEPARTMENT = NOTIFICATION_PREFIX + "update_department";
    
    public static final String UPDATE_COMPANY_TYPE = NOTIFICATION_PREFIX + "update_company_type";
    
    public static final String UPDATE_POSITION_DESC = NOTIFICATION_PREFIX + "update_position_desc";
    
    /**
     * Suffix "update_apply_status".
     */
    public static final String UPDATE_APPLY_STATUS = NOTIFICATION_PREFIX + "update_apply_status";
    
    /**
     * Suffix "update_avatar".
     */
    public static final String UPDATE_AVATAR = NOTIFICATION_PREFIX + "update_avatar";
    
    /**
     * The constant name says INTRO, but its suffix is "update_user_info". That differs from
     * UPDATE_INTRO's "update_intro", so the two are different keys.
     */
    public static final String UPDATE_USER_INTRO = NOTIFICATION_PREFIX + "update_user_info";
    
    /**
     * Suffix "update_user_location".
     */
    public static final String UPDATE_USER_LOCATION = NOTIFICATION_PREFIX + "update_user_location";
    

    /** 
     * 网易新闻加载完成
     */
    public static final String NET_EASE_NEWS_LOAD_OVER = NOTIFICATION_PREFIX + "netEaseNewsLoadOver";
    
    /** 
     * 网易新闻加载错误
     */
    public static final String NET_EASE_NEWS_LOAD_ERROR = NOTIFICATION_PREFIX + "netEaseNewsLoadError";
    
    /**
     * 删除图片
     */
    public static final String IMG_DELETE = NOTIFICATION_PREFIX + "img_delete";
    
    /** 
     * 选择收货地址
     */
    public static final String CHOOSE_RECEIVER_ADDR = NOTIFICATION_PREFIX + "choose_receiver_addr";
    
    /** 
     * 更新收货地址
     */
    public static final String UPDATE_RECEIVER_ADDR = NOTIFICATION_PREFIX + "add_receiver_addr";
    
    /** 
     * 加入购物车
     */
    public static final String ADD_TO_CART = NOTIFICATION_PREFIX + "add_to_cart";
    
    /** 
     * 更新购物车
     */
    public static final String UPDATE_SHOPPING_LIST = NOTIFICATION_PREFIX + "add_to_shoppinglist";
    
    /** 
     * 更新购物车角标
     */
    public static final String UPDATE_SHOPPING_LIST_COUNT = NOTIFICATION_PREFIX + "add_to_shoppinglist_count";

    /**
     * 登录成功
     */
    public static final String USER_LOGIN_IN = NOTIFICATION_PREFIX + "login_in";
    
    /**
     * 退出登录
     */
    public static final String USER_LOGIN_OUT = NOTIFICATION_PREFIX + "login_out";
    
    /**
     * 更新未读消息数量
     */
    public static final String UPDATE_UNMSG_COUNT = NOTIFICATION_PREFIX + "update_ummsg_count";
    
    /**
     * 职位发布成功
     */
    public static final String JOB_PUBLISH_SUCCESS = NOTIFICATION_PREFIX + "job_publish_success";
    
    /**
     * 职位申请成功
     */
    public static final String JOB_APPLY_SUCCESS = NOTIFICATION_PREFIX + "job_apply_success";
    
    /**
     * 职位更新发布时间
     */
    public static final String UPDATE_JOB_PUBLISH_TIME = NOTIFICATION_PREFIX + "update_job_publish_time";
    
    /**
     * 更新天气
     */
    public static final String UPDATE_WEATHER = NOTIFICATION_PREFIX + "update_weather";
    
    /**
     * 返回首页
     */
    public static final String HOME_RETURN = NOTIFICATION_PREFIX + "homeReturn";
    
    /**
     * 视频录制完毕
     */
    public static final String  VIDEO_RECORD_DONE= NOTIFICATION_PREFIX + "video_record_done";
    
    /**
     * 视频删除
     */
    public static final String  VIDEO_DELETE= NOTIFICATION_PREFIX + "video_delete";
    
    /**
     * Unlike the keys, this field is neither final nor a string. Any class can reassign it at run
     * time; it starts at 100.
     */
    public static int NOTICE_ACTION = 100;
    
}
