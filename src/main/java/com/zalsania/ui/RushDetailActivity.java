/*
 * Shows rush products one per page in a ViewPager, starting from the list, position, category,
 * sort and page number handed over in the intent. When the user swipes near the end of the list,
 * onPageSelected raises the page number and asks RushExec for that page. mHandler then appends the
 * returned products and setAdapter refreshes the pager. mRushProductList is the one list that the
 * intent fills, the handler grows and the adapter is given.
 */
package com.zalsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalsania.adapter.RushProductDetailFragmentAdapter;
import com.zalsania.beautifulstreet.R;
import com.zalsania.common.NetworkAsyncCommonDefines;
import com.zalsania.model.RushCategory;
import com.zalsania.model.RushProduct;
import com.zalsania.model.RushSort;
import com.zalsania.net.execution.RushExec;

import java.util.ArrayList;
import java.util.List;

public class RushDetailActivity extends FragmentActivity {

	private Context mContext = this;

	private ImageView mBackImageView = null;

	private RelativeLayout mLoadingRelativeLayout = null;

	private ImageView mCategoryTriangleImageView = null;
	private ImageView mSortTriangleImageView = null;
	
	private ViewPager mRushProductViewPager = null;
	private RushProductDetailFragmentAdapter mRushProductDetailFragmentAdapter = null;

	private int mRushSortId = 0;
	/**
	 * The grid's category and sort, handed over with the products, which paging requests keep.
	 */
	private long mRushCategoryId;
	/**
	 * The grid's page, handed over with the products, and incremented before each request, so the
	 * first request made here asks for the page after it.
	 */
	private int mPageNum = 1;

	private List<RushCategory> mRushCategoryList = null;
	private List<RushSort> mRushSortList = null;

	/**
	 * Replaced in onCreate by the list from the intent; later pages are appended to this same
	 * object.
	 */
	private ArrayList<RushProduct> mRushProductList = new ArrayList<RushProduct>();
	
	private int mCurrentPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rush_detail_activity);
		
		Intent intent = getIntent();
		// When the extra is absent this is null, and setAdapter leaves the pager without an
		// adapter.
		mRushProductList = intent.getParcelableArrayListExtra("rush_product_list");
		mCurrentPosition = intent.getIntExtra("rush_product_position", 0);
		mRushCategoryId = intent.getLongExtra("rush_category_id", 0);
		mRushSortId = intent.getIntExtra("rush_sort_id", 0);
		// Defaults to page 1 when the extra is absent.
		mPageNum = intent.getIntExtra("page_num", 1);

		initView();
		initListener();
	}

	private void initView() {

		mBackImageView = (ImageView) findViewById(R.id.top_guide_left);
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);

		mCategoryTriangleImageView = (ImageView) findViewById(R.id.imgCategoryTriangle);
		mSortTriangleImageView = (ImageView) findViewById(R.id.imgSortTriangle);

		mRushProductViewPager = (ViewPager) findViewById(R.id.vpRushProduct);
		
		// The adapter is set before the current item because the pager needs its pages before it
		// can move to a position; false jumps there without animating.
		setAdapter();
		mRushProductViewPager.setCurrentItem(mCurrentPosition, false);
		
		// The handed-over products are shown at once, so there is no loading wait here.
		mLoadingRelativeLayout.setVisibility(View.GONE);
	}

	private void initListener() {

		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mRushProductViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				mCurrentPosition = position;
				
				// Load the next page when nearing the end of the list
				if ((mRushProductList.size() > 2 && position > mRushProductList.size() - 3) || mRushProductList.size() < 3) {
					// With 10 products, selecting position 8 or 9 (above 7) reaches here, and with
					// fewer than 3 products every selection does. Each entry raises the page, so
					// selecting 8 and then 9 requests two consecutive pages.
					mPageNum++;
					initRushProductData();
				}

			}

		});
	}


	private void initRushProductData() {
		
		// Keeps the grid's category and sort; the reply arrives on mHandler.
		RushExec.getInstance().getRushProductList(mHandler, mRushCategoryId,
				mRushSortId, mPageNum);
	}

	private void setAdapter() {

		// A null or empty list leaves any existing adapter untouched.
		if (mRushProductList == null || mRushProductList.size() <= 0) {
			return;
		}

		// The first call creates and attaches the adapter; later calls pass it the list again and
		// notify it so that new pages appear.
		if (mRushProductDetailFragmentAdapter == null) {
			
			mRushProductDetailFragmentAdapter = new RushProductDetailFragmentAdapter(this, getSupportFragmentManager(), mRushProductList);
			mRushProductViewPager.setAdapter(mRushProductDetailFragmentAdapter);
			
		} else {
			
			mRushProductDetailFragmentAdapter.setRushProductList(mRushProductList);
			mRushProductDetailFragmentAdapter.notifyDataSetChanged();
			
		}

	}

	// Result codes sent by RushExec
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a product page that carries data changes anything; every other code just hides
			// the overlay.
			switch (msg.what) {
				case NetworkAsyncCommonDefines.CONTENT_RUSH_CATEGORY_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA :
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
				case NetworkAsyncCommonDefines.CONTENT_RUSH_CATEGORY_LIST_NEXT_DOWNLOAD_ERROR :
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
				case NetworkAsyncCommonDefines.CONTENT_RUSH_PRODUCT_LIST_NEXT_DOWNLOAD_SUCCESS :
					Bundle bundleRushProduct = msg.getData();
					if (bundleRushProduct != null) {
						ArrayList<RushProduct> rushProductList = bundleRushProduct
								.getParcelableArrayList("rush_product_list");
						// An empty page leaves the list and the pager as they are.
						if (rushProductList != null && rushProductList.size() > 0) {
							// New products are added at the end, so the indexes of pages already
							// shown, and the current item, stay the same.
							mRushProductList.addAll(rushProductList);
							setAdapter();
						}
					}
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
				case NetworkAsyncCommonDefines.CONTENT_RUSH_PRODUCT_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA :
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
				case NetworkAsyncCommonDefines.CONTENT_RUSH_PRODUCT_LIST_NEXT_DOWNLOAD_ERROR :
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
				default :
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
