/*
 * Holds five TopCropImageView and five TextView references as public fields, with no behaviour.
 * The fields are numbered 1 to 5, and each image field has a text field with the same number.
 */
package com.zalsania.model;

import android.widget.TextView;

import com.zalsania.view.TopCropImageView;

public class StyleRegion {

    public TopCropImageView mStylePictureTopCropImageView1;
    public TopCropImageView mStylePictureTopCropImageView2;
    public TopCropImageView mStylePictureTopCropImageView3;
    public TopCropImageView mStylePictureTopCropImageView4;
    public TopCropImageView mStylePictureTopCropImageView5;

    public TextView mStyleNameTextView1;
    public TextView mStyleNameTextView2;
    public TextView mStyleNameTextView3;
    public TextView mStyleNameTextView4;
    public TextView mStyleNameTextView5;

}
