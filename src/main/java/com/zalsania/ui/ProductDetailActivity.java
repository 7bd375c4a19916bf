/*
 * Shows product details in a swipeable pager. The intent may carry a product id, its category id
 * and a product list; the activity finds the product's index in the list and asks ProductExec for
 * the full product at that index. mHandler receives the result, writes it into the list at the
 * returned position and binds or refreshes the fragment adapter. Every page change starts another
 * fetch for the newly selected page, so the pager listener, the fetch calls and the handler all
 * share mCurrentPosition and mProductList. Without a list, the single fetched product becomes a
 * one-item list.
 */
package com.zalsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalsania.adapter.ProductDetailFragmentAdapter;
import com.zalsania.beautifulstreet.R;
import com.zalsania.common.NetworkAsyncCommonDefines;
import com.zalsania.model.Collocation;
import com.zalsania.model.Product;
import com.zalsania.net.execution.ProductExec;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 商品详情Activity
 */

public class ProductDetailActivity extends FragmentActivity {
    private static final String TAG = ProductDetailActivity.class.getSimpleName();
    private Context mContext = this;
    private ImageView mBackImageView = null;// 返回键。

    private RelativeLayout mLoadingRelativeLayout = null;// 加载页面。

    private Product mProduct = null;// 单个商品详情。
    private ArrayList<Product> mProductList;// 产品列表。
    private MainApplication mMainApplication = null;
    private Collocation collocation = null;// 搭配对象。

    /**
     * Index into mProductList of the page shown. It is set from the intent in onCreate, by page
     * swipes, and from the position returned with each fetched product.
     */
    private int mCurrentPosition;// 当前的页数。

    private Display mDisplay;
    private int mScreenWidth;
    private int mScreenHeight;

    private ViewPager mProductViewPager;
    private ProductDetailFragmentAdapter mProductDetailFragmentAdapter = null;
    private LayoutInflater mLayoutInflater = null;
    private long mCollocationId = 0;

    private long productId;// 商品Id
    private long productCategoryId;// 商品所属类别Id。
    private RelativeLayout mRlProductTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MainApplication.addActivity(this);
        MobclickAgent.onError(this);

        setContentView(R.layout.product_detail_activity);
        if (mLayoutInflater == null) {
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (mMainApplication == null) {
            mMainApplication = (MainApplication) mContext.getApplicationContext();
        }

        mDisplay = this.getWindowManager().getDefaultDisplay();
        mScreenWidth = mDisplay.getWidth();
        mScreenHeight = mDisplay.getHeight();

        // 获取商品id。
        Intent intent = getIntent();
        productId = intent.getLongExtra("product_id", 0);
        productCategoryId = intent.getLongExtra("product_category_id", 0);
        // May be null when the caller passes only an id; the handler then builds a one-element
        // list.
        mProductList = intent.getParcelableArrayListExtra("product_list");
        if (mProductList != null && mProductList.size() > 0) {
            // With an empty or absent list, the position stays at its default of 0.
            mCurrentPosition = getPosition(productId, mProductList);
        }
        initView();
        initData();
    }

    /**
     * Linear search that returns the last index whose product id matches, or 0 if none does. For
     * example, ids [5, 7, 5] with productId 5 give 2, and productId 9 gives 0.
     */
    private int getPosition(long productId, ArrayList<Product> productList) {
        int position = 0;
        for (int i = 0; i < productList.size(); i++) {
            if (productId == productList.get(i).getProductId()) {
                position = i;
            }
        }
        return position;
    }

    private void initView() {

        mProductViewPager = (ViewPager) findViewById(R.id.vpproductList);
        mProductViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        mCurrentPosition = position;
                        // The list branch needs both intent ids to be non-zero as well as a
                        // non-empty list. Otherwise the intent product is fetched again with
                        // position 0, whichever page was chosen.
                        if (productId != 0 && productCategoryId != 0 && mProductList != null && mProductList.size() > 0) {
                            ProductExec.getInstance().execGetProduct(mHandler,
                                    mProductList.get(mCurrentPosition).getProductId(),
                                    mProductList.get(mCurrentPosition).getProductCategoryId(), mCurrentPosition);
                        } else {
                            ProductExec.getInstance().execGetProduct(mHandler, productId, productCategoryId, 0);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {


                    }

                });

        mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);

        mBackImageView = (ImageView) findViewById(R.id.imgBack);
        mBackImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

    }

    private void initData() {
        // The loading overlay stays up until the handler gets a reply, and every branch there
        // hides it.
        mLoadingRelativeLayout.setVisibility(View.VISIBLE);
        // Makes the same choice as onPageSelected: fetch the list entry at mCurrentPosition and
        // pass that index along, or fetch the intent ids with index 0.
        if (productId != 0 && productCategoryId != 0 && mProductList != null && mProductList.size() > 0) {
            ProductExec.getInstance().execGetProduct(mHandler,
                    mProductList.get(mCurrentPosition).getProductId(),
                    mProductList.get(mCurrentPosition).getProductCategoryId(), mCurrentPosition);
        } else {
            ProductExec.getInstance().execGetProduct(mHandler, productId, productCategoryId, 0);
        }
    }

    /**
     * Does nothing until a list exists. The first call creates the adapter; later calls hand it
     * the same list and notify it, so fully fetched products replace the entries already shown.
     */
    private void setAdapter() {
        if (mProductList != null && mProductList.size() > 0) {
            if (mProductDetailFragmentAdapter == null) {
                mProductDetailFragmentAdapter = new ProductDetailFragmentAdapter(mContext,
                        getSupportFragmentManager(), mProductList);
                mProductViewPager.setAdapter(mProductDetailFragmentAdapter);
            } else {
                mProductDetailFragmentAdapter.setProductList(mProductList);
                mProductDetailFragmentAdapter.notifyDataSetChanged();
            }
            // Jumps without animation to the page that the latest fetch belongs to.
            mProductViewPager.setCurrentItem(mCurrentPosition, false);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /* 解析商品数据. */
    private Handler mHandler = new Handler() {

        // Runs on the main thread, since the handler is created there while the activity is
        // constructed, so it can update the pager directly.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NetworkAsyncCommonDefines.CONTENT_PRODUCT_DOWNLOAD_SUCCESS:// 商品详情
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // The position comes back in the bundle under "product_position" and is
                        // used as the index when the list entry is replaced.
                        mProduct = bundle.getParcelable("product");
                        mCurrentPosition = bundle.getInt("product_position");
                        // With no intent list, the fetched product becomes a one-item list. With a
                        // list, the entry at the returned position is overwritten with the full
                        // product.
                        if (mProductList == null && mProduct != null) {// 没有商品列表时只显示单个商品
                            ArrayList<Product> productSingle = new ArrayList<Product>();
                            productSingle.add(mProduct);
                            mProductList = productSingle;
                        } else if (mProductList != null) {
                            mProductList.set(mCurrentPosition, mProduct);
                        }
                        setAdapter();
                    }
                    // Hidden whatever the outcome, whether the bundle holds a product or not, and
                    // likewise for no data, an error or an unknown code, so the overlay never
                    // stays up after any reply.
                    mLoadingRelativeLayout.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.CONTENT_PRODUCT_DOWNLOAD_SUCCESS_NO_DATA:
                    mLoadingRelativeLayout.setVisibility(View.GONE);
                    break;
                case NetworkAsyncCommonDefines.CONTENT_PRODUCT_DOWNLOAD_ERROR:
                    mLoadingRelativeLayout.setVisibility(View.GONE);
                    break;
                default:
                    mLoadingRelativeLayout.setVisibility(View.GONE);
                    break;
            }

        }
    };

}
