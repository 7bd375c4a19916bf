/*
 * Pages through a star's collocations, one CommonFragment per Collocation. Each fragment gets its
 * collocation through its arguments, instantiateItem re-points reused fragments at the current
 * list, and POSITION_NONE makes a refresh rebuild every view. A page shows the collocation title,
 * picture, favourite icon and one tappable row per product. The favourite icon toggles the
 * collocation's local favourite and, for a logged-in user, also sends a like or unlike. Background
 * work reports to a shared static MyHandler, which can write a favourite flag back into its own
 * collocation list.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.common.OrdinaryCommonDefines;
import com.zalsania.model.Collocation;
import com.zalsania.model.Product;
import com.zalsania.model.StarHolder;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.ui.MainApplication;
import com.zalsania.ui.ProductDetailActivity;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.Logger;
import com.zalsania.utils.SharedPreferenceUtils;
import com.zalsania.view.TopCropImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Pager adapter with one CommonFragment page per Collocation; the page count follows the
 * collocation list, and the same product list is passed to every page.
 */
public class StarDetailFragmentAdapter extends FragmentPagerAdapter {
	
	/** Log Tag */
	private static final String TAG = StarDetailFragmentAdapter.class.getSimpleName();
	
	/**
	 * Held by reference; getItem and instantiateItem index it, so any position the pager asks for
	 * must be inside it.
	 */
	private ArrayList<Collocation> mCollocationList = null;
	/**
	 * Passed into every new page's arguments; setCollocationList and setProductList only swap
	 * references, so call notifyDataSetChanged afterwards.
	 */
	private ArrayList<Product> mProductList = null;
	
	/**
	 * Static, so every CommonFragment posts to the handler of the most recently constructed
	 * adapter.
	 */
	private static MyHandler mHandler = null;
	private static boolean isFavourite;
	
	private OnVisibleListOnClickListener mSetVisibleOnClickListener = null;
	
	public interface OnVisibleListOnClickListener {
		void onClick();
	}
	
	private Context mContext;
	private MainApplication mMainApplication = null;
	
	public void setCollocationList(ArrayList<Collocation> collocationList) {
		this.mCollocationList = collocationList;
	}
	
	public void setProductList(ArrayList<Product> productList) {
		this.mProductList = productList;
	}
	
	/**
	 * Each new adapter replaces the static handler for all pages, including those of an older
	 * adapter, and the new handler starts with no collocation list.
	 */
	public StarDetailFragmentAdapter(Context context, FragmentManager fm, ArrayList<Collocation> collocationList) {
		super(fm);
		mContext = context;
		// Replaces the shared static handler each time an adapter is built.
		mHandler = new MyHandler(this);
		this.mCollocationList = collocationList;
	}
	
	/**
	 * 获取总数
	 */
	@Override
	public int getCount() {
		//提供视图的总个数
		int count = 0;
		// A null list yields zero pages instead of failing.
		if (mCollocationList != null) {
			count = mCollocationList.size();
		}
		return count;
	}
	
	/**
	 * 设置每个显示元素
	 */
	@Override
	public Fragment getItem(int position) {
		// Runs only when the FragmentManager holds no fragment tagged for this page.
		final Collocation collocation = mCollocationList.get(position);
		// The arguments carry the shared product list, but setContentView replaces it with the
		// collocation's own list.
		CommonFragment commonFragment = CommonFragment.getInstance(position, collocation, mProductList);
		return commonFragment;
	}
	
	/**
	 * 返回POSITION_NONE，刷新时重建页面
	 */
	@Override
	public int getItemPosition(Object object){
		// Makes notifyDataSetChanged detach and re-attach every page, so each view is rebuilt from
		// the current collocation.
		return POSITION_NONE;
	}
	
	/**
	 * 获得View
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// FragmentPagerAdapter reuses a fragment it finds by tag instead of calling getItem, so
		// the collocation is reassigned here to keep a reused page in step with the current list
		// before its view is rebuilt.
		CommonFragment commonFragment = (CommonFragment)super.instantiateItem(container, position);
		// As in getItem, the position must be inside mCollocationList.
		final Collocation collocation = mCollocationList.get(position);
		commonFragment.mCurrentCollocation = collocation;
		final StarHolder starHolder = commonFragment.mStarHolder;
		// The holder is null until the page's view has been created for the first time.
		Logger.d(TAG,"starHolder:" + starHolder + " collocation:" + collocation);
		return commonFragment;
	}
	
	public void setOnVisibleListItemClickListener(OnVisibleListOnClickListener setVisibleOnClickListener) {
		this.mSetVisibleOnClickListener = setVisibleOnClickListener;
	}
	
	/**
	 * fragment
	 */
	public static class CommonFragment extends Fragment {
  		
		
		/**
		 * Taken from the application context in onCreate; it supplies the image downloader.
		 */
		private MainApplication mMainApplication = null;
  		Context mContext = null;
  		
