/*
 * Builds the home screen: a subject banner that advances every five seconds over a row of position
 * dots, and below it three tiled sections (star, style, hot) inside a WaterFallScrollView.
 * initData asks HomeExec for the home data, and the reply arrives at mHandler, which fills the
 * banner, starts the timer and then calls setViewData. setViewData inserts a placeholder icon item
 * into each section's list, creates that section's rows and places every item; each placement
 * stores on the item the tile height and the running total mColumnHeight. When scrolling stops,
 * managerWaterFallScrollView compares those stored heights with the visible band to load images
 * near the screen and release the others. All tile sizes derive from mItemWidth, which onCreate
 * sets before any view or data work.
 */
package com.zalsania.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.adapter.HomeMainRecommendSubjectGalleryAdapter;
import com.zalsania.beautifulstreet.R;
import com.zalsania.common.NetworkAsyncCommonDefines;
import com.zalsania.model.Collocation;
import com.zalsania.model.CollocationCategory;
import com.zalsania.model.HomeCommon;
import com.zalsania.model.Subject;
import com.zalsania.net.execution.HomeExec;
import com.zalsania.utils.HelperUtils;
import com.zalsania.view.BannerGallery;
import com.zalsania.view.PhotoWallImageView;
import com.zalsania.view.TopCropImageView;
import com.zalsania.view.WaterFallScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeMainActivity extends BaseActivity implements MainActivity.AdvertListener {

	private final static String TAG = HomeMainActivity.class.getSimpleName();
	
    /**
     * The activity itself, used as the context for inflating tiles, building intents and showing
     * toasts.
     */
    private Context mContext = this;

    // 异步的progress
	private RelativeLayout mLoadingRelativeLayout = null;

	// 瀑布流的容器
	private WaterFallScrollView mWaterFallContainer = null;
	
	// 专题的默认容器
	private BannerGallery mSubjectBannerGallery = null;
	
	// 专题的适配器
	private HomeMainRecommendSubjectGalleryAdapter mHomeMainRecommendSubjectGalleryAdapter = null;

	// 首页的资讯
	private HomeCommon mHomeCommon = null;

	// 所有的项目
	private List<Object> mObjectTotalList = new ArrayList<Object>();
	// 专题列表
	private List<Subject> mSubjectList = null;

	// 应用程序
	private MainApplication mMainApplication = null;
	
	// 位置的容器
	private LinearLayout mPositionLinearLayout = null;

	// 定时器
    private Handler mTimerHandler = null;
    /**
     * Both timer fields stay null until a reply with at least one subject reaches setTimer, which
     * is why onDestroy checks mTimerHandler before removing the runnable.
     */
    private Runnable mTimerRunnable = null;
	
	// 定时器的位置
	private int mTimerPosition = 0;
	// banner的列表大小
	private int mBannerListSize = 0;

	// 明星的高度
	private int mStarHeight = 0;
	// 风格的高度
	private int mStyleHeight = 0;
	// 热点的高度
	private int mHotHeight = 0;
	// 瀑布流的高度
	private int mColumnHeight = 0;
	// 瀑布流的列数
	private int mColumnCount = 3;

	// 明星的容器列表
	private ArrayList<LinearLayout> mStarLinearLayoutList = null;
	// 风格的容器列表
	private ArrayList<LinearLayout> mStyleLinearLayoutList = null;
	// 热点的容器列表
	private ArrayList<LinearLayout> mHotLinearLayoutList = null;
	// 明星每行的项目数
	private int[] mStarArray = null;
	// 风格每行的项目数
	private int[] mStyleArray = null;
	// 热点每行的项目数
	private int[] mHotArray = null;
	
	// 显示
	private Display mDisplay;

	// 屏幕宽度
	private int mScreenWidth;
	// 屏幕高度
	private int mScreenHeight;
	// item的宽度
	private int mItemWidth;

	// starContainer
	private LinearLayout mStarWaterFallContainerLinearLayout = null;
	// styleContainer
	private LinearLayout mStyleWaterFallContainerLinearLayout = null;
	// hotContainer
	private LinearLayout mHotWaterFallContainerLinearLayout = null;
	 
	// 帮助器
	private HelperUtils mHelperUtils = new HelperUtils();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with MainApplication before anything else runs; the application
		// object is fetched again just below to reach its image downloader.
		MainApplication.addActivity(HomeMainActivity.this);
		MobclickAgent.onError(this);
		// The layout must be set before initView, because initView looks up every container with
		// findViewById.
		setContentView(R.layout.home_main_activity);
		// 初始化应用程序
		if (null == mMainApplication) {
		   // The application context is cast to MainApplication; managerWaterFallScrollView needs
		   // this reference for getImageDownloader.
		   mMainApplication = (MainApplication)mContext.getApplicationContext();
		}
		// 获取屏幕尺寸
		mDisplay = getWindowManager().getDefaultDisplay();
		mScreenWidth = mDisplay.getWidth();
		mScreenHeight = mDisplay.getHeight();
		// mItemWidth is the width of one column and the base of every tile size: with mColumnCount
		// 3, a 1080 px wide display gives 360 px tiles, and the large star tile uses twice that,
		// 720 px.
		mItemWidth = mScreenWidth / mColumnCount;// 注意:定义的是几列你就要/以几,我这里定义了3列
		// 显示界面
		initView();
		// 初始化数据
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to the Umeng analytics session; it is paired with onPause below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止banner循环
		if (mTimerHandler != null) {
			// Removes the pending banner runnable so it stops posting itself every five seconds
			// once the activity is gone.
			mTimerHandler.removeCallbacks(mTimerRunnable);
		}
	}

	 
	/**
	 * 明星的容器视图
	 * 
	 * @param lineCount
	 */
	public void initStarContainerView(int lineCount) {

		// 明星的容器列表
		mStarLinearLayoutList = new ArrayList<LinearLayout>();
		// 保存数据
		mStarArray = new int[lineCount];

		// 分多少个位置
		for (int i = 0; i < lineCount; i++) {
			// 代表一行的现行布局
			LinearLayout lineLayout = new LinearLayout(this);
			// Each row spans the full width and wraps its height. It is added both to the list and
			// to the container in the same order, so index j in the list is the j-th row on
			// screen.
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Every row gets 4 dp of padding above and below and 2 dp on the right, in all three
			// sections.
			lineLayout.setPadding(0, HelperUtils.dip2px(this, 4), HelperUtils.dip2px(this, 2), HelperUtils.dip2px(this, 4));
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			lineLayout.setLayoutParams(itemParam);
			// 放置在列表
			mStarLinearLayoutList.add(lineLayout);
			// 添加在starContainer中
			mStarWaterFallContainerLinearLayout.addView(lineLayout);

			// 列数
			switch (i) {
			// 第一行放置两个
			case 0:
				// Row 0 holds only two items because the item at position 1 is the double-width
				// star picture, so the row still fills three columns: icon plus two columns.
				mStarArray[i] = 2;
				break;

			default:
				mStarArray[i] = 3;
				break;
			}
		}
	}

	/**
	 * 风格的容器视图
	 * 
	 * @param lineCount
	 */
	public void initStyleContainerView(int lineCount) {
		// 风格的容器列表
		mStyleLinearLayoutList = new ArrayList<LinearLayout>();
		// 保存数据
		mStyleArray = new int[lineCount];
		// 分多少个位置
		for (int i = 0; i < lineCount; i++) {
			// 代表一行的现行布局
			LinearLayout lineLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lineLayout.setPadding(0, HelperUtils.dip2px(this, 4), HelperUtils.dip2px(this, 2), HelperUtils.dip2px(this, 4));
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			lineLayout.setLayoutParams(itemParam);
			// 放置在列表
			mStyleLinearLayoutList.add(lineLayout);
			// 添加在styleContainer中
			mStyleWaterFallContainerLinearLayout.addView(lineLayout);
			// Every style row holds three items; the style icon takes the third slot of row 0
			// (position 2).
			mStyleArray[i] = 3;
		}
	}
	
	
	/**
	 * 热点的容器视图
	 * 
	 * @param lineCount
	 */
	public void initHotContainerView(int lineCount) {
		// 热点的容器列表
		mHotLinearLayoutList = new ArrayList<LinearLayout>();
		// 保存数据
		mHotArray = new int[lineCount];
		// 分多少个位置
		for (int i = 0; i < lineCount; i++) {
			// 代表一行的现行布局
			LinearLayout lineLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lineLayout.setPadding(0, HelperUtils.dip2px(this, 4), HelperUtils.dip2px(this, 2), HelperUtils.dip2px(this, 4));
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			lineLayout.setLayoutParams(itemParam);
			// 放置在列表
			mHotLinearLayoutList.add(lineLayout);
			// 添加在hotContainer中
			mHotWaterFallContainerLinearLayout.addView(lineLayout);
			// Every hot row holds three items; the hot icon takes the first slot of row 0
			// (position 0).
			mHotArray[i] = 3;
		}
	}
	

	/**
	 * 添加具体明星项到容器中.
	 */
	private void addStarCollocationToContainer(final List<Collocation> collocationTotalList) {

		// j is the current row index and lineItemTempCount counts how many items that row already
		// holds.
		int j = 0;
		int lineItemTempCount = 0;

		if (collocationTotalList != null && collocationTotalList.size() > 0) {
			int lineCount = mStarLinearLayoutList.size();
			// Adds one row height plus a 15 dp gap for the first row. On the first load
			// mStarHeight is still 0 here, because only the position 0 item sets it, so this first
			// step adds just the gap.
			mColumnHeight += mStarHeight + HelperUtils.dip2px(mContext, 15);

			for (int i = 0; i < collocationTotalList.size(); i++) {
				if (j < lineCount) {
					int lineItemCount = mStarArray[j];
					// Trace with rows sized [2, 3, 3]: items 0 and 1 fill row 0; item 2 finds the
					// row full, moves j to 1 and resets the count to 1; items 3 and 4 join row 1,
					// and item 5 opens row 2.
					if (lineItemTempCount < lineItemCount) {
						lineItemTempCount++;
					} else {
						// Moving to a new row is the only point where mColumnHeight grows inside
						// the loop, so every item in one row records the same column height.
						j++;
						lineItemTempCount = 1;
						// 这里计算高度 递增
						mColumnHeight += mStarHeight + HelperUtils.dip2px(mContext, 15);
					}
					// The row count from setViewData holds exactly enough rows for the list, which
					// keeps get(j) in range after j++.
					LinearLayout starLinearLayout = mStarLinearLayoutList.get(j);
					final Collocation collocation = collocationTotalList.get(i);
					if (collocation != null) {
						addStarCollocationCategory(collocation, starLinearLayout, i);
					}
				}
			}
		}
	}
	

	/**
	 * 添加具体明星项目到容器中.
	 */
	private void addStarCollocationCategory(final Collocation collocation, LinearLayout starLinearLayout,
			final int position) {

		RelativeLayout starItemRelativeLayout = null;
		TopCropImageView starTopCropImageView = null;
		PhotoWallImageView starIconImageView = null;

		int width = mItemWidth;
		int originalWidth = 0;
		int originalHeight = 0;

		// position is the item's index in the whole star list, not in its row, so only the first
		// two items get special tiles.
		switch (position) {
		// 第一个节点，明星的图标
		case 0:
			originalWidth = HelperUtils.dip2px(this, 145);
			originalHeight = HelperUtils.dip2px(this, 175);
			// Records a 145 by 175 dp image size on the placeholder item that serves as the star
			// icon.
			collocation.setCollocationImageWidth(originalWidth);
			collocation.setCollocationImageHeight(originalHeight);
			// Icon type 1 makes managerWaterFallScrollView show the bundled star drawable here
			// instead of downloading a URL.
			collocation.setCollocationIconType(1);
			
			// 真正的高度
			mStarHeight = width * originalHeight / originalWidth;

			// 相对布局
			starItemRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.home_main_star_icon_item, null);
			// mStarHeight was just derived from the 145:175 shape and the column width, e.g. 360 *
			// 175 / 145 ≈ 434 px. Every later star tile reuses it, so all star rows have the same
			// height.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, mStarHeight);
			// A 1 dp bottom margin separates tiles; the same margin is used on every tile in all
			// three sections.
			param.setMargins(0, 0, 0, HelperUtils.dip2px(getApplicationContext(), 1));
			starItemRelativeLayout.setLayoutParams(param);
			// starIcon
			starIconImageView = (PhotoWallImageView) starItemRelativeLayout.findViewById(R.id.imgStarMain);
			// 设置点击事件
			starIconImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                	Intent intent = new Intent();
                	intent.setClass(mContext, StarMainActivity.class);
    			    // NEW_TASK together with CLEAR_TOP clears any activities above an existing
    			    // StarMainActivity in the task instead of stacking another copy on top; every
    			    // click handler here uses these flags.
    			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				startActivity(intent);
                }
            });
			// 设置图标
			collocation.setImageView(starIconImageView);
			break;
			
		// 第二个节点，大的明星图片
		case 1:
			// Records 660 by 500 dp as the image size of the large picture. The tile itself is
			// sized from the column width and mStarHeight, not from these values.
			originalWidth = HelperUtils.dip2px(this, 660);
			originalHeight = HelperUtils.dip2px(this, 500);
			collocation.setCollocationImageWidth(originalWidth);
			collocation.setCollocationImageHeight(originalHeight);

			starItemRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.home_main_star_large_item, null);
			starTopCropImageView = (TopCropImageView) starItemRelativeLayout.findViewById(R.id.imgStarPicture);
			TextView largeStarName = (TextView) starItemRelativeLayout.findViewById(R.id.tvStarName);
			largeStarName.setText(collocation.getCollocationModelName());
			
			// 宽度占两列
			width = mItemWidth * 2;
			// Twice the column width at the shared star height, e.g. 720 by 434 px for 360 px
			// columns.
			param = new LinearLayout.LayoutParams(width, mStarHeight);
			param.setMargins(0, 0, 0, HelperUtils.dip2px(getApplicationContext(), 1));
			starItemRelativeLayout.setLayoutParams(param);
			starTopCropImageView.setCollocation(collocation);
			starTopCropImageView.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
            	    Intent intent = new Intent();
            		intent.setClass(mContext, StarMainActivity.class);
            		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		// The large and small picture tiles pass the model name, so StarMainActivity
            		// receives it; the icon tile opens it without an extra.
            		intent.putExtra("collocation_model_name", collocation.getCollocationModelName());
            		startActivity(intent);
	            }
	        });
			collocation.setImageView(starTopCropImageView);
			break;
			
		// 第三个或者以上的节点
		default:
			// Every star item from position 2 on is a one-column tile recorded with a 500 by 660
			// dp image size.
			originalWidth = HelperUtils.dip2px(this, 500);
			originalHeight = HelperUtils.dip2px(this, 660);
			collocation.setCollocationImageWidth(originalWidth);
			collocation.setCollocationImageHeight(originalHeight);
			
			starItemRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.home_main_star_small_item, null);
			starTopCropImageView = (TopCropImageView) starItemRelativeLayout.findViewById(R.id.imgStarPicture);
			TextView smallStarName = (TextView) starItemRelativeLayout.findViewById(R.id.tvStarName);
			smallStarName.setText(collocation.getCollocationModelName());
			
			// width is still mItemWidth here; only the position 1 branch doubles it.
			param = new LinearLayout.LayoutParams(width, mStarHeight);
			param.setMargins(0, 0, 0, HelperUtils.dip2px(getApplicationContext(), 1));
			starItemRelativeLayout.setLayoutParams(param);
			starTopCropImageView.setCollocation(collocation);
			starTopCropImageView.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
            	    Intent intent = new Intent();
            		intent.setClass(mContext, StarMainActivity.class);
            		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		intent.putExtra("collocation_model_name", collocation.getCollocationModelName());
            		startActivity(intent);
	            }
	        });
			collocation.setImageView(starTopCropImageView);
			break;
		}
		// 添加到行布局中
		starLinearLayout.addView(starItemRelativeLayout);
		// These two values are what managerWaterFallScrollView reads to decide whether this tile
		// overlaps the visible band.
		collocation.setImageRealHeight(mStarHeight);
		collocation.setImageColumnHeight(mColumnHeight);
	}


	/**
	 * 添加风格项目到容器中.
	 * 
	 * @param collocationCategoryTotalList
	 */
	private void addStyleCollocationCategoryToContainer(final List<CollocationCategory> collocationCategoryTotalList) {
		
		// Same row-filling walk as the star section, with all rows holding three items.
		int j = 0;
		int lineItemTempCount = 0;

		if (collocationCategoryTotalList != null && collocationCategoryTotalList.size() > 0) {
			int lineCount = mStyleLinearLayoutList.size();
			// The style section advances the running height by mStarHeight, not mStyleHeight. Both
			// come from the same 145:175 shape and column width, so they match whenever the star
			// section has set its height.
			mColumnHeight += mStarHeight + HelperUtils.dip2px(mContext, 15);

			for (int i = 0; i < collocationCategoryTotalList.size(); i++) {
				if (j < lineCount) {
					int lineItemCount = mStyleArray[j];
					if (lineItemTempCount < lineItemCount) {
						lineItemTempCount++;
					} else {
						j++;
						lineItemTempCount = 1;
						// 这里计算高度 递增
						mColumnHeight += mStarHeight + HelperUtils.dip2px(mContext, 15);
					}
					LinearLayout styleLinearLayout = mStyleLinearLayoutList.get(j);
					final CollocationCategory collocationCategory = collocationCategoryTotalList.get(i);
					if (collocationCategory != null) {
						addStyleCollocationCategory(collocationCategory, styleLinearLayout, i);
					}
				}
			}
		}
	}


	/**
	 * 添加具体的风格项到容器中.
	 */
	private void addStyleCollocationCategory(final CollocationCategory collocationCategory, LinearLayout styleLinearLayout,
			final int position) {

		RelativeLayout styleItemRelativeLayout = null;
		TopCropImageView styleTopCropImageView = null;
		PhotoWallImageView styleIconImageView = null;

		int width = mItemWidth;
		int originalWidth = 0;
		int originalHeight = 0;

		switch (position) {
		// 第一个节点，计算风格的高度，然后按普通项处理
		case 0:
			// There is no break after this case, so position 0 falls into default. The 500 by 660
			// dp size set there overwrites these values, and only mStyleHeight survives from this
			// branch.
			originalWidth = HelperUtils.dip2px(this, 145);
			originalHeight = HelperUtils.dip2px(this, 175);
			collocationCategory.setCollocationCategoryImageWidth(originalWidth);
			collocationCategory.setCollocationCategoryImageHeight(originalHeight);

			// 真正的高度
			mStyleHeight = width * originalHeight / originalWidth;

		// Positions 1 and 3 onward come here directly. The case 2 label placed below still gets
		// position 2, because a switch jumps straight to the matching label.
		default:
			originalWidth = HelperUtils.dip2px(this, 500);
			originalHeight = HelperUtils.dip2px(this, 660);
			collocationCategory.setCollocationCategoryImageWidth(originalWidth);
			collocationCategory.setCollocationCategoryImageHeight(originalHeight);

			styleItemRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.home_main_style_small_item, null);
			styleTopCropImageView = (TopCropImageView) styleItemRelativeLayout.findViewById(R.id.imgStylePicture);
			TextView styleName = (TextView) styleItemRelativeLayout.findViewById(R.id.tvStyleName);
			styleName.setText(collocationCategory.getCollocationCategoryName());
			
			// Position 0 is always placed first in each call, so mStyleHeight is set before any
			// tile reads it.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, mStyleHeight);
			param.setMargins(0, 0, 0, HelperUtils.dip2px(getApplicationContext(), 1));
			styleItemRelativeLayout.setLayoutParams(param);
			styleTopCropImageView.setCollocationCategory(collocationCategory);
			styleTopCropImageView.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View view) {
	        		Intent intent = new Intent();
	        		// 跳转
	        		intent.setClass(mContext, StyleMainActivity.class);
	        		intent.putExtra("collocation_category_name", collocationCategory.getCollocationCategoryName());
	        		// A tile click passes the category name with style_type 12; the style icon
	        		// below passes style_type 13 and no name.
	        		intent.putExtra("style_type", 12);
        		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			startActivity(intent);
	            }
	        });
			collocationCategory.setImageView(styleTopCropImageView);
			break;
			
		// 第三个节点放置风格的图标
		case 2:
			styleItemRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.home_main_style_icon_item, null);
			// The style icon tile takes its height from mStarHeight, while the ordinary style
			// tiles use mStyleHeight.
			LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(width, mStarHeight);
			iconParam.setMargins(0, 0, 0, HelperUtils.dip2px(getApplicationContext(), 1));
			styleItemRelativeLayout.setLayoutParams(iconParam);
			// styleIcon
			styleIconImageView = (PhotoWallImageView) styleItemRelativeLayout.findViewById(R.id.imgStyleMain);
			// 设置点击事件
			styleIconImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                	Intent intent = new Intent();
	        		// 跳转
	        		intent.setClass(mContext, StyleMainActivity.class);
	        		intent.putExtra("style_type", 13);
	        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		startActivity(intent);
                }
            });
			collocationCategory.setImageView(styleIconImageView);
			// Icon type 2 makes managerWaterFallScrollView show the bundled style drawable for
			// this slot.
			collocationCategory.setCollocationCategoryIconType(2);
			break;
		}
		// 添加到行布局中
		styleLinearLayout.addView(styleItemRelativeLayout);
		// Style items also record mStarHeight as their real height, which is the extent used in
		// the visibility test.
		collocationCategory.setImageRealHeight(mStarHeight);
		collocationCategory.setImageColumnHeight(mColumnHeight);
	}

	/**
	 * 添加热点项目到容器中.
	 * 
	 * @param collocationCategoryTotalList
	 */
	private void addHotCollocationCategoryToContainer(final List<CollocationCategory> collocationCategoryTotalList) {

		// Same row-filling walk for the hot section, three items per row.
		int j = 0;
		int lineItemTempCount = 0;

		if (collocationCategoryTotalList != null && collocationCategoryTotalList.size() > 0) {
			int lineCount = mHotLinearLayoutList.size();
			// As in the style section, row heights advance by mStarHeight plus a 15 dp gap.
			mColumnHeight += mStarHeight + HelperUtils.dip2px(mContext, 15);

			for (int i = 0; i < collocationCategoryTotalList.size(); i++) {
				if (j < lineCount) {
					int lineItemCount = mHotArray[j];
					if (lineItemTempCount < lineItemCount) {
						lineItemTempCount++;
					} else {
						j++;
						lineItemTempCount = 1;
						// 这里计算高度 递增
						mColumnHeight += mStarHeight + HelperUtils.dip2px(mContext, 15);
					}
					LinearLayout hotLinearLayout = mHotLinearLayoutList.get(j);
					final CollocationCategory collocationCategory = collocationCategoryTotalList.get(i);
					if (collocationCategory != null) {
						addHotCollocationCategory(collocationCategory, hotLinearLayout, i);
					}
				}
			}
		}
	}

	/**
	 * 添加具体的热点项到容器中.
	 */
	private void addHotCollocationCategory(final CollocationCategory collocationCategory, LinearLayout hotLinearLayout,
			final int position) {

		RelativeLayout hotItemRelativeLayout = null;
		TopCropImageView hotTopCropImageView = null;
		PhotoWallImageView hotIconImageView = null;

		int width = mItemWidth;
		int originalWidth = 0;
		int originalHeight = 0;

		switch (position) {
		// 第一个节点，放置热点的图标
		case 0:
			originalWidth = HelperUtils.dip2px(this, 145);
			originalHeight = HelperUtils.dip2px(this, 175);
			collocationCategory.setCollocationCategoryImageWidth(originalWidth);
			collocationCategory.setCollocationCategoryImageHeight(originalHeight);
			// Icon type 3 makes managerWaterFallScrollView show the bundled hot drawable for this
			// slot.
			collocationCategory.setCollocationCategoryIconType(3);

			// 真正的高度
			mHotHeight = width * originalHeight / originalWidth;

			// 相对布局
			hotItemRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.home_main_hot_icon_item, null);
			// mHotHeight, just derived from the 145:175 shape and the column width, becomes the
			// height of the icon and of every hot tile after it.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, mHotHeight);
			param.setMargins(0, 0, 0, HelperUtils.dip2px(getApplicationContext(), 1));
			hotItemRelativeLayout.setLayoutParams(param);
			// hotIcon
			hotIconImageView = (PhotoWallImageView) hotItemRelativeLayout.findViewById(R.id.imgHotMain);
			// 设置点击事件
			hotIconImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                	Intent intent = new Intent();
	        		// 跳转
	        		intent.setClass(mContext, HotMainActivity.class);
	        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		startActivity(intent);
                }
            });
			collocationCategory.setImageView(hotIconImageView);
			break;
			
		default:
			originalWidth = HelperUtils.dip2px(this, 500);
			originalHeight = HelperUtils.dip2px(this, 660);
			collocationCategory.setCollocationCategoryImageWidth(originalWidth);
			collocationCategory.setCollocationCategoryImageHeight(originalHeight);

			hotItemRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.home_main_hot_small_item, null);
			hotTopCropImageView = (TopCropImageView) hotItemRelativeLayout.findViewById(R.id.imgHotPicture);

			TextView hotName = (TextView) hotItemRelativeLayout.findViewById(R.id.tvHotName);
			hotName.setText(collocationCategory.getCollocationCategoryName());
			
			// Ordinary hot tiles are one column wide at mHotHeight, since the hot icon sits at
			// position 0 and sets mHotHeight before them.
			LinearLayout.LayoutParams smallParam = new LinearLayout.LayoutParams(width, mHotHeight);
			smallParam.setMargins(0, 0, 0, HelperUtils.dip2px(getApplicationContext(), 1));
			hotItemRelativeLayout.setLayoutParams(smallParam);
			hotTopCropImageView.setCollocationCategory(collocationCategory);
			hotTopCropImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                	Intent intent = new Intent();
	        		// 跳转
	        		intent.setClass(mContext, HotMainActivity.class);
	        		// A tile click sends the category name to HotMainActivity; the icon click
	        		// above opens it without an extra.
	        		intent.putExtra("collocation_category_name", collocationCategory.getCollocationCategoryName());
	        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		startActivity(intent);
                }
            });
			collocationCategory.setImageView(hotTopCropImageView);
			break;
		}
		// 添加到行布局中
		hotLinearLayout.addView(hotItemRelativeLayout);
		// Hot items record mStarHeight as their real height for the visibility test, like the
		// style items.
		collocationCategory.setImageRealHeight(mStarHeight);
		collocationCategory.setImageColumnHeight(mColumnHeight);
	}
	
	/**
	 * 管理图片
	 * 
	 * @param scrollView
	 * @param y
	 */
	public void managerWaterFallScrollView(WaterFallScrollView scrollView, int y) {
		// 1:拿到显示的顶部,底部像素
		Rect r = new Rect();
		// top and bottom are the edges of the visible rectangle reported for the scroll view, in
		// the same units as the column heights stored on each item.
		scrollView.getLocalVisibleRect(r);
		int top = r.top;
		int bottom = r.bottom;

		// 如果是第一屏幕，底部取屏幕高度
		if (top == 0) {
			// On the first screen the bottom is widened to the full display height, so every item
			// starting within one screen height counts as visible.
			bottom = mScreenHeight;
		}

		if (mObjectTotalList != null && mObjectTotalList.size() > 0) {
			// An item spanning [h, h + real] counts as visible if it ends inside the band, lies
			// fully inside it, starts inside it and runs past the bottom, or covers the whole
			// band. With top 0, bottom 1920, an item at 500 with real 434 is loaded; one at 2500
			// is cleared.
			for (int i = 0; i < mObjectTotalList.size(); i++) {
				long absoluteHeight = 0;
				ImageView photoWallImageView = null;
				String url = "";
				long realHeight = 0;
				int iconType = 0;
				Object object = mObjectTotalList.get(i);
				if (object != null) {
					// Stars are Collocation objects while styles and hot items are
					// CollocationCategory, so each type is read through its own getters into the
					// same local variables.
					if (object instanceof Collocation) {
						Collocation collocation = (Collocation) object;
						// 绝对高度
						absoluteHeight = collocation.getImageColumnHeight();
						// photoWallImageView
						photoWallImageView = collocation.getImageView();
						// 图片url
						url = collocation.getCollocationImageUrl();
						// 实际高度
						realHeight = collocation.getImageRealHeight();
						// 图标类型
						iconType = collocation.getCollocationIconType();
					} else if (object instanceof CollocationCategory) {
						CollocationCategory collocationCategory = (CollocationCategory) object;
						absoluteHeight = collocationCategory.getImageColumnHeight();
						photoWallImageView = collocationCategory.getImageView();
						url = collocationCategory.getCollocationCategoryImageUrl();
						realHeight = collocationCategory.getImageRealHeight();
						iconType = collocationCategory.getCollocationCategoryIconType();
					}
					// 处理显示或者非显示
					if (photoWallImageView != null) {
						// 显示屏幕 ----> 此模块是处于即将进入可见和部分可见处理
						if ((absoluteHeight < top && ((absoluteHeight + realHeight) <= bottom) && ((absoluteHeight + realHeight) > top))
										|| ((absoluteHeight >= top) && (absoluteHeight + realHeight) <= bottom)
										|| (absoluteHeight >= top && absoluteHeight < bottom && (absoluteHeight + realHeight) >= bottom)
										|| (absoluteHeight <= top && (absoluteHeight + realHeight) >= bottom))
						{
							// The placeholder icon slots (types 1 to 3) get bundled drawables;
							// every other item downloads its URL into its image view.
							switch (iconType) {
							case 1:
								photoWallImageView.setImageResource(R.drawable.home_main_star_bg);
								break;
								
							case 2:
								photoWallImageView.setImageResource(R.drawable.home_main_style_bg);
								break;
								
							case 3:
								photoWallImageView.setImageResource(R.drawable.home_main_hot_bg);
								break;

							default:
								mMainApplication.getImageDownloader().download(url, photoWallImageView, 0);
								break;
							}
						} else {// 非显示屏幕 ----> 此模块是处于即将离开可见
							// Items outside the band have their bitmap set to null, so off-screen
							// tiles stop holding their images.
							photoWallImageView.setImageBitmap(null);// 释放图片
						}
					}
				}
			}
		}
		// 当前的Y偏移量与滚动范围
		scrollView.getScrollY();
		scrollView.getTotalVerticalScrollRange();
	}
	
	/**
	 * 显示界面
	 */
	private void initView() {
		// 初始化
		mStarWaterFallContainerLinearLayout = (LinearLayout) findViewById(R.id.llStar);
		// The three section containers must be found before setViewData, because the row builders
		// add rows to them.
		mStyleWaterFallContainerLinearLayout = (LinearLayout) findViewById(R.id.llStyle);
		mHotWaterFallContainerLinearLayout = (LinearLayout) findViewById(R.id.llHot);
		// 加载界面.
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		// 位置的容器
		mPositionLinearLayout = (LinearLayout)findViewById(R.id.llPosition);
		// 默认的图库,gBanner
		mSubjectBannerGallery = (BannerGallery)findViewById(R.id.gBanner);
		// 专题的适配器
		mHomeMainRecommendSubjectGalleryAdapter = new HomeMainRecommendSubjectGalleryAdapter(mContext);
		// The adapter stays empty until mHandler passes it the subject list.
		mSubjectBannerGallery.setAdapter(mHomeMainRecommendSubjectGalleryAdapter);
		// 设置监听器
		mSubjectBannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// 选择发生变化
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the position dots in step with the banner; the guard skips dot updates
				// while no subjects have arrived.
				if (mSubjectList != null && mSubjectList.size() > 0) {
					changePositionImage(mPositionLinearLayout, position, mSubjectList.size());
				}
			}
			// 没有选择的时候
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 点击事件
		mSubjectBannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes mSubjectList directly, since the adapter was given
				// that same list.
				Subject subject = mSubjectList.get(position);
				if (subject != null) {
					Intent intent = new Intent(mContext, SubjectDetailActivity.class);
					intent.putExtra("external_url", subject.getSubjectDetailUrl());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		// 瀑布流的容器
		mWaterFallContainer = (WaterFallScrollView) findViewById(R.id.svWaterFall);
		mWaterFallContainer.getView();
		// Only onScrollStop does any work: image loading and releasing happen when scrolling
		// stops, not during the scroll.
		mWaterFallContainer.setOnScrollListener(new WaterFallScrollView.OnScrollListener() {
			public void onTop() {
			}

			public void onScroll() {
			}

			public void onBottom() {
			}

			public void onAutoScroll(int l, int t, int oldl, int oldt) {
			}

			public void onScrollStop(WaterFallScrollView scrollView, int y) {
				// 管理图片
				managerWaterFallScrollView(scrollView, y);
			}
		});
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		// 请求公共的数据
		HomeExec.getInstance().execGetHomeCommonList(mHandler);
	}
	
	
	/**
	 * 设置数据
	 */
	private void setViewData() {

		// 添加明星项目
		ArrayList<Collocation> starCollocationList = mHomeCommon.mStarList;
		// A blank Collocation is inserted at index 0 as the star icon slot. Row 0 holds two items
		// and later rows three, so the count is 1 plus the ceiling of (size - 2) / 3.
		if (starCollocationList != null && starCollocationList.size() > 0) {
			// 放置类型的图标
			starCollocationList.add(0, new Collocation());

			// With 7 stars plus the icon, size is 8: (8 - 2) / 3 = 2, plus 1 gives 3 rows,
			// remainder 0, so rows hold 2 + 3 + 3 = 8.
			int lineCount = (starCollocationList.size() - 2) / 3;
			lineCount++;
			if ((starCollocationList.size() - 2) % 3 != 0) {// 对3取余数
				lineCount++;
			}
			// 生成行数
			initStarContainerView(lineCount);
			// 生成容器
			addStarCollocationToContainer(starCollocationList);
			// 加入到项目列表，用于管理瀑布流
			mObjectTotalList.addAll(starCollocationList);
		}
		
		// 添加风格项目
		ArrayList<CollocationCategory> styleCollocationCategoryList = mHomeCommon.mStyleList;
		// The placeholder becomes the icon in the third column of row 0; with a single style item
		// it goes after that item, at index 1, where it is built as an empty ordinary tile. Rows
		// hold three each, so the count is a ceiling division: 7 items plus the placeholder give 8,
		// 8 / 3 = 2, and remainder 2 adds a third row.
		if (styleCollocationCategoryList != null && styleCollocationCategoryList.size() > 0) {
			// 放置类型的图标
			styleCollocationCategoryList.add(Math.min(2, styleCollocationCategoryList.size()), new CollocationCategory());
			int lineCount = styleCollocationCategoryList.size() / 3;
			if (styleCollocationCategoryList.size() % 3 != 0) {// 对3取余数
				lineCount++;
			}
			// 生成行数
			initStyleContainerView(lineCount);
			// 生成容器
			addStyleCollocationCategoryToContainer(styleCollocationCategoryList);
			// 加入到项目列表，用于管理瀑布流
			mObjectTotalList.addAll(styleCollocationCategoryList);
		}
		
		// 热点的项目
		List<CollocationCategory> hotCollocationCategoryList = mHomeCommon.mHotList;
		// A blank CollocationCategory at index 0 becomes the hot icon. Rows hold three each, so 5
		// hot items plus the icon give 6, which is 2 rows; 7 would give 8, which needs 3.
		if (hotCollocationCategoryList != null && hotCollocationCategoryList.size() > 0) {
			// 放置类型的图标
			hotCollocationCategoryList.add(0, new CollocationCategory());
			int lineCount = hotCollocationCategoryList.size() / 3;
			if (hotCollocationCategoryList.size() % 3 != 0) {// 对3取余数
				lineCount++;
			}
			// 生成行数
			initHotContainerView(lineCount);
			// 生成容器
			addHotCollocationCategoryToContainer(hotCollocationCategoryList);
			// 加入到项目列表，用于管理瀑布流
			mObjectTotalList.addAll(hotCollocationCategoryList);
		}
	}
	

	/**
	 * 设置定时器
	 */
	private void setTimer() {
		// Created on the thread running mHandler's callback, so the banner runnable runs on that
		// same thread's queue.
		mTimerHandler = new Handler();
		mTimerRunnable = new Runnable() {
            public void run() {
            	// 不断的bannner循环
            	if (mTimerPosition < mBannerListSize) {
            		// With three subjects the ticks select 0, 1 and 2, then one tick only resets
            		// the position to 0, so a full cycle takes four ticks of five seconds.
            		mSubjectBannerGallery.setSelection(mTimerPosition, true);
					// 记录位置
					mTimerPosition = mTimerPosition + 1; 
            	} else {
            		mTimerPosition = 0;
            	}
            	// 继续
                mTimerHandler.postDelayed(this, 5000);
            }
        };
        // 五秒
    	mTimerHandler.postDelayed(mTimerRunnable, 5000); 
	}

	
	/**
	 * 加载位置图片
	 * 
	 * @param positionLinearLayout
	 * @param positionCount
	 */
	protected void loadPositionImage(LinearLayout positionLinearLayout, final int positionCount) {
		// 先删除
		positionLinearLayout.removeAllViews();
		// 增加
		for (int i = 0; i < positionCount; i++) {
			ImageView positionImageView = new ImageView(mContext);
			// Each dot is 10 by 10 with a 2 px margin on every side; these values are raw pixels,
			// not dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.setMargins(2, 2, 2, 2);
			positionImageView.setLayoutParams(params);// 设置布局参数
			positionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置缩放方式
			// The first dot starts orange to match the banner's initial selection of item 0.
			if (i == 0) {
				positionImageView.setImageResource(R.drawable.main_orange_bg);
			} else {
				positionImageView.setImageResource(R.drawable.main_gray_bg);
			}
			positionLinearLayout.addView(positionImageView);// 添加到容器中
		}
	}
	
	
	
	/**
	 * 改变选择的位置
	 * 
	 * @param positionLinearLayout
	 * @param selectIndex
	 * @param totalImageViewCount
	 */
	public void changePositionImage(LinearLayout positionLinearLayout, final int selectIndex, final int totalImageViewCount) {
		// 首先设置选择的背景为选中的图片
		ImageView positionImageView = (ImageView) positionLinearLayout.getChildAt(selectIndex);
		// The selected dot turns orange; the loop below turns every other dot gray.
		if (positionImageView != null) {
			positionImageView.setImageResource(R.drawable.main_orange_bg);
		}
		// 然后设置不被选中的图为之前的图片
		for (int i = 0; i < totalImageViewCount; i++) {
			if (i != selectIndex) {
				ImageView imageView = (ImageView) positionLinearLayout.getChildAt(i);
				// Relies on loadPositionImage having created totalImageViewCount dots, since each
				// index up to that count is cast and used directly.
				imageView.setImageResource(R.drawable.main_gray_bg);
			}
		}
	}

	
	
	/**
	 * Every advert code falls to the default branch, so this listener does nothing on this screen.
	 */
	public void onAdvertClick(int advertCode) {
		switch (advertCode) {
		default:
			break;
		}
	}
	
	/**
	 * Opens StarMainActivity and adds the model name as an extra only when it is neither null nor
	 * empty.
	 */
	public class StarOnClickListener implements View.OnClickListener {

		private String mModelName = "";

		public StarOnClickListener(String modelName) {
			mModelName = modelName;
		}

		public void onClick(View view) {
			Intent intent = new Intent();
			if (mModelName != null && !mModelName.equals("")) {
				intent.setClass(mContext, StarMainActivity.class);
				intent.putExtra("collocation_model_name", mModelName);
			} else {
				intent.setClass(mContext, StarMainActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Opens StyleMainActivity and adds the category name as an extra only when it is neither null
	 * nor empty.
	 */
	public class StyleOnClickListener implements View.OnClickListener {

		private String mStyleCollocationCategoryName = "";

		public StyleOnClickListener(String styleCollocationCategoryName) {
			mStyleCollocationCategoryName = styleCollocationCategoryName;
		}

		public void onClick(View view) {
			Intent intent = new Intent();
			if (mStyleCollocationCategoryName != null && !mStyleCollocationCategoryName.equals("")) {
				intent.setClass(mContext, StyleMainActivity.class);
				intent.putExtra("collocation_category_name", mStyleCollocationCategoryName);
			} else {
				intent.setClass(mContext, StyleMainActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	/**
	 * Opens HotMainActivity and adds the category name as an extra only when it is neither null
	 * nor empty.
	 */
	public class HotOnClickListener implements View.OnClickListener {

		private String mHotCollocationCategoryName = "";

		public HotOnClickListener(String hotCollocationCategoryName) {
			mHotCollocationCategoryName = hotCollocationCategoryName;
		}

		public void onClick(View view) {
			Intent intent = new Intent();
			if (mHotCollocationCategoryName != null && !mHotCollocationCategoryName.equals("")) {
				intent.setClass(mContext, HotMainActivity.class);
				intent.putExtra("collocation_category_name", mHotCollocationCategoryName);
			} else {
				intent.setClass(mContext, HotMainActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	
	/**
	 * 接受一个消息并且进行判断处理
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle homeBundle = null;
			// Only the success code fills the screen; every branch hides the loading overlay, so
			// it disappears however the request ends.
			switch (msg.what) {
			// 业务成功处理
			case NetworkAsyncCommonDefines.CONTENT_HOME_DOWNLOAD_SUCCESS:
				// 首页请求
				homeBundle = msg.getData();
				if (homeBundle != null) {
					// 数据
					mHomeCommon = homeBundle.getParcelable("home_common");
					if (mHomeCommon != null) {
						// 专题
						mSubjectList = mHomeCommon.mSubjectList;
						// The banner, dots and timer are set up only when there is at least one
						// subject; the three sections below are built either way.
						if (mSubjectList != null && mSubjectList.size() > 0) {
							// 设置数组
							mHomeMainRecommendSubjectGalleryAdapter.setSubjectList(mSubjectList);
							// 通知数据更改
							mHomeMainRecommendSubjectGalleryAdapter.notifyDataSetChanged();
							// 加载位置图片
		        	        loadPositionImage(mPositionLinearLayout, mSubjectList.size());
							// banner的列表大小
							mBannerListSize = mSubjectList.size();
		                    // 设置计时器
							setTimer();
						}
						// 设置数据
						setViewData();
						// 停止页面滚动
						mWaterFallContainer.scrollStop();
					}
				}
				// Runs even when the bundle or payload is null, so the overlay still goes away
				// when the success message carries no data.
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
				
			// 请求失败
			case NetworkAsyncCommonDefines.CONTENT_HOME_DOWNLOAD_SUCCESS_NO_DATA:
				// The no-data reply shows a maintenance toast; the error code below only hides the
				// overlay.
				mHelperUtils.showToast(mContext, "服务器正在维护,请稍后再试!");
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
				
			case NetworkAsyncCommonDefines.CONTENT_HOME_DOWNLOAD_ERROR:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			default:
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
		}
	};
	 
}
