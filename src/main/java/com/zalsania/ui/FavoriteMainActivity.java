/*
 * Shows the favourites screen with three tabs. Tab 2 (star diary) places images in a three-column
 * waterfall of LinearLayouts, and tabs 1 and 3 show a GridView. Every load goes through CommonExec
 * with mHandler, and the replies come back as messages: 13 carries a page of collocations, 14
 * means an empty page, and 11 resets to page 1 and reloads. mPageNum, mTabType, the column heights
 * and mMinProductIndex are shared by the tab clicks, the grid scroll listener, the clear button
 * and the handler. onResume reloads page 1 of the current tab.
 */
package com.zalsania.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.adapter.FavoriteGridViewAdapter;
import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Collocation;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.utils.HelperUtils;
import com.zalsania.view.PhotoWallImageView;
import com.zalsania.view.WaterFallScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示搭配收藏夹页面. <br>
 * 
 */
public class FavoriteMainActivity extends BaseActivity {
	private WaterFallScrollView waterFallScrollView;
	private TextView star;
	private TextView style;
	private TextView hotStyle;
	private Context mContext = FavoriteMainActivity.this;
	private HelperUtils mHelperUtils = new HelperUtils();
	private Button mClearAllButton = null;
	private GridView mFavoriteGridView = null;
	private FavoriteGridViewAdapter mFavoriteAdapter = null;
	
	
	// 数据列表
	private ArrayList<Collocation> mCollocationList = null;
	/**
	 * The 1-based page of the current tab. Tab clicks, onResume, clear-all, message 11 and
	 * cleanView set it back to 1; reaching the end of the grid increments it, and message 14
	 * decrements it past the last page.
	 */
	private int mPageNum = 1;
	/**
	 * Index just past the last visible grid item, kept by onScroll and compared with the adapter
	 * count to detect the bottom.
	 */
	private int mLastItemNum = 0;
	/**
	 * Current tab: 1, 2 or 3, matching the style, star and hotStyle labels. It picks the request
	 * type and which view is shown.
	 */
	private int mTabType=2;

