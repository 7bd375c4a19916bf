/*
 * Holds view references for one product row: a title, a picture, title and loading layouts, a buy
 * area with its label, and a back image; it has no behavior.
 */
package com.zalsania.model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.view.SingleItemImageView;

public class ProductHolder {
    public TextView mTitleTextView;
    public SingleItemImageView mPictureImageView;
    public RelativeLayout mRlProductTitle;
    public RelativeLayout mLoadingRelativeLayout;
    public LinearLayout mProductBuyLinearLayout;
    public TextView mBuyTextView;
    public ImageView mBackImageView;
}
