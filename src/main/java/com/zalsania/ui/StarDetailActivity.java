/*
 * Shows a list of collocations received from the calling screen as swipeable pages, and extends
 * that list from the server. onCreate reads the list, the starting collocation id, the category
 * name and the page number from the Intent, then opens the pager on the matching item. Selecting a
 * page asks StyleExec for that collocation's products. Near the end of the list it also asks
 * StarExec for the next page. Both replies arrive in mHandler, which merges them into
 * mCollocationTotalList and refreshes the pager through setAdapter, while mIsRequest allows only
 * one page request at a time.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalsania.adapter.StarDetailFragmentAdapter;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Collocation;
import com.zalsania.model.Letter;
import com.zalsania.model.Product;
import com.zalsania.net.execution.StarExec;
import com.zalsania.net.execution.StyleExec;
import com.zalsania.utils.HelperUtils;
import com.umeng.analytics.MobclickAgent;
import com.zalsania.utils.Logger;

import java.util.ArrayList;

public class StarDetailActivity extends FragmentActivity {

	private static final String TAG = StarDetailActivity.class.getSimpleName();
	boolean isFavourite;
	private Context mContext = this;
	private ViewPager mStarListViewPager;
	private RelativeLayout mLoadingRelativeLayout = null;
	private MainApplication mMainApplication = null;
	private int mCurrentPosition = 0;
	private StarDetailFragmentAdapter mStarDetailFragmentAdapter = null;
	/**
	 * The pager adapter and mHandler share this list. It starts as the Intent's list and grows
	 * with each loaded page, so a pager position is also an index into it.
	 */
	private ArrayList<Collocation> mCollocationTotalList;
	private long mCollocationId = 0; // 根据星级搭配ID,寻找从哪个搭配ID开始加载
	/**
	 * Incremented before each next-page request and never reset, so successive requests always ask
	 * for a higher page.
	 */
	private int mPageNum = 1;
	private String mCategoryName = "";

	private boolean mIsRequest = false; // 是否在请求数据

	/**
	 * Created with the activity on the main thread, so the list and the views are only changed
	 * there. Every branch hides the loading view, and the three list-reply branches also release
	 * mIsRequest.
	 */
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
					if (collocationList != null && collocationList.size() > 0) {
						// Pages are appended as they are, so a collocation returned by two pages
						// would appear twice in the pager.
						mCollocationTotalList.addAll(collocationList);
						setAdapter();
					}
				}
				mLoadingRelativeLayout.setVisibility(View.GONE);
				mIsRequest = false;
				break;

			case Letter.STAR_LIST_FAILED:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				mIsRequest = false;
				break;

			// no collocation available
			case Letter.STAR_LIST_NO_DATA:
				Toast.makeText(mContext, "\u6b64\u5904\u6682\u65f6\u6ca1\u6709\u642d\u914d\uff0c\u8bf7\u6301\u7eed\u5173\u6ce8^_^",
						Toast.LENGTH_LONG).show();
				mLoadingRelativeLayout.setVisibility(View.GONE);
				// mIsRequest is cleared here too, so a later swipe near the end asks again, with
				// the page number raised once more.
				mIsRequest = false;
				break;

			// get product list by collocation id
			case 5:
				Bundle bundle = msg.getData();
				if (bundle != null) {
					ArrayList<Product> productList = bundle
							.getParcelableArrayList("product_list");
					// collocation_position is the pager index sent with the request in
					// onPageSelected or initProductListData, so the products are attached to the
					// collocation that was on screen. setAdapter then refreshes the pages and
					// returns to mCurrentPosition.
					if (mCollocationTotalList != null
							&& mCollocationTotalList.size() > 0) {
						int position = bundle
								.getInt("collocation_position");
						mCollocationTotalList.get(position).setProductList(
								productList);
						setAdapter();
					}
				}
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;

			case 4:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;

			default:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.star_detail_activity);
		if (mMainApplication == null) {
			mMainApplication = (MainApplication) mContext
					.getApplicationContext();
		}
		initView();
		initProductListData();
	}

	private void initView() {

		mStarListViewPager = (ViewPager) findViewById(R.id.vpStarList);

		mStarListViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Saved so that setAdapter can return to this page after each refresh.
				mCurrentPosition = position;
				if (mCollocationTotalList != null
						&& mCollocationTotalList.size() > 0) {
					// Each selection fetches the products of the collocation on screen, even if
					// they were fetched before.
					StyleExec.getInstance().execGetProductListByCollocationId(
							mHandler,
							mCollocationTotalList.get(mCurrentPosition)
									.getCollocationId(), mCurrentPosition);

					// 加载下一页
					int boundarySize = mCollocationTotalList.size() - 5;
					Logger.d(TAG, "position:" + position + " boundarySize:"
							+ boundarySize);
					// The next page loads once the selection is among the last four items. With 20
					// items boundarySize is 15, so selecting index 16 starts it. mIsRequest then
					// blocks another request until mHandler gets an answer.
					if (position > boundarySize && !mIsRequest) {
						mIsRequest = true;
						mPageNum++;
						Logger.d(TAG, "mPageNum:" + mPageNum);
						initCollocationListData();
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);

		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initProductListData() {
		// Made visible before any request. mHandler hides it when the answer arrives.
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		mCollocationTotalList = intent
				.getParcelableArrayListExtra("collocation_list");
		mCollocationId = intent.getLongExtra(
				"collocation_id", 0);
		mCategoryName = intent
				.getStringExtra("collocation_category_name");
		// 从列表已加载到的页继续加载
		mPageNum = intent.getIntExtra("page_num", 1);
		// On a missing or empty list only a toast is shown and the loading view goes, no adapter is
		// set and onPageSelected never fires.
		if (mCollocationTotalList != null && mCollocationTotalList.size() > 0) {
			// getPosition turns the tapped collocation id into its index, or 0 if the id is not in
			// the list.
			mCurrentPosition = getPosition(mCollocationId, mCollocationTotalList);
			setAdapter();
			// The pager starts on item 0 and reports no selection for it, so its products are asked
			// for here as onPageSelected does.
			if (mCurrentPosition == 0) {
				StyleExec.getInstance().execGetProductListByCollocationId(mHandler,
						mCollocationTotalList.get(0).getCollocationId(), 0);
			}
		} else {
			HelperUtils.getInstance().showToast(mContext,
					"\u53c2\u6570\u4f20\u9012\u9519\u8bef!\u8bf7\u7a0d\u540e\u518d\u8bd5.");
			mLoadingRelativeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests page mPageNum of the category handed over by the caller. The star-list cases of
	 * mHandler handle the reply.
	 */
	private void initCollocationListData() {
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		StarExec.getInstance(mContext).execGetStarCollocationList(mHandler,
				mCategoryName, mPageNum);
	}

	/**
	 * Creates the adapter only once. Later calls just swap its list and notify it, then the pager
	 * reselects mCurrentPosition so the user stays on the same item.
	 */
	private void setAdapter() {
		if (mCollocationTotalList != null && mCollocationTotalList.size() > 0) {
			if (mStarDetailFragmentAdapter == null) {
				mStarDetailFragmentAdapter = new StarDetailFragmentAdapter(
						mContext, getSupportFragmentManager(),
						mCollocationTotalList);
				mStarListViewPager.setAdapter(mStarDetailFragmentAdapter);
			} else {
				mStarDetailFragmentAdapter
						.setCollocationList(mCollocationTotalList);
				mStarDetailFragmentAdapter.notifyDataSetChanged();
			}
			mStarListViewPager.setCurrentItem(mCurrentPosition);
		}
	}

	/**
	 * A linear scan that returns the index of the last element whose id equals collocationId. It
	 * returns 0 when nothing matches or the list is empty, and the list passed in must not be
	 * null.
	 */
	public int getPosition(long collocationId,
			ArrayList<Collocation> collocationList) {
		int position = 0;
		for (int i = 0; i < collocationList.size(); i++) {
			if (collocationId == collocationList.get(i)
					.getCollocationId()) {
				position = i;
			}
		}
		return position;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
