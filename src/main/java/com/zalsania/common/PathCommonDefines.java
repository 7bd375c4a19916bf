package com.zalsania.common;

import android.os.Environment;

/**
 * Every path is built once, when the class loads, from the external storage root at that time.
 * Each folder sits under APP_FOLDER_ON_SD, so changing it moves all of them.
 */
public class PathCommonDefines
{
    // 服务器主机, the setting zalsania.server (a system property) when it is given
    public static final String SERVER_HOST = System.getProperty("zalsania.server", "http://www.server.example");

    // 服务器地址常量
    public static final String SERVER_ADDRESS = SERVER_HOST + "/star/api/v1";
    
    // 服务器图片地址常量
    public static final String SERVER_IMAGE_ADDRESS = SERVER_HOST;
    
    // 新浪微博和腾讯微博的接口地址, the settings zalsania.sina and zalsania.tencent when they are given
    public static final String SINA_ADDRESS = System.getProperty("zalsania.sina", "https://api.weibo.com");
    public static final String TENCENT_ADDRESS = System.getProperty("zalsania.tencent", "https://open.t.qq.com/api");

    // APP配置文件名称常量
    public static final String APP_PREF_FILE = "sssconf";
    
    // 图片缓存映射文件名称常量
    public static final String FOTOCACHE_MAPPING_FILE = "fotocache_mapping";
    
    // 程序的存储路径
    // 外部存储根目录/ZalsaNia/ZalsaNia
    public static final String APP_FOLDER_ON_SD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZalsaNia/ZalsaNia";
    
    // 存放图片的文件夹路径
    public static final String PHOTOCACHE_FOLDER = APP_FOLDER_ON_SD + "/photo_cache";
    
    // 添加收藏的文件夹路径
    public static final String MY_FAVOURITE_FOLDER = APP_FOLDER_ON_SD + "/my_favourite";
    
    // 最新APK文件路径
    public static final String INSTALL_APK_PATH = APP_FOLDER_ON_SD + "/Zalsania.apk";
    
    /** 用户头像路径 */
    public static final String USER_AVATAR_FOLDER = APP_FOLDER_ON_SD + "/avatar";
    
}