  		private int mPosition;
  		private int mScreenWidth,mScreenHeight,mItemWidth;
  		private int mColumnCount = 3;
  		private Display mDisplay;
  		
  		//数据源
  		public Collocation mCurrentCollocation;
  		
  		/**
  		 * Replaced with a new holder each time the view is built, so rows from an earlier view are
  		 * not reused.
  		 */
  		private StarHolder mStarHolder = null;
  		private ArrayList<Product> mFragmentProductList = null;
  		
  		private ArrayList<LinearLayout> mProductLinearLayoutList;
  		
  		/**
  		 * 创建fragment
  		 * @param collocation
  		 * @return
  		 */
  		static CommonFragment getInstance(int position, Collocation collocation, ArrayList<Product> productList) {
  			// Values go into the arguments Bundle so they survive when the system re-creates the
  			// fragment; a null product list is stored and read back as null.
  			CommonFragment commonFragment = new CommonFragment();
  			// These keys must match the ones read in onCreate: "position", "collocation" and
  			// "product_list".
  			Bundle args = new Bundle();
  			args.putInt("position", position);
  			
  			args.putParcelable("collocation", collocation);
  			args.putParcelableArrayList("product_list", productList);
  			commonFragment.setArguments(args);
  			return commonFragment;
  		}
  		
  		/**
  		 * Fragment初始化
  		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mContext = getActivity();
			if (mMainApplication == null) {
				mMainApplication = (MainApplication) mContext.getApplicationContext();
			}
			// Position falls back to 0 when no arguments were set.
			mPosition =  (getArguments()!=null) ? getArguments().getInt("position") : 0;
			 
			mCurrentCollocation = getArguments().getParcelable("collocation");
			 
			// Kept only until setContentView swaps in the collocation's own list.
			mFragmentProductList = getArguments().getParcelableArrayList("product_list");
			
			mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			mScreenWidth = mDisplay.getWidth();
			mScreenHeight = mDisplay.getHeight();
			
			// Three columns share the screen width with integer division, e.g. 1080 / 3 = 360 and
			// 1081 / 3 = 360.
			mItemWidth = mScreenWidth / mColumnCount;
		
		}
		
		/**
		 * 不保存状态
		 */
		@Override
		public void onSaveInstanceState(Bundle outState) {
			
		}
		
		/**
		 * 显示fragment对应的View
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			// Not attached here; the pager adds the returned view itself.
			View convertView = inflater.inflate(R.layout.star_detail_item, container, false);
			// The holder must be stored before setContentView, because addProduct appends rows to
			// its product layout.
			mStarHolder = getContentView(convertView);
			setContentView(mStarHolder);
			return convertView;

		}
		
		/**
		 * Activity初始化方法
		 */
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}
		
