/*
 * Shows hot collocations, either for one category named in the launching intent or for categories
 * fetched from the server and shown in a looping gallery. Picking a category resets paging, clears
 * the list and requests page 1, and scrolling to the bottom requests the next page. Every network
 * reply comes back through mHandler, which appends pages, drops pages of a category no longer
 * shown, and attaches product lists to rows. mCategoryName, mPageNum, mIsRequest and
 * mCollocationList are shared between the listeners and the handler.
 */
package com.zalsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.adapter.CategoryGalleryAdapter;
import com.zalsania.adapter.HotCollocationListViewAdapter;
import com.zalsania.beautifulstreet.R;
import com.zalsania.common.NetworkAsyncCommonDefines;
import com.zalsania.model.Collocation;
import com.zalsania.model.CollocationCategory;
import com.zalsania.model.Product;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.net.execution.HotExec;
import com.zalsania.net.execution.StyleExec;
import com.zalsania.utils.HelperUtils;
import com.umeng.analytics.MobclickAgent;
import com.zalsania.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HotMainActivity extends FragmentActivity {

	private static final String TAG = HotMainActivity.class.getSimpleName();

	/**
	 * The activity itself, passed to both adapters and used for toasts.
	 */
	private Context mContext = HotMainActivity.this;

	private Gallery mHotCategoryGallery = null; // 热款搭配的Gallery
	private ListView mHotCollocationListView = null; // 热款搭配的ListView
	private HotCollocationListViewAdapter mHotCollocationListViewAdapter = null;
	private CategoryGalleryAdapter mCategoryGalleryAdapter = null;

	/**
	 * Holds every page loaded for the current category, in order, so a list row position indexes
	 * it directly in initProductListData and in handler case 5.
	 */
	private ArrayList<Collocation> mCollocationList = new ArrayList<Collocation>(); // 当前多个穿衣搭配的数据列表

	/**
	 * Set only by handler case 8, so it stays null when the intent names a category.
	 */
	private ArrayList<CollocationCategory> mCollocationCategoryList = null; // 搭配的类型List

	private RelativeLayout mLoadingRelativeLayout = null; // 加载数据的小圈圈

	private HelperUtils mHelperUtils = new HelperUtils(); // 弹出Taost对象

	/**
	 * Incremented before each next-page request, reset to 1 on a category switch, and stepped back
	 * by case 51.
	 */
	private int mPageNum = 1; // 当前请求的页码，搭配列表从第一页开始
	private int mCurrentPosition = 0;
	/**
	 * One past the last visible row, written by onScroll and read when scrolling stops.
	 */
	private int mLastItemNum = 0;

	/**
	 * Starts empty and is compared with the category name carried by each page, so stale pages are
	 * dropped.
	 */
	private String mCategoryName = "";

	/** 是否处于请求中 */
	private boolean mIsRequest = false;

	/**
	 * Hidden when the intent supplies a category, since no category gallery is needed then.
	 */
	private RelativeLayout rlStarCategory = null;

	private TextView tvTitle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);

		MobclickAgent.onError(this);

		setContentView(R.layout.hot_main_activity);

		// initView must run first, because initCategoryListData uses the title, loading and
		// category views it finds.
		initView();
		initCategoryListData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		rlStarCategory = (RelativeLayout) findViewById(R.id.rlStarCategory);

		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);

		findViewById(R.id.imgBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		mHotCategoryGallery = (Gallery) findViewById(R.id.gHotCategory);
		mCategoryGalleryAdapter = new CategoryGalleryAdapter(mContext);
		mHotCategoryGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						if (mCollocationCategoryList != null
								&& mCollocationCategoryList.size() > 0) {
							// The gallery position can be a large index, and the modulo maps it
							// into the list: with 5 categories, position 1073741823 gives index 3.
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

							// Paging restarts and the old rows are cleared before the request, so
							// the first page of the new category is not appended to the previous
							// one.
							mPageNum = 1;
							mCollocationList.clear();
							initCollocationListData(mCategoryName);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		mHotCategoryGallery.setAdapter(mCategoryGalleryAdapter);
		// With this off, selection is reported only when a fling settles, so the categories passed
		// on the way are not each loaded.
		mHotCategoryGallery.setCallbackDuringFling(false);

		mHotCollocationListView = (ListView) findViewById(R.id.lvStyleCollocationList);
		mHotCollocationListViewAdapter = new HotCollocationListViewAdapter(
				mContext);
		mHotCollocationListView.setAdapter(mHotCollocationListViewAdapter);
		mHotCollocationListView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Logger.d(TAG, "onItemSelected:" + position);
						// Keyboard selection and a tap both fetch the row's products, but only
						// when it has none yet.
						initProductListData(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		mHotCollocationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Logger.d(TAG, "onItemClick:" + position);
						initProductListData(position);
					}
				});
		mHotCollocationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The adapter flag is false only during a fling, and the refresh below redraws
					// the rows once the list is idle again.
					mHotCollocationListViewAdapter.mIsDownLoad = true;
					// At rest, if the row after the last visible one equals the adapter count, the
					// bottom is on screen and the next page is requested, unless one is still on its
					// way. An empty list also matches, since both values are 0.
					if (mLastItemNum == mHotCollocationListViewAdapter
							.getCount() && !mIsRequest) {
						mLoadingRelativeLayout.setVisibility(View.VISIBLE);
						// The page number moves ahead before the request, and case 51 moves it
						// back if that page is empty.
						mPageNum++;
						initCollocationListData(mCategoryName);
					}
					mHotCollocationListViewAdapter.notifyDataSetChanged();
					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mHotCollocationListViewAdapter.mIsDownLoad = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mHotCollocationListViewAdapter.mIsDownLoad = false;
					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, first row 10 with 6 visible gives 16, which matches an adapter
				// count of 16 when the bottom row is on screen.
				mLastItemNum = firstVisibleItem + visibleItemCount;

			}
		});

	}

	/**
	 * 设置分类Gallery的数据，并选中中间位置
	 */
	private void setCategoryListData(int currentPosition) {
		// Stays 0 when there are no categories.
		int position = 0;
		if (mCollocationCategoryList != null
				&& mCollocationCategoryList.size() > 0) {
			// Starts at 1073741823, far from both ends of the int range, then shifts by the
			// difference to land on the wanted index. With 5 categories and index 0: 1073741823 %
			// 5 = 3, diff = -3, position = 1073741820, and 1073741820 % 5 = 0.
			int realPosition = Integer.MAX_VALUE / 2;
			Logger.d(TAG, "realPosition:" + realPosition);
			int middlePosition = realPosition
					% mCollocationCategoryList.size();
			Logger.d(TAG, "middlePosition:" + middlePosition);
			int diffPosition = currentPosition - middlePosition;
			Logger.d(TAG, "diffPosition:" + diffPosition);
			position = realPosition + diffPosition; // 中间位置
			Logger.d(TAG, "position:" + position);
		}

		// The adapter gets the list before setSelection, so the selection falls in a populated
		// gallery.
		mCategoryGalleryAdapter
				.setCollocationCategoryList(mCollocationCategoryList);
		mCategoryGalleryAdapter.notifyDataSetChanged();
		mHotCategoryGallery.setSelection(position);
	}

	/**
	 * 从外部获取大的分类数据
	 */
	private void initCategoryListData() {
		// The indicator is hidden again by the handler cases.
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		// 带有分类名时直接加载该分类的搭配，否则先获取分类列表
		String categoryName = getIntent().getStringExtra("collocation_category_name");
		if (categoryName != null) {
			
			// mCategoryName is set before the request, so the page that case 50 receives matches
			// it and is kept.
			mCategoryName = categoryName;
			rlStarCategory.setVisibility(View.GONE);
			tvTitle.setText(categoryName);
			initCollocationListData(categoryName);
			
		} else {
			tvTitle.setText("热款搭配");
			// The reply arrives as message 8.
			CommonExec.getInstance().execGetCategoryListByIdenty(mHandler, 3);
		}
	}

	/**
	 * 获取网络数据，分页获取
	 */
	private void initCollocationListData(String categoryName) {
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		// Holds off scroll-triggered requests until cases 50, 51 or 9 clear it.
		mIsRequest = true;
		// Results reach mHandler. Case 50 appends the page, and case 51 shows a toast that there
		// are no collocations; both, and 9, end the request.
		HotExec.getInstance(this).execGetHotCollocationList(mHandler,
				categoryName, mPageNum);
	}

	/**
	 * 通过搭配编号，获取网络搭配的全部商品
	 * 
	 * @param position
	 *            当前搭配在列表中的位置
	 */
	private void initProductListData(int position) {
		// The position is a row index used directly on mCollocationList.
		Collocation currentCollocation = mCollocationList.get(position);
		List<Product> productList = currentCollocation.getProductList();
		if (productList == null || (productList != null && productList.size() < 1)) {
			// The position travels with the request, so case 5 can find the row again.
			StyleExec.getInstance().execGetProductListByCollocationId(mHandler,
					currentCollocation.getCollocationId(), position);
		}
	}

	/**
	 * Message codes handled here: 8 category list, 50 a page of collocations, 51 no collocations,
	 * 9 server maintenance, 5 a collocation's products; any other code only hides the loading
	 * indicator.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle;
			switch (msg.what) {
			case 8:
				bundle = msg.getData();
				if (bundle != null) {
					mCollocationCategoryList = bundle
							.getParcelableArrayList("collocation_category_list");
					if (mCollocationCategoryList !=null && mCollocationCategoryList.size() > 0) {
						// Selects index 0 in the gallery; its onItemSelected loads that first
						// category's collocations.
						setCategoryListData(0);
					}
				}
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			case NetworkAsyncCommonDefines.CONTENT_HOT_LIST_NEXT_DOWNLOAD_SUCCESS_NO_DATA:
				Toast.makeText(mContext, "此处暂时没有搭配，请持续关注^_^", Toast.LENGTH_LONG).show();
				mLoadingRelativeLayout.setVisibility(View.GONE);
				mIsRequest = false;
				// 没有更多页时退回当前页，下次到底仍请求下一页
				if (mPageNum > 1) {
					mPageNum--;
				}
				break;
			case NetworkAsyncCommonDefines.CONTENT_HOT_LIST_NEXT_DOWNLOAD_SUCCESS:
				bundle = msg.getData();
				// A page of the category shown before a switch is dropped.
				if (bundle != null && !mCategoryName.equals(bundle.getString("collocation_category_name"))) {
					break;
				}
				if (bundle != null) {
					ArrayList<Collocation> collocationList = bundle
							.getParcelableArrayList("collocation_list");

					if (collocationList != null && collocationList.size() > 0) {
						// Pages are appended, and the adapter is handed the same accumulated list.
						mCollocationList.addAll(collocationList);

						mHotCollocationListViewAdapter
								.setCollocationList(mCollocationList);
						mHotCollocationListViewAdapter.notifyDataSetChanged();
					}
				}
				mLoadingRelativeLayout.setVisibility(View.GONE);
				mIsRequest = false;
				break;
			case 9:
				mHelperUtils.showToast(mContext, "服务器正在维护,请稍后再试!");
				mLoadingRelativeLayout.setVisibility(View.GONE);
				mIsRequest = false;
				break;
			case 5:
				bundle = msg.getData();
				// The id check matters because a category switch may have cleared and refilled the
				// list since the request.
				int position = bundle.getInt("collocation_position");
				// The products are kept on the collocation they were asked for, if the list still
				// holds it there.
				if (position < mCollocationList.size()
						&& mCollocationList.get(position).getCollocationId() == bundle.getLong("collocation_id")) {
					ArrayList<Product> productList = bundle.getParcelableArrayList("product_list");
					mCollocationList.get(position).setProductList(productList);
					mHotCollocationListViewAdapter.notifyDataSetChanged();
				}
				break;
			// Unlisted codes leave mIsRequest as it is.
			default:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause called as a pair.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
