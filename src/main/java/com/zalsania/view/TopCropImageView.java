/*
 * Scales the drawable uniformly so it covers the whole padded view area, centres it horizontally
 * and pins it to the top edge, and carries Collocation and CollocationCategory references for
 * callers. setFrame, called when layout assigns bounds, sets a flag and runs configureBounds. That
 * method reads the drawable's intrinsic size and compares aspect ratios by cross-multiplication to
 * pick the larger scale. It then writes that scale and a horizontal-only translation into the
 * image matrix, so extra height is cut off at the bottom.
 */
package com.zalsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalsania.model.Collocation;
import com.zalsania.model.CollocationCategory;
import com.zalsania.utils.Logger;

/**
 * 用于Topic等图片显示宽度占满屏幕，高度根据图片比例自动适应的ImageView。(顶头对齐)
 * 
 */
public class TopCropImageView extends ImageView {
	private static final String TAG = TopCropImageView.class.getSimpleName();

	private static final int FITS_SYSTEM_WINDOWS = 0x00000002;

	private CollocationCategory mCollocationCategory;
	private Collocation mCollocation;

	// Padding
	private int mPaddingLeft = 0;
	private int mPaddingRight = 0;
	private int mPaddingTop = 0;
	private int mPaddingBottom = 0;

	// Matrix
	private Matrix mDrawMatrix = null;

	// Bitmap
	private int mBitmapOriginalWidth;
	private int mBitmapOriginalHeight;

	// Have frame ?
	private boolean mHaveFrame = false;
	
	public TopCropImageView(Context context) {
		super(context);

		mPaddingLeft = getPaddingLeft();
		mPaddingRight = getPaddingRight();
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
	}

	public TopCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaddingLeft = getPaddingLeft();
		mPaddingRight = getPaddingRight();
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
	}

	public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaddingLeft = getPaddingLeft();
		mPaddingRight = getPaddingRight();
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
	}

	public CollocationCategory getCollocationCategory() {
		return mCollocationCategory;
	}

	public void setCollocationCategory(CollocationCategory collocationCategory) {
		mCollocationCategory = collocationCategory;
	}

	public Collocation getCollocation() {
		return mCollocation;
	}

	public void setCollocation(Collocation collocation) {
		mCollocation = collocation;
	}

	// 设置图片
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The bitmap size is recorded here. The matrix is rebuilt in setFrame from the drawable.
		super.setImageBitmap(bitmap);
		if (bitmap != null) {
			mBitmapOriginalHeight = bitmap.getHeight();
			mBitmapOriginalWidth = bitmap.getWidth();
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {

		boolean changed = super.setFrame(l, t, r, b);
		
		// Marks that real bounds exist, so configureBounds may use getWidth and getHeight.
		mHaveFrame = true;
		
		configureBounds();
		
		return changed;
	}
	
	// 配置Bounds
	private void configureBounds() {
		// Skips the work before the first layout or while no drawable is set.
		if ((!mHaveFrame) || (null == getDrawable())) {
			return;
		}

		mDrawMatrix = getImageMatrix();

		// The drawable's own size, whichever setter put it there.
		int dwidth = getDrawable().getIntrinsicWidth();
		int dheight = getDrawable().getIntrinsicHeight();
		
		int vwidth = getWidth() - mPaddingLeft - mPaddingRight;
		int vheight = getHeight() - mPaddingTop - mPaddingBottom;

		float scale = 1.0f;
		float dx = 0.0f, dy = 0.0f;
		
		// True when the drawable is relatively wider than the view, so height decides the scale
		// and the sides are cropped. For example, a 400x200 drawable in a 300x300 view gives scale
		// 1.5, a drawn size of 600x300 and dx -150. A 200x400 drawable gives scale 1.5 and a drawn
		// size of 300x600, with the lower 300 pixels cut off.
		if(dwidth * vheight > vwidth * dheight) {
	        	
	        	scale = (float) vheight / (float) dheight;
	        	dx = (vwidth - dwidth * scale) * 0.5f;
	        	
	        }else{
	        	
	        	scale = (float) vwidth / (float) dwidth;
	        	dy = (vheight - dheight * scale) * 0.5f;
	        	
	        }
		
		Logger.d(TAG, "scale:" + scale + " dx:" + dx);
		
		// Aligned to the top: no vertical offset
		mDrawMatrix.setScale(scale, scale);
		// With a negative dx the int cast truncates toward zero after adding 0.5, so -150 becomes
		// -149.
		mDrawMatrix.postTranslate((int) (dx + 0.5f), 0.0f);
	}
}
