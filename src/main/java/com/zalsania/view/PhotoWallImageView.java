/*
 * Lets a wall fix each picture's size before the picture loads, so that empty views already take
 * their final space.
 */
package com.zalsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 照片墙图片: an ImageView that keeps the size its wall gives it, whether or not its picture has
 * arrived yet.
 */
public class PhotoWallImageView extends ImageView {
	private int mWidth = 0;
	private int mHeight = 0;

	public PhotoWallImageView(Context context) {
		super(context);
	}

	public PhotoWallImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoWallImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageViewSize(int width, int height) {
		mWidth = width;
		mHeight = height;
		// Without requestLayout the new size would not take effect until some other change
		// triggered a measure pass.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both sizes must be positive. Until setImageViewSize supplies them, or if either is zero,
		// normal ImageView measuring applies.
		if (mWidth > 0 && mHeight > 0) {
			setMeasuredDimension(mWidth, mHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
