/*
 * Holds int result codes for background network requests, grouped by request. Most download groups
 * have four codes on consecutive numbers: success, success with no data, cancelled and failed.
 * Upload groups have three codes: success, cancelled and failed. The account groups have their own
 * small sets. Nothing is computed here. Numbers are not unique across groups, so whoever receives
 * a code must know which request produced it before reading its meaning.
 */
package com.zalsania.common;

/**
 * Declares only static final ints and no instance state, so every value is read through the class
 * name.
 */
public class NetworkAsyncCommonDefines
{
    // 连接超时
    public static final int TIMEOUT = 100;
    
    // 下载更新版本
    public static final int CONTENT_VERSION_DOWNLOAD_SUCCESS = 58; // 更新文件下载成功
    /**
     * The version update group uses 58 to 60 and has no success-with-no-data code, unlike the
     * advert group that follows.
     */
    public static final int CONTENT_VERSION_DOWNLOAD_CANCLE = 59; // 更新文件下载取消
    public static final int CONTENT_VERSION_DOWNLOAD_ERROR = 60; // 更新文件下载失败
    
    // 下载广告信息
    public static final int CONTENT_ADVERT_DOWNLOAD_SUCCESS = 61; // 广告信息下载成功
    /**
     * Advert codes run 61 to 64 in the order success, success with no data, cancelled, failed, and
     * most later download groups keep this order.
     */
    public static final int CONTENT_ADVERT_DOWNLOAD_SUCCESS_NO_DATA = 62; // 广告信息下载成功,但是没有数据
    public static final int CONTENT_ADVERT_DOWNLOAD_CANCLE = 63; // 广告信息下载取消
    public static final int CONTENT_ADVERT_DOWNLOAD_ERROR = 64; // 广告信息下载失败
    
    // 提交评论
    public static final int CONTENT_COMMENT_ADD_UPLOAD_SUCCESS = 16; // 提交评论成功
    /**
     * Comment-add cancel and error take 63 and 62, the same numbers as the advert cancel and
     * no-data codes, while its success is 16. A single switch with cases for both groups would not
     * compile, because Java rejects duplicate case labels.
     */
    public static final int CONTENT_COMMENT_ADD_UPLOAD_CANCLE = 63; // 提交评论取消
    public static final int CONTENT_COMMENT_ADD_UPLOAD_ERROR = 62; // 提交评论失败
    
    // 删除评论
    public static final int CONTENT_COMMENT_DELETE_UPLOAD_SUCCESS = 64; // 删除评论成功
    /**
     * Cancel is 66 and error is 65 here, so cancel sits above error. Success, 64, equals the
     * advert failure code.
     */
    public static final int CONTENT_COMMENT_DELETE_UPLOAD_CANCLE = 66; // 删除评论取消
    public static final int CONTENT_COMMENT_DELETE_UPLOAD_ERROR = 65; // 删除评论失败
    
    // 添加明星收藏
    public static final int CONTENT_FAVOURITE_ADD_UPLOAD_SUCCESS = 67; // 添加明星收藏成功
    /**
     * Favourite-add uses 67 for success, 69 for cancel and 68 for error.
     */
    public static final int CONTENT_FAVOURITE_ADD_UPLOAD_CANCLE = 69; // 添加明星收藏取消
    public static final int CONTENT_FAVOURITE_ADD_UPLOAD_ERROR = 68; // 添加明星收藏失败
    
    // 删除明星收藏
    public static final int CONTENT_FAVOURITE_DELETE_UPLOAD_SUCCESS = 70; // 删除明星收藏成功
    /**
     * Favourite-delete uses 70, 72 and 71 in the same success, cancel, error pattern.
     */
    public static final int CONTENT_FAVOURITE_DELETE_UPLOAD_CANCLE = 72; // 删除明星收藏取消
    public static final int CONTENT_FAVOURITE_DELETE_UPLOAD_ERROR = 71; // 删除明星收藏失败
    
