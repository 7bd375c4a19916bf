/*
 * Shows the star collocations of one category as a three-column waterfall of images, loaded page
 * by page from the server as the user scrolls. If the Intent names a category, that category loads
 * at once and the category bar is hidden. Otherwise the category list is fetched first, and
 * choosing a gallery item loads its collocations. Each page reply reaches mHandler, is appended to
 * mCollocationTotalList and is placed by addCollocationToContainer, item by item, into the
 * shortest column. When scrolling stops, managerWaterFallScrollView loads images for tiles inside
 * the visible band and clears the rest, and tapping an image opens StarDetailActivity with the
 * whole list.
 */
package com.zalsania.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.adapter.CategoryGalleryAdapter;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Collocation;
import com.zalsania.model.CollocationCategory;
import com.zalsania.model.Letter;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.net.execution.StarExec;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.Logger;
import com.zalsania.view.PhotoWallImageView;
import com.zalsania.view.WaterFallScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StarMainActivity extends FragmentActivity {

	private static final String TAG = StarMainActivity.class.getSimpleName();
	private Context mContext = this;
	private LinearLayout mWaterFallContainer = null;
	private WaterFallScrollView mWaterFallScrollView;
	/**
	 * mColumnHeightArray is sized from this value when the object is built, so changing it
	 * afterwards would not resize that array.
	 */
	private int mColumnCount = 3;
	/**
	 * Used only as the page size in the upper index bound of addCollocationToContainer.
	 */
	private int mPageItemCount = 20;
	/**
	 * True while a page request is pending. onBottom sets it, and every mHandler branch except the
	 * category-list one clears it.
	 */
	private boolean mRepeatRequest = false;
	private int mPageNum = 1;
	/**
	 * The page count from the latest list reply. onBottom requests no page beyond it.
	 */
	private int mCollocationListTotalPageCount = 1;
	private Display mDisplay;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mItemWidth;
	private String mCategoryName = "";
	/**
	 * Index in mCollocationTotalList of the first collocation that has no tile yet. cleanView
	 * resets it to 0.
	 */
	private int minProductIndex = 0;
	/**
	 * The running height in pixels of each column, starting at -1 while a column is empty. The
	 * next tile always goes to the lowest entry.
	 */
	private int[] mColumnHeightArray = new int[mColumnCount];
	private ArrayList<LinearLayout> mCollocationLinearLayoutList;
	/**
	 * Every collocation loaded so far. Once placed, each entry also holds its ImageView, tile
	 * height and column offset, which managerWaterFallScrollView reads.
	 */
	private ArrayList<Collocation> mCollocationTotalList = new ArrayList<Collocation>();

	private MainApplication mMainApplication = null;
	private Gallery mStarCategoryGallery = null;
	private CategoryGalleryAdapter mCategoryGalleryAdapter = null;
	private ArrayList<CollocationCategory> mCollocationCategoryList = null;
	private RelativeLayout mLoadingRelativeLayout = null;
	private HelperUtils mHelperUtils = new HelperUtils();
	
	private RelativeLayout rlStarCategory = null;
	private TextView tvStar = null;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// collocation list loaded
			case Letter.STAR_LIST_SUCCESS:
				Bundle collocationListBundle = msg.getData();
				if (collocationListBundle != null) {
					ArrayList<Collocation> collocationList = collocationListBundle
							.getParcelableArrayList("collocation_list");
					// Read even when the list is empty, so onBottom's limit always follows the
					// latest reply.
					mCollocationListTotalPageCount = collocationListBundle
							.getInt("page_count");
					if (collocationList != null && collocationList.size() > 0) {
						mCollocationTotalList.addAll(collocationList);
						// The whole list is passed, but placement starts at minProductIndex, so
						// only the newly appended items get tiles.
						addCollocationToContainer(mCollocationTotalList);
						mWaterFallScrollView.scrollStop();
					}
				}
				mRepeatRequest = false;
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;

			case Letter.STAR_LIST_FAILED:
				mRepeatRequest = false;
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;

			// no collocation available
			case Letter.STAR_LIST_NO_DATA:
				Toast.makeText(mContext, "\u6b64\u5904\u6682\u65f6\u6ca1\u6709\u642d\u914d\uff0c\u8bf7\u6301\u7eed\u5173\u6ce8^_^",
						Toast.LENGTH_LONG).show();
				mRepeatRequest = false;
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;

			case 8:
				Bundle categoryBundle = msg.getData();
				if (categoryBundle != null) {
					mCollocationCategoryList = categoryBundle
							.getParcelableArrayList("collocation_category_list");
					if (mCollocationCategoryList != null
							&& mCollocationCategoryList.size() > 0) {
						mCategoryGalleryAdapter
								.setCollocationCategoryList(mCollocationCategoryList);
						mCategoryGalleryAdapter.notifyDataSetChanged();
						// 1073741823 (Integer.MAX_VALUE / 2): onItemSelected takes the position
						// modulo the list size, so with 5 categories this selects index 3.
						mStarCategoryGallery.setSelection(Integer.MAX_VALUE / 2);
					}
				}
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;

			case 9:
				mHelperUtils.showToast(mContext,
						"\u670d\u52a1\u5668\u6b63\u5728\u7ef4\u62a4,\u8bf7\u7a0d\u540e\u518d\u8bd5!");
				mLoadingRelativeLayout.setVisibility(View.GONE);
				mRepeatRequest = false;
				break;
			default:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				mRepeatRequest = false;
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.star_main_activity);
		if (mMainApplication == null) {
			mMainApplication = (MainApplication) mContext
					.getApplicationContext();
		}
		// Display size in pixels. Each column gets one third of the width, rounded down.
		mDisplay = this.getWindowManager().getDefaultDisplay();
		mScreenWidth = mDisplay.getWidth();
		mScreenHeight = mDisplay.getHeight();
		mItemWidth = mScreenWidth / mColumnCount;
		// All columns start equal at -1, so the first three tiles fill the columns from left to
		// right.
		for (int i = 0; i < mColumnCount; i++) {
			mColumnHeightArray[i] = -1;
		}
		// Null when the caller gave no category. initCategoryListData then fetches the category
		// list instead.
		mCategoryName = getIntent().getStringExtra("collocation_model_name");
		Logger.d(TAG, "Intent mCategoryName:" + mCategoryName);
		initView();
		initCategoryListData();
	}

	private void initView() {
		
		tvStar = (TextView) findViewById(R.id.tvStar);
		rlStarCategory = (RelativeLayout) findViewById(R.id.rlStarCategory);
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);

		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mStarCategoryGallery = (Gallery) findViewById(R.id.gStarCategory);
		mCategoryGalleryAdapter = new CategoryGalleryAdapter(mContext);
		mStarCategoryGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (mCollocationCategoryList != null
								&& mCollocationCategoryList.size() > 0) {
							// For example, with 5 categories gallery position 12 maps to index 2.
							int currentPosition = position
									% mCollocationCategoryList.size();
							CollocationCategory collocationCategory = mCollocationCategoryList
									.get(currentPosition);
							// The gallery can report the same selection more than once; the
							// category already shown is not loaded again.
							if (collocationCategory.getCollocationCategoryName().equals(mCategoryName)) {
								return;
							}
							mCategoryName = collocationCategory
									.getCollocationCategoryName();
							Logger.d(TAG, "onItemSelected mCategoryName:"
									+ mCategoryName);
							// cleanView has to run before loading, so the new category starts at
							// page 1 in empty columns instead of being appended to the old one.
							cleanView();
							initCollocationListData(mCategoryName);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		mStarCategoryGallery.setAdapter(mCategoryGalleryAdapter);
		// With callbacks off during a fling, onItemSelected fires only for the item the fling
		// settles on, so categories passed over on the way are not loaded.
		mStarCategoryGallery.setCallbackDuringFling(false);

		mWaterFallScrollView = (WaterFallScrollView) findViewById(R.id.svWaterFall);
		mWaterFallScrollView.getView();
		mWaterFallScrollView
				.setOnScrollListener(new WaterFallScrollView.OnScrollListener() {
					@Override
					public void onTop() {
						Log.d("LazyScroll", "Scroll to top");
					}

					@Override
					public void onScroll() {
						Log.d("LazyScroll", "Scroll");
					}

					@Override
					public void onBottom() {
						// 当滚动到底部时，读取数据
						if (!mRepeatRequest) {
							mRepeatRequest = true;
							mPageNum++;
							// Only pages within the reported count are requested. For example,
							// with a count of 3, reaching the bottom while on page 2 requests page
							// 3.
							if (mPageNum <= mCollocationListTotalPageCount) {
								initCollocationListData(mCategoryName);
							}
						}
					}

					@Override
					public void onAutoScroll(int l, int t, int oldl, int oldt) {
					}

					@Override
					public void onScrollStop(
							WaterFallScrollView waterFallScrollView,
							int stopPosition) {
						// Images are loaded and released only when scrolling stops, not on every
						// scroll event.
						managerWaterFallScrollView(waterFallScrollView,
								stopPosition);
					}
				});
		mWaterFallContainer = (LinearLayout) findViewById(R.id.llWaterfallContainer);
		initContainerView();
	}

	private void initCategoryListData() {
		// A category from the Intent skips the category list. Its name becomes the title and the
		// category bar is hidden.
		if (mCategoryName != null) {
			tvStar.setText(mCategoryName);
			rlStarCategory.setVisibility(View.GONE);
			initCollocationListData(mCategoryName);
		} else {
			mLoadingRelativeLayout.setVisibility(View.VISIBLE);
			// mHandler handles the reply: it fills the gallery and selects a middle position, and
			// onItemSelected then loads that category.
			CommonExec.getInstance().execGetCategoryListByIdenty(mHandler,
					2);
		}
	}

	private void initCollocationListData(String categoryName) {
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		StarExec.getInstance(mContext).execGetStarCollocationList(mHandler,
				categoryName, mPageNum);
	}

	/**
	 * Builds one vertical LinearLayout per column, each mItemWidth wide with 4dp padding, and adds
	 * them in order. An index into mCollocationLinearLayoutList is therefore the same column index
	 * used with mColumnHeightArray.
	 */
	public void initContainerView() {
		mCollocationLinearLayoutList = new ArrayList<LinearLayout>();
		for (int i = 0; i < mColumnCount; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(HelperUtils.dip2px(this, 4),
					HelperUtils.dip2px(this, 4), HelperUtils.dip2px(this, 4),
					HelperUtils.dip2px(this, 4));
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			mCollocationLinearLayoutList.add(itemLayout);
			mWaterFallContainer.addView(itemLayout);
		}
	}

	private void addCollocationToContainer(List<Collocation> collocationTotalList) {
		int j = 0;
		int pageIndex = mPageNum;
		int pageCount = mPageItemCount;
		if (collocationTotalList != null && collocationTotalList.size() > 0) {
			int productCount = collocationTotalList.size();
			// Example: a first reply on page 1 with 20 items runs i from 0 to 19 under a bound of
			// 40, and leaves minProductIndex at 20. Page 2 with 20 more items runs from 20 to 39
			// under a bound of 60.
			int maxProductIndex = (pageIndex + 1) * pageCount;
			for (int i = minProductIndex; i < maxProductIndex && i < productCount; i++) {
				if (j >= mColumnCount) {
					j = 0;
				}
				j++;
				Collocation collocation = collocationTotalList.get(i);
				if (collocation != null) {
					addCollocation(collocation, i);
				}
			}
			// mPageNum starts at 1 and only goes up, so the next pass always starts at the current
			// list size.
			minProductIndex = pageIndex == 0 ? 0 : productCount;
		}
	}

	/**
	 * Inflates one tile and scales it to the column width, keeping the image's aspect ratio. It
	 * adds the tile to the shortest column and records on the collocation where the tile sits.
	 * Example: a 600x800 image in a 352px-wide tile gets height 352*800/600 = 469, using integer
	 * division.
	 */
	private void addCollocation(final Collocation collocation, final int i) {
		RelativeLayout collocationItemRelativeLayout = (RelativeLayout) LayoutInflater
				.from(mContext).inflate(R.layout.star_main_list_item, null);
		PhotoWallImageView collocationImageView = (PhotoWallImageView) collocationItemRelativeLayout
				.findViewById(R.id.imgPhotoWall);
		int originalWidth = collocation.getCollocationImageWidth();
		int originalHeight = collocation.getCollocationImageHeight();
		// Removes the column's 4dp padding on both sides.
		int width = mItemWidth - HelperUtils.dip2px(getApplicationContext(), 8);
		int height = width * originalHeight / originalWidth;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
		param.setMargins(0, 0, 0,
				HelperUtils.dip2px(getApplicationContext(), 4));

		collocationItemRelativeLayout.setLayoutParams(param);
		collocationImageView.setImageViewSize(width, height);

		// This only attaches the click handler. The bitmap itself is fetched later by
		// managerWaterFallScrollView.
		loadImageView(collocationImageView, collocation);
		int minColumnHeightIndex = getMinIndex(mColumnHeightArray);
		mCollocationLinearLayoutList.get(minColumnHeightIndex).addView(
				collocationItemRelativeLayout);

		// i indexes mCollocationTotalList and matches the collocation passed in. The stored column
		// height is the tile's top offset inside its column, taken before the column grows.
		mCollocationTotalList.get(i).setImageRealHeight(height);
		mCollocationTotalList.get(i).setImageColumnHeight(
				mColumnHeightArray[minColumnHeightIndex]);
		mCollocationTotalList.get(i).setImageView(collocationImageView);
		// The column grows by the tile height plus the tile's 4dp bottom margin.
		mColumnHeightArray[minColumnHeightIndex] += HelperUtils.dip2px(
				mContext, 4) + height;
	}

	public void managerWaterFallScrollView(
			WaterFallScrollView waterFallScrollView, int stopPosition) {

		// r is the part of the container now on screen, in the container's own coordinates, so top
		// and bottom are the edges of the visible band.
		Rect r = new Rect();
		mWaterFallContainer.getLocalVisibleRect(r);
		int top = r.top;
		int bottom = r.bottom;
		// At the very top, the band is taken to reach one full screen height.
		if (top == 0) {
			bottom = mScreenHeight;
		}
		if (mCollocationTotalList != null && mCollocationTotalList.size() > 0) {
			for (int i = 0; i < mCollocationTotalList.size(); i++) {
				Collocation collocation = mCollocationTotalList.get(i);
				if (collocation != null) {
					long absoluteHeight = collocation.getImageColumnHeight();
					ImageView photoWallImageView = collocation.getImageView();
					String url = collocation.getCollocationImageUrl();
					long realHeight = collocation.getImageRealHeight();
					// Tiles without an ImageView have not been placed yet and are skipped. A tile
					// is loaded if it crosses the top edge, lies fully inside, crosses the bottom
					// edge, or spans the whole band. For example, in the band 800..1600, a tile at
					// 700 with height 200 passes the first test. A tile ending exactly at top
					// passes none of the tests and is cleared.
					if (photoWallImageView != null) {
						// load images that are at least partly visible, release the others
						if ((absoluteHeight < top
								&& (absoluteHeight + realHeight <= bottom)
								&& (absoluteHeight + realHeight > top))
								|| ((absoluteHeight >= top) && (absoluteHeight
										+ realHeight <= bottom))
								|| ((absoluteHeight >= top)
										&& (absoluteHeight < bottom) && (absoluteHeight
										+ realHeight >= bottom))
								|| ((absoluteHeight <= top) && (absoluteHeight
										+ realHeight >= bottom))) {
							Drawable drawable = photoWallImageView.getDrawable();
							// An image is downloaded only when the view is empty, so a tile that
							// stays visible across stops is not fetched again. A tile cleared
							// below is downloaded again when it comes back into the band.
							if (drawable == null) {
								mMainApplication.getImageDownloader().download(
										url, photoWallImageView,
										0);
							}

						} else {
							photoWallImageView.setImageDrawable(null);
						}

					}
				}
			}
		}

		waterFallScrollView.getScrollY(); // For ScrollView
		waterFallScrollView.getTotalVerticalScrollRange(); // For ScrollView
	}

	public void loadImageView(PhotoWallImageView photoWallImageView,
			final Collocation collocation) {

		// Opens the detail screen with the list as it stands at tap time and the tapped id, so it
		// starts on that item. It also passes mPageNum, so the detail screen continues paging
		// after the pages already loaded here.
		photoWallImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, StarDetailActivity.class);
				intent.putParcelableArrayListExtra(
						"collocation_list", mCollocationTotalList);
				intent.putExtra("collocation_id", collocation.getCollocationId());
				intent.putExtra("collocation_category_name", mCategoryName);
				intent.putExtra("page_num", mPageNum);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * Resets the column heights, the tiles, the list, minProductIndex and mPageNum, then rebuilds
	 * empty columns. mRepeatRequest and mCollocationListTotalPageCount are left as they are.
	 */
	public void cleanView() {
		for (int i = 0; i < mColumnCount; i++) {
			mColumnHeightArray[i] = -1;
		}
		mWaterFallContainer.removeAllViews();
		mCollocationTotalList.clear();
		if (mCollocationLinearLayoutList != null) {
			mCollocationLinearLayoutList.clear();
		}
		minProductIndex = 0;
		mPageNum = 1;
		initContainerView();
	}

	/**
	 * Returns the first index that holds the smallest value, so ties go to the leftmost column. An
	 * empty array returns 0.
	 */
	private int getMinIndex(int[] array) {
		int m = 0;
		int length = array.length;
		for (int i = 0; i < length; ++i) {
			if (array[i] < array[m]) {
				m = i;
			}
		}
		return m;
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
}