		/**
		 * 获取ContentView
		 * @param convertView
		 * @return
		 */
		public StarHolder getContentView(View convertView) {
			// The holder is final so that the favourite click listener can capture it and reach
			// its icon.
			final StarHolder starHolder = new StarHolder();
			// Views are found once by id; each must exist in star_detail_item, since they are used
			// without null checks.
			starHolder.mStarCollocationTitleTextView = (TextView) convertView.findViewById(R.id.tvStarTitle);
			starHolder.mStarCollocationPictureTopCropImageView = (TopCropImageView) convertView.findViewById(R.id.imgStarCollocationPicture);
			starHolder.mFavouriteImageView = (ImageView) convertView.findViewById(R.id.imgFavourite);
			starHolder.mFavouriteImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Login state is read at click time, so a login after the page was built is
					// honoured.
					boolean isLogin = SharedPreferenceUtils.getInstance().getOwnerIsLogin(mContext);
					// favouriteProduct toggles from the collocation's stored flag, not from the
					// icon; the shown code always changes the two together.
					favouriteProduct(isLogin, false, starHolder.mFavouriteImageView);
				}
			});
			// Products are appended here by addProduct, one row each.
			starHolder.mSingleProductLinearLayout = (LinearLayout) convertView.findViewById(R.id.llSingleProduct);
	
			
			return starHolder;
		}

		/**
		 * 填充ContentView
		 * @param starHolder
		 */
		public void setContentView(StarHolder starHolder) {
			//潮搭名称
			if (mCurrentCollocation.getCollocationName() != null) {
				// The name is shown as given; only null hides the title, whereas the product pager
				// also hides the text "null".
				starHolder.mStarCollocationTitleTextView.setText(mCurrentCollocation.getCollocationName());
			} else {
				// GONE also frees the title's space. The view is newly inflated each time, so a
				// later collocation with a name is not left hidden.
				starHolder.mStarCollocationTitleTextView.setVisibility(View.GONE);
			}
			
			
			String url = mCurrentCollocation.getCollocationImageUrl();
			// The picture goes through the application's shared downloader.
			mMainApplication.getImageDownloader().download(url, starHolder.mStarCollocationPictureTopCropImageView, 0);
			
			// The icon reflects the flag stored in the collocation when the view is built;
			// favouriteProduct then keeps the icon and the flag in step.
			boolean isFavourite = mCurrentCollocation.getIsFavourite();
			
			if (isFavourite) {
				starHolder.mFavouriteImageView.setImageResource(R.drawable.favourite_selected_bg);
			} else {
				starHolder.mFavouriteImageView.setImageResource(R.drawable.favourite_default_bg);
			}
			
			// Products come from the collocation; a null or empty list adds no rows.
			mFragmentProductList = mCurrentCollocation.getProductList();
			if (mFragmentProductList != null && mFragmentProductList.size() > 0) {
				setProductContentView(mFragmentProductList);
			}
			
		}
	
		/**
  		 * 收藏商品调用
  		 * @param favouriteSimpleImageView
  		 */
  		public void favouriteProduct(boolean isLogin, boolean isOwnerLogin, ImageView favouriteSimpleImageView) {
  			
  			// Toggles the favourite. The flag, icon, local favourite and image copy change at once
  			// whether or not the user is logged in; the like request is sent only when logged in,
  			// with 1 for like and 0 for unlike.
  			if (mCurrentCollocation.getIsFavourite()) {
  				// The flag and the icon change before any of the calls below are made.
  				mCurrentCollocation.setIsFavourite(false);
  				mCurrentCollocation.setCollocationCategoryId(2L);
  				favouriteSimpleImageView.setImageResource(R.drawable.favourite_default_bg);
  				// Local removal and picture deletion report to the shared static handler, which
  				// belongs to the adapter built most recently before this call.
  				CommonExec.getInstance(mContext).execDeleteLocalFavouriteByCollocation(mHandler, mCurrentCollocation);
  				// The stored picture is found by the collocation's image URL, the same URL the add
  				// branch copies from.
  				HelperUtils.getInstance().deletePictureByFilePath(mContext, mHandler, mCurrentCollocation.getCollocationImageUrl());
  				if (isLogin) {
  					//取消喜欢潮搭
  			  		int itemType = OrdinaryCommonDefines.COLLOCATION_TYPE_ID;
  			  		// The long ids are narrowed to int, so only their low 32 bits are sent.
  			  		int objectId =  (int) mCurrentCollocation.getCollocationId();
  			  		// The user id comes from the last stored owner id, read at click time.
  			  		int userId = (int) SharedPreferenceUtils.getInstance().getOwnerLastUserID(mContext);
  			  		CommonExec.getInstance(mContext).execItemLike(mHandler, itemType, objectId, userId, 0);
  				}
  		  		// The toast is shown whether or not the user is logged in.
  		  		HelperUtils.getInstance().showToast(mContext, "您已取消收藏!");
  			} else {
  				mCurrentCollocation.setIsFavourite(true);
  		  		favouriteSimpleImageView.setImageResource(R.drawable.favourite_selected_bg);
  		  		mCurrentCollocation.setCollocationCategoryId(2L);
  		  		// Mirrors the removal branch: the collocation is saved locally and its picture
  		  		// copied, with results sent to the shared handler.
  		  		CommonExec.getInstance(mContext).execAddLocalFavouriteByCollocation(mHandler, mCurrentCollocation);
  		  		HelperUtils.getInstance().copyPictureByFilePath(mHandler, mCurrentCollocation.getCollocationImageUrl());
  		  		if (isLogin) {
  			  		//喜欢
  			  		int itemType = OrdinaryCommonDefines.COLLOCATION_TYPE_ID;
  			  		int objectId =  (int) mCurrentCollocation.getCollocationId();
  			  		int userId = (int) SharedPreferenceUtils.getInstance().getOwnerLastUserID(mContext);
  			  		CommonExec.getInstance(mContext).execItemLike(mHandler, itemType, objectId, userId, 1);
  				}
  		  		HelperUtils.getInstance().showToast(mContext, "已收藏");
  			}
			
  		}
		
		/**
		 * 绘制商品
		 * @param productList
		 */
		public void setProductContentView(final ArrayList<Product> productList) {
			
			// Null entries are skipped; rows are appended in list order.
			for (final Product product : productList) {
				if (product == null) {
					continue;
				}
				// The whole list, null entries included, is handed to every row, so the detail
				// screen gets the same list.
				addProduct(product, productList);
			}
			
		}
		
		private void addProduct(final Product product,final ArrayList<Product> productList) {
			// With a null root, layout attributes on the row's root are ignored and the
			// LinearLayout applies its defaults.
			RelativeLayout productItemRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.star_detail_list_item, null);
			// Each row has its own image view, and a click listener bound to its own product.
			ImageView productImageView = (ImageView) productItemRelativeLayout.findViewById(R.id.imgSingleProduct);
			// Requests the medium-size image, e.g. ".../tid/12.jpg" becomes
			// ".../size/m/tid/12.jpg"; every occurrence is replaced, and a URL without "/tid/"
			// stays unchanged.
			String url = product.getProductImageUrl().replace("/tid/", "/size/m/tid/");
			// The downloader fetches the medium-size URL, and CENTER_CROP fills the row's image
			// view.
			mMainApplication.getImageDownloader().download(url, productImageView, ImageView.ScaleType.CENTER_CROP);
			
			productImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ProductDetailActivity.class);
					//进入商品详情需要当前界面的商品列表
					intent.putParcelableArrayListExtra("product_list", productList);
					//商品的id
					intent.putExtra("product_id", product.getProductId());
					//商品的配置类型
					intent.putExtra("product_category_id",product.getProductCategoryId());
					// If a ProductDetailActivity is already in the task, CLEAR_TOP brings it
					// forward and finishes the activities above it instead of stacking another.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Started from the activity context saved in onCreate; NEW_TASK also allows
					// starting from a non-activity context.
					mContext.startActivity(intent);
				}
			});
			
			// Rows are appended in call order, below any rows already in the layout.
			mStarHolder.mSingleProductLinearLayout.addView(productItemRelativeLayout);
		}
		
		
  	
	}
  	
	/**
	 * Holds the adapter weakly so queued messages do not keep it alive.
	 */
	static class MyHandler extends Handler {
		WeakReference<StarDetailFragmentAdapter> mAdapter;
		private ArrayList<Collocation> mCollocationHandlerList = null;
		
		/**
		 * Replaces the list the handler writes favourite flags into; the list is not copied.
		 */
		public void setCollocationList(ArrayList<Collocation> collocationList) {
			mCollocationHandlerList = collocationList;
		}
		
		MyHandler(StarDetailFragmentAdapter adapter) {
			mAdapter = new WeakReference<StarDetailFragmentAdapter>(adapter);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// This may be null once the adapter has been collected; case 66 does not use it.
			StarDetailFragmentAdapter theAdapter = mAdapter.get();
			switch (msg.what) {
			// Only this message type is handled; every other what value is ignored.
			case 66:
				// The bundle carries the flag and the collocation's position in the handler's
				// list.
				Bundle isFavouriteBundle = msg.getData();
				// getData never returns null; an empty bundle reads as not favourite at position
				// 0.
				if (isFavouriteBundle != null) {
					// The flag is also stored in the static isFavourite field before the list
					// entry is updated.
					isFavourite = isFavouriteBundle.getBoolean("collocation_is_favourite");
					int position = isFavouriteBundle.getInt("collocation_position");
					// setCollocationList must have been called, and the position must be in range,
					// or this throws.
					mCollocationHandlerList.get(position).setIsFavourite(isFavourite);
				}
				break;
			default:
				break;
			}
		}
	}
	
}