    // Push 消息
    public static final int CONTENT_PUSH_MESSAGE_DOWNLOAD_SUCCESS = 65; // 下载Push消息成功
    /**
     * Push message codes 65 to 68 overlap comment-delete error and cancel (65, 66) and
     * favourite-add success and error (67, 68), each with a different meaning.
     */
    public static final int CONTENT_PUSH_MESSAGE_DOWNLOAD_SUCCESS_NO_DATA = 66; // 下载Push消息成功,但是没有数据
    public static final int CONTENT_PUSH_MESSAGE_DOWNLOAD_CANCLE = 67; // 下载Push消息取消
    public static final int CONTENT_PUSH_MESSAGE_DOWNLOAD_ERROR = 68; // 下载Push消息失败
    
    // 提交话题
    public static final int CONTENT_USER_ADD_UPLOAD_SUCCESS = 67; // 提交话题成功
    /**
     * Topic add repeats favourite add number for number (67, 69, 68), and topic delete repeats
     * favourite delete (70, 72, 71). The code alone therefore cannot tell these requests apart.
     */
    public static final int CONTENT_USER_ADD_UPLOAD_CANCLE = 69; // 提交话题取消
    public static final int CONTENT_USER_ADD_UPLOAD_ERROR = 68; // 提交话题失败
    
    // 删除话题
    public static final int CONTENT_USER_DELETE_UPLOAD_SUCCESS = 70; // 删除话题成功
    public static final int CONTENT_USER_DELETE_UPLOAD_CANCLE = 72; // 删除话题取消
    public static final int CONTENT_USER_DELETE_UPLOAD_ERROR = 71; // 删除话题失败
    
    // 获取用户信息
    public static final int CONTENT_USER_GET_DOWNLOAD_SUCCESS = 32; // 获取用户信息成功
    /**
     * User-info codes skip 33: success is 32, cancel is 34 and error is 35.
     */
    public static final int CONTENT_USER_GET_DOWNLOAD_CANCLE = 34; // 获取用户信息取消
    public static final int CONTENT_USER_GET_DOWNLOAD_ERROR = 35; // 获取用户信息失败
    
    // 明星话题列表(最新)
    public static final int CONTENT_STAR_LIST_LATEST_DOWNLOAD_SUCCESS = 38; // 下载明星话题列表(最新)成功
    /**
     * Latest and next-page lists come in pairs: the four latest codes are followed by the four
     * next-page codes, for example star latest 38 to 41, then star next 42 to 45.
     */
    public static final int CONTENT_STAR_LIST_LATEST_DOWNLOAD_SUCCESS_NO_DATA = 39; // 下载明星话题列表(最新)成功,但是没有数据
    public static final int CONTENT_STAR_LIST_LATEST_DOWNLOAD_CANCLE = 40; // 下载明星话题列表(最新)取消
    public static final int CONTENT_STAR_LIST_LATEST_DOWNLOAD_ERROR = 41; // 下载明星话题列表(最新)失败
    
    // 明星话题列表（更多）
    public static final int CONTENT_STAR_LIST_NEXT_DOWNLOAD_SUCCESS = 42; // 下载明星话题列表(更多)成功
    public static final int CONTENT_STAR_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA = 43; // 下载明星话题列表(更多)成功,但是没有数据
    public static final int CONTENT_STAR_LIST_NEXT_DOWNLOAD_CANCLE = 44; // 下载明星话题列表(更多)取消
    public static final int CONTENT_STAR_LIST_NEXT_DOWNLOAD_ERROR = 45; // 下载明星话题列表(更多)失败
    
