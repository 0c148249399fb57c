/*
 * Constants for Sina login: the app key, the callback URL and the requested permission scope, plus
 * key strings such as client_id, redirect_uri, scope and response_type. Interface fields are
 * implicitly public static final, so callers read them directly.
 */
package com.login.sina;

public interface Constants {
    
    /**
     * 当前 DEMO 应用的回调页，第三方应用可以使用自己的回调页。
     * 
     * 备注：此回调页仅是示例，并不保证可用性
     */
    public  String REDIRECT_URL = "http://www.sina.com";
    
    /**
     * The scope is a single comma-separated string with no spaces, built entirely from literals at
     * compile time.
     */
    public  String SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
           +"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
           +"follow_app_official_microblog," + "invitation_write";
    
    /**
     * 第三方应用appkey
     * 
     */
    public  String APP_KEY = "YOUR_APP_KEY";
    
    public  String KEY_HASH = "key_hash";
    
    public  String PACKAGE_NAME = "packagename";
    
    public  String CLIENT_ID = "client_id";
    
    public  String USER_SCOPE = "scope";
    
    public  String USER_REDIRECT_URL = "redirect_uri";
    
    public  String RESPONSE_TYPE = "response_type";
    
    public  String DISPLAY = "display";

}
