/*
 * Plain container of public references to five views, with no behaviour of its own; callers assign
 * and read the fields directly.
 */
package com.zalsania.model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.view.TopCropImageView;

public class StarHolder {

    public TopCropImageView mStarCollocationPictureTopCropImageView;
    public TextView mStarCollocationTitleTextView;
    public ImageView mFavouriteImageView;
    public RelativeLayout mLoadingRelativeLayout;
    public LinearLayout mSingleProductLinearLayout;
}