    // 热门话题列表(最新)
    public static final int CONTENT_HOT_LIST_LATEST_DOWNLOAD_SUCCESS = 46; // 下载热门话题列表(最新)成功
    /**
     * Hot list codes 46 to 53 continue straight on from the star lists.
     */
    public static final int CONTENT_HOT_LIST_LATEST_DOWNLOAD_SUCCESS_NO_DATA = 47; // 下载热门话题列表(最新)成功,但是没有数据
    public static final int CONTENT_HOT_LIST_LATEST_DOWNLOAD_CANCLE = 48; // 下载热门话题列表(最新)取消
    public static final int CONTENT_HOT_LIST_LATEST_DOWNLOAD_ERROR = 49; // 下载热门话题列表(最新)失败
    
    // 热门话题列表（更多）
    public static final int CONTENT_HOT_LIST_NEXT_DOWNLOAD_SUCCESS = 50; // 下载热门话题列表(更多)成功
    public static final int CONTENT_HOT_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA = 51; // 下载热门话题列表(更多)成功,但是没有数据
    public static final int CONTENT_HOT_LIST_NEXT_DOWNLOAD_CANCLE = 52; // 下载热门话题列表(更多)取消
    public static final int CONTENT_HOT_LIST_NEXT_DOWNLOAD_ERROR = 53; // 下载热门话题列表(更多)失败
    
    // 收藏话题列表(最新)
    public static final int CONTENT_FAVOURITE_LIST_LATEST_DOWNLOAD_SUCCESS = 18; // 下载收藏话题列表(最新)成功
    /**
     * Favourite list codes 18 to 25 sit below the star range, between comment-add success 16 and
     * user-info success 32.
     */
    public static final int CONTENT_FAVOURITE_LIST_LATEST_DOWNLOAD_SUCCESS_NO_DATA = 19; // 下载收藏话题列表(最新)成功,但是没有数据
    public static final int CONTENT_FAVOURITE_LIST_LATEST_DOWNLOAD_CANCLE = 20; // 下载收藏话题列表(最新)取消
    public static final int CONTENT_FAVOURITE_LIST_LATEST_DOWNLOAD_ERROR = 21; // 下载收藏话题列表(最新)失败
    
    // 收藏话题列表（更多）
    public static final int CONTENT_FAVOURITE_LIST_NEXT_DOWNLOAD_SUCCESS = 22; // 下载收藏话题列表(更多)成功
    public static final int CONTENT_FAVOURITE_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA = 23; // 下载收藏话题列表(更多)成功,但是没有数据
    public static final int CONTENT_FAVOURITE_LIST_NEXT_DOWNLOAD_CANCLE = 24; // 下载收藏话题列表(更多)取消
    public static final int CONTENT_FAVOURITE_LIST_NEXT_DOWNLOAD_ERROR = 25; // 下载收藏话题列表(更多)失败
    
    // 话题评论列表（最新）
    public static final int CONTENT_COMMENT_LIST_LATEST_DOWNLOAD_SUCCESS = 5; // 下载话题评论列表(最新)成功
    /**
     * Comment list codes 5 to 12 reuse numbers from the account codes declared further down. For
     * example, 5 is also REGISTER_OWN_PASSWORD_ERROR, 6 is also LOGIN_SNS_SUCCESS and 11 is also
     * UPDATE_OWN_SUCCESS.
     */
    public static final int CONTENT_COMMENT_LIST_LATEST_DOWNLOAD_SUCCESS_NO_DATA = 6; // 下载话题评论列表(最新)成功,但是没有数据
    public static final int CONTENT_COMMENT_LIST_LATEST_DOWNLOAD_CANCLE = 7; // 下载话题评论列表(最新)取消
    public static final int CONTENT_COMMENT_LIST_LATEST_DOWNLOAD_ERROR = 8; // 下载话题评论列表(最新)失败
    
    // 话题评论列表（更多）
    public static final int CONTENT_COMMENT_LIST_NEXT_DOWNLOAD_SUCCESS = 9; // 下载话题评论列表(更多)成功
    public static final int CONTENT_COMMENT_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA = 10; // 下载话题评论列表(更多)成功,但是没有数据
    public static final int CONTENT_COMMENT_LIST_NEXT_DOWNLOAD_CANCLE = 11; // 下载话题评论列表(更多)取消
    public static final int CONTENT_COMMENT_LIST_NEXT_DOWNLOAD_ERROR = 12; // 下载话题评论列表(更多)失败
    
