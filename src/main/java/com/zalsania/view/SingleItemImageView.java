/*
 * Scales the bitmap uniformly so it fits whole inside the padded view area and centres it.
 * setImageBitmap only records the bitmap size. Layout calls setFrame when the view gets its
 * bounds, which marks that a frame exists and runs configureBounds. That method compares aspect
 * ratios to choose the limiting side, computes centring offsets and writes scale and translation
 * into the image matrix.
 */
package com.zalsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalsania.utils.Logger;

/**
 * 按图片比例缩放使其完整显示的ImageView。(居中)
 * 
 */
public class SingleItemImageView extends ImageView {
	private static final String TAG = SingleItemImageView.class.getSimpleName();

	private static final int FITS_SYSTEM_WINDOWS = 0x00000002;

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

	public SingleItemImageView(Context context) {
		super(context);

		mPaddingLeft = getPaddingLeft();
		mPaddingRight = getPaddingRight();
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
	}

	public SingleItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaddingLeft = getPaddingLeft();
		mPaddingRight = getPaddingRight();
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
	}

	public SingleItemImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaddingLeft = getPaddingLeft();
		mPaddingRight = getPaddingRight();
		mPaddingTop = getPaddingTop();
		mPaddingBottom = getPaddingBottom();
	}

	// 设置图片
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The matrix is not recomputed here; the new size is used the next time setFrame runs
		// configureBounds.
		super.setImageBitmap(bitmap);
		if (bitmap != null) {
			mBitmapOriginalHeight = bitmap.getHeight();
			mBitmapOriginalWidth = bitmap.getWidth();
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {

		boolean changed = super.setFrame(l, t, r, b);

		// Marks that real bounds exist, so configureBounds, which needs getWidth and getHeight,
		// may run.
		mHaveFrame = true;

		configureBounds();

		return changed;
	}

	// 配置Bounds
	private void configureBounds() {
		// Skips the work before the first layout or while no image is set.
		if ((!mHaveFrame) || (null == getDrawable())) {
			return;
		}

		mDrawMatrix = getImageMatrix();

		int dwidth = mBitmapOriginalWidth;
		int dheight = mBitmapOriginalHeight;

		int vwidth = getWidth() - mPaddingLeft - mPaddingRight;
		int vheight = getHeight() - mPaddingTop - mPaddingBottom;

		float scale = 1.0f;
		float dx = 0.0f;
		float dy = 0.0f;

		// Cross-multiplying compares dwidth/dheight with vwidth/vheight without division; true
		// means width limits the fit. For example, a 400x200 bitmap in a 300x300 view gives 120000
		// > 60000, so scale 0.75, drawn size 300x150, dx 0 and dy 75.
		if ((dwidth * vheight) > (vwidth * dheight)) {

			scale = (float) vwidth / (float) dwidth;
			dx = (vwidth - dwidth * scale) * 0.5f;
			dy = (vheight - dheight * scale) * 0.5f;

		} else {

			scale = (float) vheight / (float) dheight;
			dx = (vwidth - dwidth * scale) * 0.5f;
			dy = (vheight - dheight * scale) * 0.5f;

		}

		Logger.d(TAG, "scale:" + scale + " dx:" + dx);

		mDrawMatrix.setScale(scale, scale);
		// Adding 0.5 before the int cast rounds the non-negative centring offsets to the nearest
		// pixel.
		mDrawMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
	}

}
