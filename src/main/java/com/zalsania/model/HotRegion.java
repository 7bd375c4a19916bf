/*
 * Groups view references for five hot items, each a top-cropped picture paired with a name label,
 * numbered 1 to 5; the fields are public and the class has no behavior.
 */
package com.zalsania.model;

import android.widget.TextView;

import com.zalsania.view.TopCropImageView;

public class HotRegion {
    public TopCropImageView mHotPictureTopCropImageView1;
    public TextView mHotNameTextView1;
    public TopCropImageView mHotPictureTopCropImageView2;
    public TextView mHotNameTextView2;
    public TopCropImageView mHotPictureTopCropImageView3;
    public TextView mHotNameTextView3;
    public TopCropImageView mHotPictureTopCropImageView4;
    public TextView mHotNameTextView4;
    public TopCropImageView mHotPictureTopCropImageView5;
    public TextView mHotNameTextView5;
}