    // 内容下载
    public static final int CONTENT_DOWNLOAD_SUCCESS = 1; // 下载成功
    /**
     * Generic download codes 1 to 4 share their numbers with REGISTER_OWN_SUCCESS through
     * REGISTER_OWN_USER_ERROR, declared just after.
     */
    public static final int CONTENT_DOWNLOAD_SUCCESS_NO_DATA = 2; // 下载成功,但是没有数据
    public static final int CONTENT_DOWNLOAD_CANCLE = 3; // 下载取消
    public static final int CONTENT_DOWNLOAD_ERROR = 4; // 下载失败
    
    // 注册成功
    public static final int REGISTER_OWN_SUCCESS = 1;
    // 注册失败
    public static final int REGISTER_OWN_ERROR = 2;
    // Email错误
    public static final int REGISTER_OWN_EMAIL_ERROR = 3;
    // 用户名称错误
    public static final int REGISTER_OWN_USER_ERROR = 4;
    // 用户密码错误
    public static final int REGISTER_OWN_PASSWORD_ERROR = 5;
    // 取消
    public static final int REGISTER_OWN_CANCLE = 6;
    
    // 登陆成功
    public static final int LOGIN_SNS_SUCCESS = 6;
    // 用户没有设置密码
    public static final int LOGIN_SNS_NO_PASSWORD_ERROR = 9;
    // 用户没有设置用户名称
    public static final int LOGIN_SNS_NO_USER_ERROR = 8;
    // 用户没有设置用户名称或者密码
    public static final int LOGIN_SNS_NO_USER_OR_PASSWORD_ERROR = 7;
    
    // 取消
    public static final int LOGIN_SNS_CANCLE = 10;
    
    // 更新用户信息成功
    public static final int UPDATE_OWN_SUCCESS = 11;
    // 更新用户信息失败
    public static final int UPDATE_OWN_ERROR = 12;
    // 取消
    public static final int UPDATE_OWN_CANCLE = 13;
    
    // 普通用户登陆成功
    public static final int LOGIN_OWN_SUCCESS = 77;
    
    // 普通用户登陆失败
    public static final int LOGIN_OWN_ERROR = 78;
    
    // 用户名错误
    public static final int LOGIN_OWN_NO_USER_ERROR = 79;
    
    // 密码错误
    public static final int LOGIN_OWN_NO_PASSWORD_ERROR = 80;
    
    // 普通用户登陆取消
    public static final int LOGIN_OWN_CANCLE = 81;
    
    // 得到用户信息成功
    public static final int GET_OWN_SUCCESS = 90;
    
    // 得到用户信息失败
    public static final int GET_OWN_ERROR = 91;
    
    // 得到用户信息取消
    public static final int GET_OWN_CANCLE = 92;
    
    // 配置下载
    public static final int CONTENT_CONFIGURE_DOWNLOAD_SUCCESS = 82; // 配置信息下载成功
    /**
     * Configuration codes 82 to 85 follow straight after the own-login codes 77 to 81.
     */
    public static final int CONTENT_CONFIGURE_DOWNLOAD_SUCCESS_NO_DATA = 83; // 配置信息下载成功,但是没有数据
    public static final int CONTENT_CONFIGURE_DOWNLOAD_CANCLE = 84; // 配置信息下载取消
    public static final int CONTENT_CONFIGURE_DOWNLOAD_ERROR = 85; // 配置信息下载失败
    
