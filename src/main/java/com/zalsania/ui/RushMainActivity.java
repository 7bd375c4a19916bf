/*
 * Lists rush products in a grid, filtered by a category and ordered by a sort, and fetches them
 * page by page through RushExec, with every reply landing on mHandler. onCreate requests the
 * categories; when they arrive, the first one is chosen and its products are requested. Choosing a
 * category or sort in a popup resets the page to 1, clears the list and fetches again, while
 * coming to rest at the bottom of the grid fetches the next page. Replies for a category or sort
 * no longer selected are dropped and others are appended. Tapping a product opens
 * RushDetailActivity on the products loaded so far.
 */
package com.zalsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.adapter.RushProductListAdapter;
import com.zalsania.beautifulstreet.R;
import com.zalsania.common.NetworkAsyncCommonDefines;
import com.zalsania.dialog.RushCategoryDialog;
import com.zalsania.dialog.RushSortDialog;
import com.zalsania.model.RushCategory;
import com.zalsania.model.RushProduct;
import com.zalsania.model.RushSort;
import com.zalsania.net.execution.RushExec;

import java.util.ArrayList;
import java.util.List;

public class RushMainActivity extends BaseActivity {

	private Context mContext = this;

	private ImageView mBackImageView = null;

	private RelativeLayout mLoadingRelativeLayout = null;

	private RelativeLayout mCategoryRelativeLayout = null;
	private RelativeLayout mSortRelativeLayout = null;

	private ImageView mCategoryTriangleImageView = null;
	private ImageView mSortTriangleImageView = null;

	private TextView mCategoryTextView = null;
	private TextView mSortTextView = null;

	private GridView mRushProductGridView = null;
	private RushProductListAdapter mRushProductListAdapter = null;

	/**
	 * The current filter and the last requested page; every product request sends all three, and
	 * the detail screen receives them too.
	 */
	private int mRushSortId = 0;
	private long mRushCategoryId;
	private int mPageNum = 1;

	/**
	 * Null until the category reply arrives; its first entry becomes the initial category.
	 */
	private List<RushCategory> mRushCategoryList = null;
	private List<RushSort> mRushSortList = null;

	private RushCategoryDialog mRushCategoryDialog = null;
	private RushSortDialog mRushSortDialog = null;

	/**
	 * Indexes of the current choices, passed to each new popup so that it opens on them; the
	 * category index starts at 0 to match the first category chosen in mHandler.
	 */
	private int mCategoryPosition = 0;
	private int mSortPosition = 0;

	/**
	 * Visible range taken from onScroll, start inclusive and end exclusive, used by the
	 * idle-scroll handler.
	 */
	private int mFirstItemNum = 0;
	private int mLastItemNum = 0;
	private boolean mIsRecycle;

