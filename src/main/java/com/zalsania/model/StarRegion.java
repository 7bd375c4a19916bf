/*
 * Holds one TopCropImageView and one TextView as public fields, with no behaviour.
 */
package com.zalsania.model;

import android.widget.TextView;

import com.zalsania.view.TopCropImageView;

public class StarRegion {

    public TopCropImageView mStarPictureTopCropImageView1;
    public TextView mStarNameTextView1;
}
