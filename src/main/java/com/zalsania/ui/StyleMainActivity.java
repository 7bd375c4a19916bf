/*
 * Shows style collocations one per page in a ViewPager and loads them in one of four ways, chosen
 * by the style_type extra: a list passed in the intent (10), a fetch by collocation id (11), a
 * fetch by category name (12), or a category Gallery whose selection drives the fetch (13). Every
 * request helper is handed mHandler, which sorts replies by message code into category lists,
 * collocation pages, per-page product lists and error toasts. The swipe listener and the handler
 * share mCollocationList, mCurrentPosition, mPageNum and mIsRequest, so a swipe can fetch products
 * for the page shown and, near the end, the next page of collocations.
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
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.adapter.CategoryGalleryAdapter;
import com.zalsania.adapter.StyleCollocationDetailFragmentAdapter;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Collocation;
import com.zalsania.model.CollocationCategory;
import com.zalsania.model.Product;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.net.execution.StyleExec;
import com.zalsania.utils.HelperUtils;
import com.umeng.analytics.MobclickAgent;
import com.zalsania.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class StyleMainActivity extends FragmentActivity {

	private static final String TAG = StyleMainActivity.class.getSimpleName();

	private Context mContext = this;
	private Gallery mStyleCategoryGallery = null;
	private ViewPager mStyleCollocationListViewPager = null;
	private StyleCollocationDetailFragmentAdapter mStyleCollocationFragmentListAdapter = null;
	private CategoryGalleryAdapter mCategoryGalleryAdapter = null;
	/**
	 * Starts empty so that an appended page has a list to join; a first page or an intent list
	 * replaces it outright, and in case 10 a missing extra sets it to null.
	 */
	private ArrayList<Collocation> mCollocationList = new ArrayList<Collocation>();
	private ArrayList<CollocationCategory> mCollocationCategoryList = null;
	private RelativeLayout mLoadingRelativeLayout = null;
	private HelperUtils mHelperUtils = new HelperUtils();
	/**
	 * Page number of the current category, counting from 1; raised by one for each near-end swipe
	 * and reset to 1 by cleanView when the category changes.
	 */
	private int mPageNum = 1;
	private String mCategoryName = "";
	private int mCollocationId = 0;
	/**
	 * Pager page last selected, or the intent's start page in case 10; it picks which
	 * collocation's products to fetch after a list reply.
	 */
	private int mCurrentPosition = 0;
	/**
	 * Value of the style_type extra; 10 also turns off paging in the swipe listener.
	 */
	private int mStyleType = 0;
	private RelativeLayout rlStarCategory = null;
	private TextView tvTitle = null;
	
	/** 是否处于请求中 */
	private boolean mIsRequest = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApplication.addActivity(this);

		// 捕捉异常
		MobclickAgent.onError(this);

		setContentView(R.layout.style_main_activity);

		// initView must run first, because initCategoryListData writes to the title, the
		// star-category bar and the pager that initView looks up.
		initView();
		initCategoryListData();
	}

	/**
	 * 初始化页面视图
	 */
	private void initView() {
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlStarCategory = (RelativeLayout) findViewById(R.id.rlStarCategory);
		
		// 返回按钮点击事件
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);

		mStyleCategoryGallery = (Gallery) findViewById(R.id.gStyleCategory);
		mCategoryGalleryAdapter = new CategoryGalleryAdapter(mContext);

		mStyleCategoryGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if(mCollocationCategoryList != null && mCollocationCategoryList.size() > 0) {

					// 不能直接用position，因为此时position是int型的最大值/2，所以要对实际数据对列表大小取余数
					int currentPosition = position % mCollocationCategoryList.size();
					// With 4 categories and the gallery at 1073741823 (Integer.MAX_VALUE / 2),
					// 1073741823 % 4 = 3 picks the fourth category; the null and size check keeps
					// the modulo away from a zero size.
					CollocationCategory collocationCategory = mCollocationCategoryList.get(currentPosition);
					mCategoryName = collocationCategory.getCollocationCategoryName();
					
					// The page number goes back to 1 and isCleanList is true, so the reply
					// replaces the old category's collocations instead of being appended to them.
					cleanView();
					initCollocationListDataByCategoryName(mCategoryName, true);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mStyleCategoryGallery.setAdapter(mCategoryGalleryAdapter);
		// With fling callbacks off, only the item the gallery settles on fires onItemSelected, so
		// a fast fling sends one category request rather than one for each item passed.
		mStyleCategoryGallery.setCallbackDuringFling(false);

		mStyleCollocationListViewPager = (ViewPager) findViewById(R.id.vpStyleCollocationList);
		mStyleCollocationListViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
				// Kept so that a later collocation reply fetches products for the page in view and
				// setAdapter can return the pager to it.
				mCurrentPosition = position;
				
				// Products are fetched lazily as each page is shown.
				initProductListData(position);

				// 如果不是集合页传递过来的类型
				if (mStyleType != 10) {
					
					// 距离最后5页时请求下一页数据
					int boundarySize = mCollocationList.size() - 5;
					
					Logger.d(TAG, "position:" + position + " boundarySize:" + boundarySize);
					
					// With 20 loaded items the boundary is 15, so selecting page 16 or later asks
					// for the next page. mIsRequest stays true until message 1, 3 or 9 clears it, so
					// repeated swipes send only one request.
					if(position > boundarySize && !mIsRequest) {
						
						mIsRequest = true;
						mPageNum = mPageNum + 1;
						Logger.d(TAG, "mPageNum:" + mPageNum);
						// false makes the reply append to the loaded collocations rather than
						// replace them.
						initCollocationListDataByCategoryName(mCategoryName, false);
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
	}

	/**
	 * 初始化集合分类列表数据
	 */
	private void initCategoryListData() {
		
		// Cases 11 to 13 leave this visible until mHandler hides it, and case 10 hides it at once;
		// a missing or unknown style_type (default 0) leaves it shown with nothing loaded.
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		
		// 获取传递过来的数据(style_type表示页面类型)
		Intent intent = getIntent();
		mStyleType = intent.getIntExtra("style_type", 0);

		switch(mStyleType) {
		
		// 传入集合列表
		case 10:
			
			// A missing extra yields null, which setAdapter and initProductListData both skip.
			mCollocationList = intent.getParcelableArrayListExtra("collocation_list");
			mCurrentPosition = intent.getIntExtra("collocation_position", 0);
			
			tvTitle.setText("风格搭配");
			rlStarCategory.setVisibility(View.GONE);
			setAdapter();
			mLoadingRelativeLayout.setVisibility(View.GONE);
			// Selecting a page other than 0 asks for its products in onPageSelected; the pager
			// reports no selection for page 0, which it starts on.
			mStyleCollocationListViewPager.setCurrentItem(mCurrentPosition);
			if (mCurrentPosition == 0) {
				initProductListData(0);
			}
			break;
		// 传入集合编号
		case 11:
			
			mCollocationId = intent.getIntExtra("collocation_id", 0);
			initCollocationListDataByCollocationId();
			break;
		// 传入集合类型名
		case 12:
			
			mCategoryName = intent.getStringExtra("collocation_category_name");
			rlStarCategory.setVisibility(View.GONE);
			tvTitle.setText(mCategoryName);
			// true, with mPageNum still at 1, asks for a fresh first page.
			initCollocationListDataByCategoryName(mCategoryName, true);
			break;
		// 显示分类画廊
		case 13:
			
			rlStarCategory.setVisibility(View.VISIBLE);
			tvTitle.setText("风格搭配");
			// Its reply, code 8, fills the gallery, and the gallery selection then loads the
			// selected category's collocations.
			CommonExec.getInstance().execGetCategoryListByIdenty(mHandler, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		
		// A null or empty list leaves the pager as it was.
		if(mCollocationList != null && mCollocationList.size() > 0) {
			
			// 适配器只创建一次
			if (mStyleCollocationFragmentListAdapter == null) {
				
				mStyleCollocationFragmentListAdapter = new StyleCollocationDetailFragmentAdapter(mContext,
						getSupportFragmentManager(), mCollocationList);
				mStyleCollocationListViewPager.setAdapter(mStyleCollocationFragmentListAdapter);
			} else {
				
				// Later lists go into the existing adapter, and the pager is moved back to the
				// page last selected.
				mStyleCollocationFragmentListAdapter.setCollocationList(mCollocationList);
				mStyleCollocationListViewPager.setCurrentItem(mCurrentPosition);
				mStyleCollocationFragmentListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 根据集合类型名获取集合列表
	 * @param categoryName 集合类型名
	 */
	private void initCollocationListDataByCategoryName(String categoryName, boolean isCleanList) {

		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		// The page number and the replace flag go out with the request; case 1 reads the flag back
		// as collocation_list_clean to choose between replacing and appending.
		StyleExec.getInstance(mContext).execGetCollocationListByCategoryId(mHandler, categoryName, mPageNum, isCleanList);
	}
	
	/**
	 * 根据集合编号获取集合列表
	 */
	private void initCollocationListDataByCollocationId() {

		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		// No page number goes with this request.
		StyleExec.getInstance(mContext).execGetCollocationByCollocationId(mHandler, mCollocationId, 0);
	}
	
	/**
	 * 根据集合编号获取商品列表
	 * @param position 集合对应的数据的位置
	 */
	private void initProductListData(int position) {
		
		if (mCollocationList != null && mCollocationList.size() > 0) {

			// position indexes mCollocationList directly, so callers pass a pager page of the
			// current list.
			Collocation currentCollocation = mCollocationList.get(position);
			
			// 存储所有的商品列表
			List<Product> productList = currentCollocation.getProductList();

			// 判断如果没有初始化过商品列表则初始化
			if (productList == null || (productList != null && productList.size() < 1)) {
				// A request goes out only while the collocation has no products; position travels
				// with it so that case 5 can store the reply on the same entry.
				StyleExec.getInstance().execGetProductListByCollocationId(mHandler,
						currentCollocation.getCollocationId(), position);
			}
		}
	}

	/**
	 * 清空列表
	 */
	public void cleanView() {
		
		// Only the page number is reset; the old list stays on screen until the replacing reply
		// arrives.
		mPageNum = 1;
	}

	/**
	 * 处理网络请求结果
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 8:

				// Category list reply.
				Bundle categoryBundle = msg.getData();

				if (categoryBundle != null) {
					mCollocationCategoryList = categoryBundle.getParcelableArrayList("collocation_category_list");

					if (mCollocationCategoryList != null && mCollocationCategoryList.size() > 0) {
						mCategoryGalleryAdapter.setCollocationCategoryList(mCollocationCategoryList);
						mCategoryGalleryAdapter.notifyDataSetChanged();

						// 让画廊初始就能向前向后翻页
						mStyleCategoryGallery.setSelection(Integer.MAX_VALUE / 2);
					}
				}

				// The loading view hides even when the list is empty, which leaves the gallery
				// blank.
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;

			case 1:

				// Collocation page reply.
				Bundle collocationListBundle = msg.getData();
				// A page of the category shown before a switch is dropped.
				String categoryName = collocationListBundle != null
						? collocationListBundle.getString("collocation_category_name") : null;
				if (categoryName != null && !categoryName.equals(mCategoryName)) {
					break;
				}
				
				if (collocationListBundle != null) {

					ArrayList<Collocation> collocationList = collocationListBundle.getParcelableArrayList("collocation_list");
					boolean isListClean = collocationListBundle.getBoolean("collocation_list_clean");
					
					if (collocationList != null && collocationList.size() > 0) {

						if(isListClean) {
							// A first page replaces the list, so older pages and their fetched
							// products are dropped.
							mCollocationList = collocationList;
						} else {
							// 更新数据
							mCollocationList.addAll(collocationList);
						}

						setAdapter();
						// Fetches products for the page in view if it has none yet, which is
						// always the case right after a replace.
						initProductListData(mCurrentPosition);
						
					} else if (isListClean) { // 列表为空时添加空项

						// An empty first page is shown as a single blank Collocation so the pager
						// drops the old pages; an empty next page leaves the loaded ones. No product
						// request is made for it.
						ArrayList<Collocation> blankCollocationList = new ArrayList<Collocation>();
						blankCollocationList.add(new Collocation());
						mCollocationList = blankCollocationList;
						setAdapter();
					}
				}
				
				mLoadingRelativeLayout.setVisibility(View.GONE);
				// Clearing this lets the next near-end swipe ask for another page, whether or not
				// this reply held any collocations.
				mIsRequest = false;
				break;

			case 5:

				Bundle bundle = msg.getData();

				if (bundle != null) {

					ArrayList<Product> productList = bundle.getParcelableArrayList("product_list");
					int position = bundle.getInt("collocation_position");

					// position is the one sent with the product request; a list replaced since
					// may no longer hold that collocation there. Products are stored on the
					// collocation so that revisiting the page does not fetch them again.
					if (mCollocationList != null && position < mCollocationList.size()
							&& mCollocationList.get(position).getCollocationId() == bundle.getLong("collocation_id")) {

						Collocation collocation = mCollocationList.get(position);
						collocation.setProductList(productList);
					}
					
					// Pages redraw even when the reply was not stored.
					mStyleCollocationFragmentListAdapter.notifyDataSetChanged();
				}
				break;

			case 3:
				
				// Code 3 is shown as a "no collocations here yet" toast; clearing mIsRequest lets
				// a later swipe try again.
				Toast.makeText(mContext, "此处暂时没有搭配，请持续关注^_^", Toast.LENGTH_LONG).show();
				mLoadingRelativeLayout.setVisibility(View.GONE);
				
				mIsRequest = false;
				break;
				
			case 9:

				// Code 9 shows the server-maintenance toast and clears the request flag, as code 3
				// does.
				mHelperUtils.showToast(mContext, "服务器正在维护,请稍后再试!");
				mLoadingRelativeLayout.setVisibility(View.GONE);
				mIsRequest = false;
				break;

			default:
				// Any other code only hides the loading view; mIsRequest stays set, so paging
				// stops until a 1, 3 or 9 arrives.
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();

		// The Umeng session is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
}