	/**
	 * All products loaded for the current filter, page after page; cleared whenever the filter
	 * changes.
	 */
	private ArrayList<RushProduct> mRushProductList = new ArrayList<RushProduct>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rush_main_activity);

		// initView must run first, because the listeners and the category request use the views it
		// looks up.
		initView();
		initListener();
		initRushCategoryData();

		// Sort options are fixed here. LATEST_RELEASE is pre-checked to match the initial mRushSortId of 0.
		mRushSortList = new ArrayList<RushSort>();

		RushSort rushSort1 = new RushSort();
		rushSort1.setRushSortId(RushSort.LATEST_RELEASE);
		rushSort1.setRushSortName("最新发布");
		rushSort1.setIsChecked(true);
		mRushSortList.add(rushSort1);

		RushSort rushSort2 = new RushSort();
		rushSort2.setRushSortId(RushSort.ENDING);
		rushSort2.setRushSortName("即将结束");
		rushSort2.setIsChecked(false);
		mRushSortList.add(rushSort2);

	}

	private void initView() {

		mBackImageView = (ImageView) findViewById(R.id.top_guide_left);
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);

		mCategoryRelativeLayout = (RelativeLayout) findViewById(R.id.rlCategory);
		mSortRelativeLayout = (RelativeLayout) findViewById(R.id.rlSort);

		mCategoryTriangleImageView = (ImageView) findViewById(R.id.imgCategoryTriangle);
		mSortTriangleImageView = (ImageView) findViewById(R.id.imgSortTriangle);

		mCategoryTextView = (TextView) findViewById(R.id.tvCategory);
		mSortTextView = (TextView) findViewById(R.id.tvSort);

		mRushProductGridView = (GridView) findViewById(R.id.gvProduct);
		mRushProductListAdapter = new RushProductListAdapter(this);
		mRushProductGridView.setAdapter(mRushProductListAdapter);

		// Each grid cell sent for reuse is handed to the adapter's cleanRushProductHolder.
		mRushProductGridView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				mRushProductListAdapter.cleanRushProductHolder(view);
			}
		});
	}

	private void initListener() {

		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mCategoryRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on every click from the current category list and choice
				// index.
				mRushCategoryDialog = new RushCategoryDialog(mContext,
						mRushCategoryList, new RushCategoryDialog.RushCategoryOnClickListener() {

							@Override
							public void onClick(int position) {

								// Highlights the category header and resets the sort header, so
								// only one of them shows as selected.
								mCategoryTriangleImageView
										.setImageResource(R.drawable.triangle_selected_bg);
								mCategoryTextView.setTextColor(getResources()
										.getColor(R.color.rush_product_price));

								mSortTriangleImageView
										.setImageResource(R.drawable.triangle_default_bg);
								mSortTextView.setTextColor(getResources()
										.getColor(R.color.pink_gray));

								mCategoryPosition = position;
								RushCategory nowRushCategory = mRushCategoryList
										.get(position);
								mRushCategoryId = nowRushCategory
										.getRushCategoryId();
								// The page restarts at 1 and the list is cleared, so the new
								// filter's products replace the old ones rather than being
								// appended; the sort stays as it was.
								mPageNum = 1;
								mRushProductList.clear();
								// Returns the adapter to the first-load state that touch scrolling
								// and flinging turn off.
								mRushProductListAdapter.setIsFirstLoad(true);
								initRushProductData();
							}
						}, mCategoryPosition);
				mRushCategoryDialog.showPopupWindow(mCategoryRelativeLayout);
			}
		});

		mSortRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRushSortDialog = new RushSortDialog(mContext,
						mRushSortList, new RushSortDialog.RushSortOnClickListener() {

							@Override
							public void onClick(int position) {
								mCategoryTriangleImageView
										.setImageResource(R.drawable.triangle_default_bg);
								mCategoryTextView.setTextColor(getResources()
										.getColor(R.color.pink_gray));

								mSortTriangleImageView
										.setImageResource(R.drawable.triangle_selected_bg);
								mSortTextView.setTextColor(getResources()
										.getColor(R.color.rush_product_price));

								mSortPosition = position;
								RushSort rushSort = mRushSortList
										.get(position);
								// The category is kept; only the sort changes.
								mRushSortId = rushSort.getRushSortId();
								mPageNum = 1;
								mRushProductList.clear();
								mRushProductListAdapter.setIsFirstLoad(true);
								initRushProductData();
							}
						}, mSortPosition);
				mRushSortDialog.showPopupWindow(mSortRelativeLayout);
			}
		});

		mRushProductGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入抢购详情: the products so far, opened at this one, paging on with the grid's
				// category, sort and page
				Intent intent = new Intent(mContext, RushDetailActivity.class);
				intent.putParcelableArrayListExtra(RushProduct.RUSH_PRODUCT_LIST,
						new ArrayList<RushProduct>(mRushProductList));
				intent.putExtra(RushProduct.RUSH_PRODUCT_POSITION, position);
				intent.putExtra("rush_category_id", mRushCategoryId);
				intent.putExtra("rush_sort_id", mRushSortId);
				intent.putExtra("page_num", mPageNum);
				startActivity(intent);
			}
		});

		mRushProductGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
						// Reached the bottom: load the next page
						if (mLastItemNum == mRushProductListAdapter.getCount()) {
							mLoadingRelativeLayout.setVisibility(View.VISIBLE);
							mPageNum++;
							initRushProductData();
						}
						mIsRecycle = false;
						// Once scrolling stops, the adapter is asked to load the cells from
						// mFirstItemNum up to mLastItemNum.
						mRushProductListAdapter.loadView(mFirstItemNum,
								mLastItemNum);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING :
						// Any touch scroll or fling ends the adapter's first-load state.
						mRushProductListAdapter.setIsFirstLoad(false);
						mIsRecycle = true;
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
						mRushProductListAdapter.setIsFirstLoad(false);
						mIsRecycle = true;
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Updated on every scroll step so that the idle case sees the range the grid came
				// to rest on.
				mFirstItemNum = firstVisibleItem;
				mLastItemNum = firstVisibleItem + visibleItemCount;
			}
		});
	}

	private void initRushCategoryData() {
		// Shown here and hidden by whichever reply code mHandler receives.
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		RushExec.getInstance().getRushCategoryList(mHandler);
	}

	private void initRushProductData() {
		// Shows no overlay itself; of its callers, only the bottom-of-grid path shows one first.
		RushExec.getInstance().getRushProductList(mHandler, mRushCategoryId,
				mRushSortId, mPageNum);
	}

	// Result codes sent by RushExec
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case NetworkAsyncCommonDefines.CONTENT_RUSH_CATEGORY_LIST_NEXT_DOWNLOAD_SUCCESS :
					Bundle bundleCategory = msg.getData();
					if (bundleCategory != null) {
						List<RushCategory> rushCategoryList = bundleCategory
								.getParcelableArrayList("rush_category_list");
						if (rushCategoryList != null
								&& rushCategoryList.size() > 0) {
							// The list is replaced and the first category becomes the filter, with
							// the current sort, before its products are requested.
							mRushCategoryList = rushCategoryList;

							RushCategory nowRushCategory = mRushCategoryList
									.get(0);
							mRushCategoryId = nowRushCategory
									.getRushCategoryId();

							initRushProductData();
						}
					}
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
				case NetworkAsyncCommonDefines.CONTENT_RUSH_PRODUCT_LIST_NEXT_DOWNLOAD_SUCCESS :
					Bundle bundleRushProduct = msg.getData();
					// A page of the category or sort chosen before is dropped.
					if (bundleRushProduct != null && (bundleRushProduct.getLong("rush_category_id") != mRushCategoryId
							|| bundleRushProduct.getInt("rush_sort_id") != mRushSortId)) {
						// Leaving by break skips the overlay line below, so a stale reply leaves
						// the overlay as it was. Example: switching from category A to B while A's
						// page is in flight drops A's page when it arrives.
						break;
					}
					if (bundleRushProduct != null) {
						ArrayList<RushProduct> rushProductList = bundleRushProduct
								.getParcelableArrayList("rush_product_list");
						if (rushProductList != null && rushProductList.size() > 0) {
							// The products are appended to the same list object, which is handed
							// to the adapter again before it is told to redraw.
							mRushProductList.addAll(rushProductList);
							mRushProductListAdapter
									.setRushProductList(mRushProductList);
							mRushProductListAdapter.notifyDataSetChanged();
						}
					}
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
				// No-data and error replies only hide the overlay; mPageNum keeps any value
				// already raised.
				case NetworkAsyncCommonDefines.CONTENT_RUSH_CATEGORY_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA :
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
				case NetworkAsyncCommonDefines.CONTENT_RUSH_CATEGORY_LIST_NEXT_DOWNLOAD_ERROR :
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
		// Closes a category or sort popup that may still be showing.
		if (mRushCategoryDialog != null) {
			mRushCategoryDialog.closePopupWindow();
			mRushCategoryDialog = null;
		}
		if (mRushSortDialog != null) {
			mRushSortDialog.closePopupWindow();
			mRushSortDialog = null;
		}
	}

}
