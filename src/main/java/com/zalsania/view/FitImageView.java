/*
 * Shows a bitmap stretched to the full screen width and resizes its own layout height to keep the
 * bitmap's aspect ratio, while holding a Collocation and CollocationCategory that callers attach.
 * setImageBitmap records the bitmap size and calls configureBounds. That method derives one
 * uniform scale from screen width over bitmap width, writes the resulting width and height into
 * the layout params, hands the bitmap to ImageView and applies the scale to the image matrix.
 */
package com.zalsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalsania.model.Collocation;
import com.zalsania.model.CollocationCategory;
import com.zalsania.utils.ScreenUtil;

/**
 * 用于Topic等图片显示宽度占满屏幕，高度根据图片比例自动适应的ImageView。
 *
 */
public class FitImageView extends ImageView {
    private static final String TAG = FitImageView.class.getSimpleName();
    private CollocationCategory mCollocationCategory;
    private Collocation mCollocation;

    // Padding
    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;

    // Matrix
    private Matrix mDrawMatrix = null;

    // Bitmap
    private int mBitmapOriginalWidth;
    private int mBitmapOriginalHeight;

    // Screen width
    private int mScreenWidth = 0;


    public FitImageView(Context context) {
        super(context);

        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();

        // The screen width is read once here and reused for every bitmap set later.
        mScreenWidth = ScreenUtil.getScreenWidthPix(context);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();

        mScreenWidth = ScreenUtil.getScreenWidthPix(context);
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();

        mScreenWidth = ScreenUtil.getScreenWidthPix(context);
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
        // A null bitmap leaves the previous dimensions in place, so the layout is then sized from
        // the last non-null bitmap.
        if (bitmap != null) {
            mBitmapOriginalHeight = bitmap.getHeight();
            mBitmapOriginalWidth = bitmap.getWidth();
        }
        configureBounds(bitmap);
    }

    // 配置Bounds
    private void configureBounds(Bitmap bitmap) {

        mDrawMatrix = getImageMatrix();

        int dwidth = mBitmapOriginalWidth;
        int dheight = mBitmapOriginalHeight;

        int vwidth = mScreenWidth;
        int vheight = getHeight() - mPaddingTop - mPaddingBottom;

        float scale;

        // For example, a 540x960 bitmap on a 1080-pixel-wide screen gives scale 2.0 and a view
        // height of (int) (960 * 2.0) = 1920.
        scale = (float) vwidth / (float) dwidth;
        vheight = (int) (dheight * scale);

        // The view must already have layout params, for example from being added to a parent,
        // before setImageBitmap is called, since they are changed in place here.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = vheight;
        params.width = vwidth;
        setLayoutParams(params);

        super.setImageBitmap(bitmap);

        mDrawMatrix.setScale(scale, scale);
        setImageMatrix(mDrawMatrix);
    }


}