	/**
	 * Every collocation placed in the waterfall. addCollocation writes each entry's height, column
	 * offset and image view into it, and the whole list is passed on an image tap.
	 */
	private ArrayList<Collocation> mCollocationTotalList = new ArrayList<Collocation>();
	/**
	 * Page size used by addCollocationToContainer to cap how many items one call places.
	 */
	private int mPageItemCount = 15;
	/**
	 * First index of mCollocationTotalList not yet placed in the waterfall.
	 */
	private int mMinProductIndex = 0;
	private int mColumnCount = 3;
	private MainApplication mMainApplication = null;
	/**
	 * Running pixel height of each column; -1 means the column is empty.
	 */
	private int[] mColumnHeightArray = new int[mColumnCount];
	private LinearLayout mWaterFallContainer = null;
	private ArrayList<LinearLayout> mCollocationLinearLayoutList;
	private int mScreenWidth;
	private Display mDisplay;
	/**
	 * Width of one column, set in onCreate; for example, a 1080-pixel screen gives 360.
	 */
	private int mItemWidth;
	private boolean mRepeatRequest = false;
	private RelativeLayout mLoadingRelativeLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.favorite_main_activity);
		if (mMainApplication == null) {
			mMainApplication = (MainApplication) mContext
					.getApplicationContext();
		}

		mDisplay = getWindowManager().getDefaultDisplay();
		mScreenWidth = mDisplay.getWidth();
		mItemWidth = mScreenWidth / mColumnCount;

		for (int i = 0; i < mColumnCount; i++) {
			// -1 marks an empty column. Because getMinIndex picks the first lowest column, a fresh
			// layout fills columns from left to right.
			mColumnHeightArray[i] = -1;
		}
		// This must come after mItemWidth is set, because initContainerView sizes each column with
		// it.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 初始化数据
		mPageNum = 1;
		// Only tab 2 repaints the tab colours inside initData; for tabs 1 and 3 the colours stay
		// as the last tab click set them.
		initData(mTabType);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化页面.
	 */
	private void initView() {
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		mWaterFallContainer = (LinearLayout) findViewById(R.id.llWaterfallContainer);
		waterFallScrollView = (WaterFallScrollView) findViewById(R.id.svWaterFall);
		// Builds the three empty columns inside the waterfall container.
		initContainerView();
		star = (TextView) findViewById(R.id.star);
		style = (TextView) findViewById(R.id.style);
		hotStyle= (TextView) findViewById(R.id.hot_style);
		
		star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingRelativeLayout.setVisibility(View.VISIBLE);
				mTabType=2;
				star.setTextColor(mContext.getResources().getColor(R.color.text_pink));
				style.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
				hotStyle.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
				waterFallScrollView.setVisibility(View.VISIBLE);
				mFavoriteGridView.setVisibility(View.GONE);
				// A new tab starts at page 1.
				mPageNum = 1;
				// The star tab shows the waterfall and hides the grid; its reply is handled by the
				// category-2 branch of message 13.
				CommonExec.getInstance(mContext).execGetLocalFavourite(mHandler, mPageNum,2);
			}
		});
		style.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingRelativeLayout.setVisibility(View.VISIBLE);
				mTabType=1;
				star.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
				style.setTextColor(mContext.getResources().getColor(R.color.text_pink));
				hotStyle.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
				waterFallScrollView.setVisibility(View.GONE);
				mFavoriteGridView.setVisibility(View.VISIBLE);
				mPageNum = 1;
				CommonExec.getInstance(mContext).execGetLocalFavourite(mHandler, mPageNum,1);
			}
		});
		hotStyle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingRelativeLayout.setVisibility(View.VISIBLE);
				mTabType=3;
				star.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
				style.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
				hotStyle.setTextColor(mContext.getResources().getColor(R.color.text_pink));
				waterFallScrollView.setVisibility(View.GONE);
				mFavoriteGridView.setVisibility(View.VISIBLE);
				mPageNum = 1;
				CommonExec.getInstance(mContext).execGetLocalFavourite(mHandler, mPageNum,3);
			}
		});
		
		// The tab click listeners above read mFavoriteGridView only when clicked, which is after
		// this assignment.
		mFavoriteGridView  = (GridView) findViewById(R.id.gvFavourite);
		// A fully transparent selector, so tapping a cell shows no highlight.
		mFavoriteGridView.setSelector(new ColorDrawable(0)); 
		mFavoriteAdapter = new FavoriteGridViewAdapter(mContext);
		mFavoriteGridView.setAdapter(mFavoriteAdapter);
		mFavoriteGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				Intent intent = new Intent(mContext, StyleMainActivity.class);
				// The grid list and the tapped position are sent together; the position indexes
				// the same list the adapter was given in message 13.
				intent.putExtra("collocation_list", mCollocationList);
				intent.putExtra("collocation_position", position);
				//本地的CollocationType
				intent.putExtra("style_type",10);
				// FLAG_ACTIVITY_NEW_TASK with CLEAR_TOP clears any activities above an existing
				// StyleMainActivity in its task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}	
		});
		mFavoriteGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// 获取长按时选中的搭配.
				Collocation collocation = mCollocationList.get(position);
				dialog(collocation);
				// Returning true consumes the long press, so no item click follows when the finger is
				// released.
				return true;
			}
			
		});
		mFavoriteGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Loads the next page when the last item is visible and scrolling has stopped. For
				// example, with 15 items, first visible 9 and 6 visible, the sum 15 equals the
				// count, so page 2 is requested.
				if (mLastItemNum == mFavoriteAdapter.getCount()
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mLoadingRelativeLayout.setVisibility(View.VISIBLE);
					mPageNum++;
					initData(mTabType);
					mFavoriteAdapter.notifyDataSetChanged();

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mLastItemNum = firstVisibleItem + visibleItemCount;

			}
		});
		mClearAllButton = (Button) findViewById(R.id.btnClearAll);
		mClearAllButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The waterfall's views are added directly to the columns rather than through an
				// adapter, so the star tab has to be emptied by hand.
				if(mTabType==2){
					cleanView();
				}
				// execDeleteAllLocalFavourite is called with the current tab type, and then page 1
				// of the same tab is requested again.
				CommonExec.getInstance(mContext).execDeleteAllLocalFavourite(mTabType);
				mPageNum = 1;
				initData(mTabType);
			}
		});
	}

	/**
	 * 初始化数据.
	 * @param tabType 数据类型
	 */
	private void initData(int tabType) {
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		// Each case sets mTabType again below, so a value outside 1 to 3 leaves the star diary tab
		// selected.
		mTabType = 2;
		// Only case 2 calls cleanView, switches the views and recolours the tabs; cases 1 and 3
		// only send the request and rely on the earlier tab click for the layout.
		switch (tabType) {
		// 风格
		case 1:
			mLoadingRelativeLayout.setVisibility(View.VISIBLE);
			CommonExec.getInstance(mContext).execGetLocalFavourite(mHandler, mPageNum,tabType);
			mTabType = 1;
			break;
		// 星日记
		case 2:
			cleanView();
			mLoadingRelativeLayout.setVisibility(View.VISIBLE);
			star.setTextColor(mContext.getResources().getColor(R.color.text_pink));
			style.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
			hotStyle.setTextColor(mContext.getResources().getColor(R.color.pink_gray));
			mFavoriteGridView.setVisibility(View.GONE);
			waterFallScrollView.setVisibility(View.VISIBLE);
			mTabType=2;
			CommonExec.getInstance(mContext).execGetLocalFavourite(mHandler, mPageNum,2);
			break;
		case 3:
			mLoadingRelativeLayout.setVisibility(View.VISIBLE);
			CommonExec.getInstance(mContext).execGetLocalFavourite(mHandler, mPageNum,tabType);
			mTabType = 3;
			CommonExec.getInstance(mContext).execGetLocalFavourite(mHandler, mPageNum,3);
			break;
		default:
			break;
		}
		
	}

	/**
	 * 添加Dialog.
	 * @param collocation 长按选中的搭配
	 */
	protected void dialog(final Collocation collocation) {
		// The positive button asks CommonExec to delete just this collocation and gives it
		// mHandler for the reply; the negative button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						CommonExec.getInstance(mContext).execDeleteLocalFavouriteByCollocation(mHandler, collocation);
					}
				});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 添加搭配列表到容器.
	 * @param collocationTotalList 搭配列表
	 */
	private void addCollocationToContainer(List<Collocation> collocationTotalList) {
		int pageIndex = mPageNum;
		int pageCount = mPageItemCount;

		if (collocationTotalList != null && collocationTotalList.size() > 0) {
			int productCount = collocationTotalList.size();
			// The cap is (mPageNum + 1) × 15, so with mPageNum 1 at most 30 entries, from
			// mMinProductIndex to the end of the list, are placed in one call.
			int maxProductIndex = (pageIndex + 1) * pageCount;
			for (int i = mMinProductIndex, j = 0; i < maxProductIndex && i < productCount; i++) {
				if (j >= mColumnCount) {
					j = 0;
				}
				j++;
				Collocation collocation = collocationTotalList.get(i);
				if (collocation != null) {
					addCollocation(collocation, i);
				}
			}
			// Page 0 sets mMinProductIndex back to 0; otherwise it moves to the list size. For
			// example, 12 entries on page 1 places indexes 0 to 11 and leaves mMinProductIndex at
			// 12.
			if (pageIndex == 0) {
				productCount = 0;
			}
			mMinProductIndex = productCount;
		}
	}

	/**
	 * 添加搭配到瀑布流.
	 * @param collocation 搭配
	 * @param i 产品索引
	 */
	private void addCollocation(final Collocation collocation, int i) {
		// 新建RelativeLayout:star_main_list_item
		RelativeLayout productItemRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.star_main_list_item, null);
		// 获取搭配图片
		final PhotoWallImageView collocationImageView = (PhotoWallImageView) productItemRelativeLayout.findViewById(R.id.imgPhotoWall);
		// 获取图片的长和宽,调用图片的尺寸压缩
		int originalWidth = collocation.getCollocationImageWidth();
		int originalHeight = collocation.getCollocationImageHeight();
		// Scales each image to the column width minus 8 dp while keeping its aspect ratio. For
		// example, a width of 340 with a 600 × 900 image gives a height of 340 × 900 / 600 = 510.
		// The stored image width must not be 0, because the integer division would throw.
		int width = mItemWidth - HelperUtils.dip2px(getApplicationContext(), 8);
		int height = (width * originalHeight) / originalWidth;

		// 设定图片尺寸
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
		param.setMargins(0, 0, 0, HelperUtils.dip2px(getApplicationContext(), 4));
		productItemRelativeLayout.setLayoutParams(param);
		collocationImageView.setImageViewSize(width, height);
		
		// 加载图片
		loadImageView(collocationImageView, collocation);
		// Each item goes into the currently shortest column, which keeps the column heights
		// balanced.
		int minColumnHeightIndex = getMinIndex(mColumnHeightArray);
		mCollocationLinearLayoutList.get(minColumnHeightIndex).addView(productItemRelativeLayout);
		
		// 记录照片信息
		mCollocationTotalList.get(i).setImageRealHeight(height);
		// Stores the column height before this item, which is -1 when the column was empty, so the
		// entry records where it starts in its column.
		mCollocationTotalList.get(i).setImageColumnHeight(mColumnHeightArray[minColumnHeightIndex]);
		mCollocationTotalList.get(i).setImageView(collocationImageView);
		// The column grows by the 4 dp bottom margin set above plus the image height, keeping the
		// array in step with the real layout.
		mColumnHeightArray[minColumnHeightIndex] += HelperUtils.dip2px(mContext, 4) + height;
	}

	/**
	 * 加载图片, 增加点击事件.
	 * @param photoWallImageView 图片视图
	 * @param collocation 搭配
	 */
	public void loadImageView(PhotoWallImageView photoWallImageView, final Collocation collocation) {
		// 获得图片下载地址
		String url = collocation.getCollocationImageUrl();

		// 下载图片
		mMainApplication.getImageDownloader().download(url, photoWallImageView, 0);

		photoWallImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, StarDetailActivity.class);
				// Passes the whole waterfall list together with the tapped entry's id rather than
				// its position.
				intent.putParcelableArrayListExtra("collocation_list", mCollocationTotalList);
				// 星日记
				
				intent.putExtra("collocation_id", collocation.getCollocationId());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化瀑布流.
	 */
	public void initContainerView() {
		// Creates one vertical LinearLayout for each column, each mItemWidth wide. cleanView
		// removes the old columns before calling this, so they are not added twice.
		mCollocationLinearLayoutList = new ArrayList<LinearLayout>();
		for (int i = 0; i < mColumnCount; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(2, 2, 2, 2);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			mCollocationLinearLayoutList.add(itemLayout);
			mWaterFallContainer.addView(itemLayout);
		}
	}

	
	/**
	 * 清空页面.<br>
	 */
	public void cleanView(){
		// Returns the waterfall to its starting state: all columns empty, no placed entries,
		// mMinProductIndex 0 and page 1.
		for (int i = 0; i < mColumnCount; i++) {
			mColumnHeightArray[i] = -1;
		}
		mWaterFallContainer.removeAllViews();
		mCollocationTotalList.clear();
		if(mCollocationLinearLayoutList!=null){
			mCollocationLinearLayoutList.clear();
		}
		mMinProductIndex = 0;
		mPageNum =1;
		initContainerView();
	}
	/**
	 * Returns the index of the lowest value; the strict < lets ties go to the leftmost column. For
	 * example, {-1,-1,-1} gives 0 and {200,150,150} gives 1.
	 */
	private int getMinIndex(int arr[]) {
	      int m = 0; 
	      int length = arr.length;
	      for (int i = 0; i < length; i++) {
	          if (arr[i] < arr[m]) {
	              m = i;
	            }
	        } 
	      return m;
	    }
	
	/**
	 * Created when the activity is constructed, so it is bound to the main thread's Looper and
	 * every case below may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				mPageNum=1;
				// Starts again from page 1 of the current tab, so the screen reflects the changed
				// favourites.
				initData(mTabType);
				mFavoriteAdapter.notifyDataSetChanged();
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			case 13:
				Bundle bundle = msg.getData();
				// Keeps the list that is currently shown, so a later page can be appended to it
				// instead of replacing it.
				ArrayList<Collocation> shownList = mCollocationList;
				mCollocationList = new ArrayList<Collocation>();
				System.out.println("bundle"+bundle.size());
				if (bundle != null) {
					mCollocationList = bundle.getParcelableArrayList("collocation_list");
					// 星日记
					if(2==mCollocationList.get(0).getCollocationCategoryId()){
						// The waterfall is rebuilt on every star reply: cleanView empties the
						// columns and the total list and resets mMinProductIndex to 0, and then
						// the reply's entries are placed again.
						cleanView();
						mCollocationTotalList.addAll(mCollocationList);
						addCollocationToContainer(mCollocationTotalList);
						mRepeatRequest = false;
						mLoadingRelativeLayout.setVisibility(View.GONE);
						waterFallScrollView.setVisibility(View.VISIBLE);
					}else{
						// 翻页: 新的一页接在已显示的搭配之后
						if (mPageNum > 1 && shownList != null) {
							shownList.addAll(mCollocationList);
							mCollocationList = shownList;
						}
						// The adapter gets the same list object that the item-click and long-click
						// handlers index into, so their positions match what is on screen.
						mFavoriteAdapter.setCollocationList(mCollocationList);
						mFavoriteAdapter.notifyDataSetChanged();
						mLoadingRelativeLayout.setVisibility(View.GONE);
					}
				}
				break;
				case 14:
					// Past the last page the shown favourites stay, and the page goes back to it.
					if (mPageNum > 1) {
						mPageNum--;
						mLoadingRelativeLayout.setVisibility(View.GONE);
						break;
					}
					// Message 14 on the first page means there are no favourites, so both the
					// waterfall and the grid are emptied.
					mHelperUtils.showToast(mContext,"您还未收藏任何搭配!");
					cleanView();
					mCollocationList = null;
					mFavoriteAdapter.setCollocationList(mCollocationList);
					mFavoriteAdapter.notifyDataSetChanged();
					mLoadingRelativeLayout.setVisibility(View.GONE);
				default:
					break;
			}
		}
	};

}
