/*
 * Groups the views of a collocation detail screen into public fields, so they can be looked up
 * once and then reached directly. It has no methods and no logic, and every field stays null until
 * some caller assigns it.
 */
package com.zalsania.model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Holds references only; it does not create, inflate or lay out any view itself, and nothing here
 * checks which fields have been filled.
 */
public class CollocationHolder {
    /*
     * 搭配详情里头的scrollview
     */
    public ScrollView mCollocationScrollView;
    /*
     * 返回button
     */
    public Button mCollocationBack;
    /*
     * 收藏成功后的imageview
     */
    public ImageView mCollocationFavouriteSimpleImageView;
    /*
     * 收藏之后的linearlayout
     */
    public LinearLayout mCollocationFavouriteComplicatedLinearLayout;
    /*
     * 收藏之后的imageview
     */
    public ImageView mCollocationFavouriteComplicatedImageView;
    /*
     * 分享的linearlayout
     */
    public LinearLayout mCollocationShareLinearLayout;
    /*
     * 分享的imageview
     */
    public ImageView mCollocationShareImageView;
    /*
     * 标题
     */
    public TextView mCollocationTitleTextView;
    /*
     * 搭配里头的单品imageview
     */
    public ImageView mCollocationSingleProductImageView;
    /*
     * 描述
     */
    public TextView mCollocationDescTextView;
    /*
     * 搭配动作的linearlayout
     */
    public LinearLayout mCollocationActionLinearLayout;
    /*
     * 搭配的转样式观察的imageview
     */
    public ImageView mCollocationPictureImageView;
    /*
     * 搭配评论的linearlayout
     */
    public LinearLayout mCollocationCommentLinearLayout;
    /*
     * 评论触发动作的imageview
     */
    public ImageView mCollocationCommentImageView;
    /*
     * 搭配让用户处理的relativelayout
     */
    public RelativeLayout mCollocationBeforeRelativeLayout;
    /*
     * 搭配处理后的提示框
     */
    public RelativeLayout mCollocationAfterRelativeLayout;
    /*
     * 相关搭配
     */
    public LinearLayout mCollocationRelevantLinearLayout;
}