    // Home信息下载
    public static final int CONTENT_HOME_DOWNLOAD_SUCCESS = 90; // Home信息下载成功
    /**
     * Home codes 90 to 92 use the same numbers as GET_OWN_SUCCESS, GET_OWN_ERROR and
     * GET_OWN_CANCLE, and 93 closes the group.
     */
    public static final int CONTENT_HOME_DOWNLOAD_SUCCESS_NO_DATA = 91; // Home信息下载成功,但是没有数据
    public static final int CONTENT_HOME_DOWNLOAD_CANCLE = 92; // Home信息下载取消
    public static final int CONTENT_HOME_DOWNLOAD_ERROR = 93; // Home信息下载失败
    
    // 风格信息下载
    public static final int CONTENT_STYLE_LIST_LATEST_DOWNLOAD_SUCCESS = 94; // 风格信息下载成功
    /**
     * Style list codes keep the four-code order: 94 to 97 for the latest page, then 98 to 101 for
     * the next page.
     */
    public static final int CONTENT_STYLE_LIST_LATEST_DOWNLOAD_SUCCESS_NO_DATA = 95; // 风格信息下载成功,但是没有数据
    public static final int CONTENT_STYLE_LIST_LATEST_DOWNLOAD_CANCLE = 96; // 风格信息下载取消
    public static final int CONTENT_STYLE_LIST_LATEST_DOWNLOAD_ERROR = 97; // 风格信息下载失败
    
    // 风格信息下载（更多）
    public static final int CONTENT_STYLE_LIST_NEXT_DOWNLOAD_SUCCESS = 98; // 风格信息下载（更多）成功
    public static final int CONTENT_STYLE_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA = 99; // 风格信息下载（更多）成功,但是没有数据
    /**
     * 100 is also the value of TIMEOUT at the top of the class.
     */
    public static final int CONTENT_STYLE_LIST_NEXT_DOWNLOAD_CANCLE = 100; // 风格信息下载（更多）取消
    public static final int CONTENT_STYLE_LIST_NEXT_DOWNLOAD_ERROR = 101; // 风格信息下载（更多）失败
    
    // 商品信息下载
    public static final int CONTENT_PRODUCT_DOWNLOAD_SUCCESS = 102; // 商品信息下载成功
    /**
     * Product detail codes 102 to 105 form a single four-code group with no next-page variant.
     */
    public static final int CONTENT_PRODUCT_DOWNLOAD_SUCCESS_NO_DATA = 103; // 商品信息下载成功,但是没有数据
    public static final int CONTENT_PRODUCT_DOWNLOAD_CANCLE = 104; // 商品信息下载取消
    public static final int CONTENT_PRODUCT_DOWNLOAD_ERROR = 105; // 商品信息下载失败
    
    // 分类信息下载（更多）
    public static final int CONTENT_RUSH_CATEGORY_LIST_NEXT_DOWNLOAD_SUCCESS = 106; // 分类信息下载（更多）成功
    /**
     * The rush category and rush product lists declare only next-page codes, 106 to 109 and 110 to
     * 113, and 113 is the highest value in the class.
     */
    public static final int CONTENT_RUSH_CATEGORY_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA = 107; // 分类信息下载（更多）成功,但是没有数据
    public static final int CONTENT_RUSH_CATEGORY_LIST_NEXT_DOWNLOAD_CANCLE = 108; // 分类信息下载（更多）取消
    public static final int CONTENT_RUSH_CATEGORY_LIST_NEXT_DOWNLOAD_ERROR = 109; // 分类信息下载（更多）失败
    
    // 产品信息下载（更多）
    public static final int CONTENT_RUSH_PRODUCT_LIST_NEXT_DOWNLOAD_SUCCESS = 110; // 产品信息下载（更多）成功
    public static final int CONTENT_RUSH_PRODUCT_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA = 111; // 产品信息下载（更多）成功,但是没有数据
    public static final int CONTENT_RUSH_PRODUCT_LIST_NEXT_DOWNLOAD_CANCLE = 112; // 产品信息下载（更多）取消
    public static final int CONTENT_RUSH_PRODUCT_LIST_NEXT_DOWNLOAD_ERROR = 113; // 产品信息下载（更多）失败
    
}
