/*
 * Shows a list of collocations as ViewPager pages, one fragment per list entry. Each page shows
 * the collocation's title, description, picture and favourite state, a three-column grid of
 * product thumbnails, and a popup for sharing through the Sina or Tencent screens. Favourite
 * toggles are handed to CommonExec and HelperUtils together with the static handler. A handler
 * message with what 5 carries a product list and a position; it stores those products on the
 * matching collocation and calls notifyDataSetChanged. Because getItemPosition answers
 * POSITION_NONE, that call makes the pager instantiate its pages again, and instantiateItem then
 * binds the collocation and redraws the product grid.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.model.Collocation;
import com.zalsania.model.CollocationHolder;
import com.zalsania.model.Product;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.ui.MainApplication;
import com.zalsania.ui.ProductDetailActivity;
import com.zalsania.ui.SinaLoginActivity;
import com.zalsania.ui.SinaShareActivity;
import com.zalsania.ui.TencentLoginActivity;
import com.zalsania.ui.TencentShareActivity;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.Logger;
import com.zalsania.utils.SharedPreferenceUtils;
import com.zalsania.view.PhotoWallImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Pager adapter with one CommonFragment page per entry of mCollocationList; the handler keeps its
 * own reference to the same list so handler updates land on the objects the pages show.
 */
public class StyleCollocationDetailFragmentAdapter extends FragmentPagerAdapter {


	private static final String TAG = StyleCollocationDetailFragmentAdapter.class.getSimpleName();
	/**
	 * Static and replaced by every constructor call, so fragments from any adapter instance pass
	 * along the handler of the adapter built most recently, and case 5 reads that adapter's list.
	 */
	static private MyHandler mHandler = null;
	private ArrayList<Collocation> mCollocationList = null;
	private int mCurrentPosition = 0;

	public StyleCollocationDetailFragmentAdapter(Context context, FragmentManager fm, ArrayList<Collocation> listItems) {
		super(fm);
		mHandler = new MyHandler(this);
		mCollocationList =listItems;
		mHandler.setCollocationList(mCollocationList);
		
	}

	public void setCollocationList(ArrayList<Collocation> listItems){
		mCollocationList=listItems;
		// handleMessage case 5 indexes this list by position, so the handler gets each new list,
		// as it gets the constructor's.
		mHandler.setCollocationList(mCollocationList);
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero pages instead of failing.
		return (mCollocationList!=null) ? mCollocationList.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for this
		// position; a fragment that already exists comes back through instantiateItem without
		// passing here.
		Collocation collocationDetail = mCollocationList.get(position);
		CommonFragment f = CommonFragment.getInstance(position, collocationDetail);
		return f;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The super call either returns the fragment already attached for this position or adds
		// the one from getItem, so the cast holds for every page this adapter makes.
		CommonFragment fragment = (CommonFragment) super.instantiateItem(container, position);
		Collocation collocationDetail = mCollocationList.get(position);
		// Rebinds on every call, so a reused fragment picks up the current list entry after
		// notifyDataSetChanged, for example products added by handler case 5.
		fragment.mCurrentCollocation = collocationDetail;
		CollocationHolder collocationHolder = fragment.mCollocationHolder;
		ArrayList<Product> productList = collocationDetail.getProductList();
		Logger.d(TAG, "collocationHolder:" + collocationHolder + " productList:"
				+ (productList!=null ? productList.size() : "null" ));
		// The holder stays null until onCreateView has run; a fragment with no view yet draws its
		// products in setContentView instead.
		if( collocationHolder != null && productList != null && productList.size() > 0 ){
			fragment.setProductContentView(productList, collocationHolder);
		}
		return fragment;
	}

	
	//刷新界面
	@Override
	public int getItemPosition(Object object) {
	    // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager run
	    // instantiateItem again for the pages it keeps.
	    return POSITION_NONE;
	}


	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	/**
	 * Page for one collocation; its arguments carry the position and the collocation, and the
	 * adapter can overwrite mCurrentCollocation and redraw the products through
	 * mCollocationHolder.
	 */
	public static class CommonFragment extends Fragment {
		private int mPosition;
		public Collocation mCurrentCollocation;
		private MainApplication mMainApplication = null;
		Context mContext = null;
		/**
		 * Number of product columns; it sets both mItemWidth and how many column layouts
		 * initContainerView builds.
		 */
		private int mColumnCount = 3;

		private CollocationHolder mCollocationHolder = null;
		private int mItemWidth;

		private Display mDisplay;
		private int mScreenWidth;
		private int mScreenHeight;
		private ArrayList<LinearLayout> mProductLinearLayoutList;
		PopupWindow chooseShareStylePWindow = null;
		
		SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils();

		/**
		 * Puts the position and the parcelable collocation into the arguments, which onCreate
		 * reads back.
		 */
		static CommonFragment getInstance(int position, Collocation collocation) {
			CommonFragment f = new CommonFragment();

			Bundle args = new Bundle();
			args.putInt("position", position);
			args.putParcelable("collocation", collocation);
			f.setArguments(args);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			mContext = getActivity();

			if (mMainApplication == null) {
				mMainApplication = (MainApplication) mContext.getApplicationContext();
			}

			mPosition = getArguments() != null ? getArguments().getInt("position") : 0;
			mCurrentCollocation = getArguments().getParcelable("collocation");

			mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			mScreenWidth = mDisplay.getWidth();
			mScreenHeight = mDisplay.getHeight();

			// Integer division: a screen 1080 px wide gives 360 px per column, and a width of 1000
			// gives 333, leaving 1 px unused.
			mItemWidth = mScreenWidth / mColumnCount;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			View v = inflater.inflate(R.layout.style_main_viewpager_detail_item,
					container, false);
			
			// Kept in a field so the adapter's instantiateItem can redraw the product grid on this
			// same view later.
			mCollocationHolder = getContentView(v);
			setContentView(mCollocationHolder);


			return v;
		}

		public CollocationHolder getContentView(View v) {
			CollocationHolder collocationHolder = new CollocationHolder();

			collocationHolder.mCollocationTitleTextView = (TextView) v.findViewById(R.id.tvCollocationTitle);
			collocationHolder.mCollocationDescTextView = (TextView) v.findViewById(R.id.tvCollocationDesc);
			collocationHolder.mCollocationPictureImageView = (ImageView) v
					.findViewById(R.id.imgCollocationPicture);
			collocationHolder.mCollocationFavouriteSimpleImageView = (ImageView) v
					.findViewById(R.id.imgFavouriteSimple);
			collocationHolder.mCollocationFavouriteComplicatedImageView = (ImageView) v
					.findViewById(R.id.imgFavouriteComplicated);
			collocationHolder.mCollocationFavouriteComplicatedLinearLayout = (LinearLayout) v
					.findViewById(R.id.llFavouriteComplicated);
			collocationHolder.mCollocationCommentImageView = (ImageView) v
					.findViewById(R.id.imgComment);
			collocationHolder.mCollocationCommentLinearLayout = (LinearLayout) v
					.findViewById(R.id.llComment);
			collocationHolder.mCollocationShareImageView = (ImageView) v.findViewById(R.id.imgShare);
			collocationHolder.mCollocationShareLinearLayout = (LinearLayout) v
					.findViewById(R.id.llShare);

			collocationHolder.mCollocationBeforeRelativeLayout = (RelativeLayout) v
					.findViewById(R.id.rlCollocationBefore);
			collocationHolder.mCollocationAfterRelativeLayout = (RelativeLayout) v
					.findViewById(R.id.rlCollocationAfter);
			
			
			collocationHolder.mCollocationActionLinearLayout = (LinearLayout) v
					.findViewById(R.id.llCollocationAction);
			
			collocationHolder.mCollocationRelevantLinearLayout = (LinearLayout) v
					.findViewById(R.id.llCollocationRelevant);
			
			collocationHolder.mCollocationScrollView=(ScrollView)v.findViewById(R.id.svContent);
			
			return collocationHolder;
		}
		public void setContentView(final CollocationHolder collocationHolder)
		{
		
		
			
			
			// With no collocation the inflated views keep their layout defaults and get no click
			// listeners.
			if (mCurrentCollocation != null) {
				collocationHolder.mCollocationTitleTextView.setText(mCurrentCollocation.getCollocationName());
				collocationHolder.mCollocationDescTextView.setText(mCurrentCollocation.getCollocationDesc());
				boolean isFavourite = mCurrentCollocation.getIsFavourite();
				if(isFavourite){
					collocationHolder.mCollocationFavouriteComplicatedImageView.setImageResource(R.drawable.favourite_selected_bg);
				}else{
					collocationHolder.mCollocationFavouriteComplicatedImageView.setImageResource(R.drawable.favourite_default_bg);
				}
				
				String url = mCurrentCollocation.getCollocationImageUrl();

				// The picture is loaded through the application's shared image downloader, cropped
				// to fill the view.
				mMainApplication.getImageDownloader().download(url, collocationHolder.mCollocationPictureImageView,ScaleType.CENTER_CROP);
				
				collocationHolder.mCollocationPictureImageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// ScrollView clamps scrollTo to its content, so this moves down by about
						// one visible height; a view 800 px high scrolls to y 800 or to the
						// bottom, whichever is nearer.
						int w = collocationHolder.mCollocationScrollView.getWidth();  
				        int h = collocationHolder.mCollocationScrollView.getHeight();  
				        collocationHolder.mCollocationScrollView.scrollTo(w, h);  
					}
				});
				collocationHolder.mCollocationFavouriteComplicatedLinearLayout
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The holder's favourite icon is passed in so favouriteProduct can
								// swap it to match the new state.
								favouriteProduct(false,false,collocationHolder.mCollocationFavouriteComplicatedImageView);
							}
						});
				collocationHolder.mCollocationCommentLinearLayout
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
				collocationHolder.mCollocationShareLinearLayout
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String fileName;
								String shareContent;
								Intent intent;
								String title = mCurrentCollocation.getCollocationName();
								String sourceUrl = mCurrentCollocation.getCollocationImageUrl();
								fileName = HelperUtils.getInstance()
										.convertUrlToFileName(sourceUrl);
								String sourceLocalUrl = PathCommonDefines.PHOTOCACHE_FOLDER
										+ File.separator
										+ fileName;
								shareContent = "【" + title + sourceUrl + "】(分享自@示例账号   " +getString(R.string.app_name)+"安卓版)";
								intent = new Intent(Intent.ACTION_SEND);
								intent.setType("image/png");
								File f = new File(sourceLocalUrl);
								Uri u = Uri.fromFile(f);
								intent.putExtra("share_image_url", u);
								intent.putExtra("share_content", shareContent);
								// getPopupWindow builds the window on the first click; if one
								// already exists it dismisses it, and the next line shows that
								// same window again, anchored below the share row.
								getPopupWindow(); // 初始化PopupWindow


								chooseShareStylePWindow.showAsDropDown(v);
							}
						});
				ArrayList<Product> productList = mCurrentCollocation.getProductList();
				if( productList != null && productList.size() > 0 ){
					setProductContentView(productList, collocationHolder);
				}
			}
		}

	


		
		
		/**
		 * 收藏Collocation
		 * @param isLogin 是否登录
		 * @param isOwnerLogin 是否为自己登陆
		 */
		public void favouriteProduct(boolean isLogin,boolean isOwnerLogin,ImageView collocationFavouriteComplicatedImageView) {

			// Toggle: the flag, the icon, the local favourite store, the copy of the picture and
			// the toast all change together, in either direction.
			if(mCurrentCollocation.getIsFavourite()){//如果已收藏，再次点击，取消收藏----删除操作
				mCurrentCollocation.setIsFavourite(false);
				collocationFavouriteComplicatedImageView.setImageResource(R.drawable.favourite_default_bg);
				CommonExec.getInstance(mContext).execDeleteLocalFavouriteByCollocation(
						mHandler, mCurrentCollocation);
				HelperUtils.getInstance().deletePictureByFilePath(mContext, mHandler, mCurrentCollocation.getCollocationImageUrl());
				HelperUtils.getInstance().showToast(mContext, "您已取消收藏!");
			}else{
					mCurrentCollocation.setIsFavourite(true);
					// The category id is set to 1 before the collocation is stored as a local
					// favourite.
					mCurrentCollocation.setCollocationCategoryId(1L);
					collocationFavouriteComplicatedImageView.setImageResource(R.drawable.favourite_selected_bg);
					CommonExec.getInstance(mContext).execAddLocalFavouriteByCollocation(mHandler, mCurrentCollocation);
					HelperUtils.getInstance().copyPictureByFilePath(mHandler, mCurrentCollocation.getCollocationImageUrl());
					HelperUtils.getInstance().showToast(mContext, "已收藏");
			}
		}
		
		
		
		
		/**
		 * Lays products out round-robin: seven products go to columns 0, 1, 2, 0, 1, 2, 0, each
		 * column being a vertical stack.
		 */
		public void setProductContentView(ArrayList<Product> productList, CollocationHolder collocationHolder) {

			initContainerView(collocationHolder);

			int columnIndex = 0;

			// append to dest column
			for (Product product : productList) {
				// Wraps back to the first column once every column has received a product.
				if (columnIndex >= mColumnCount)
					columnIndex = 0;

				// A null product is skipped but still uses up its column turn: for A, null, B, C,
				// A goes to column 0, B to column 2 and C to column 0.
				if (product != null) {
				addProduct(product, columnIndex, productList);
				}
				columnIndex++;
			}

		}
		public void initContainerView(CollocationHolder collocationHolder) {
			// Each call replaces the relevant layout's columns with mColumnCount new ones, which
			// addProduct fills.
			mProductLinearLayoutList = new ArrayList<LinearLayout>();
			collocationHolder.mCollocationRelevantLinearLayout.removeAllViews();

			for (int i = 0; i < mColumnCount; i++) {
				LinearLayout itemLayout = new LinearLayout(mContext);
				LayoutParams itemParam = new LayoutParams(mItemWidth, LayoutParams.WRAP_CONTENT);
				itemLayout.setPadding(1, 0, 1, 0);
				itemLayout.setOrientation(LinearLayout.VERTICAL);
				itemLayout.setLayoutParams(itemParam);

				mProductLinearLayoutList.add(itemLayout);
				collocationHolder.mCollocationRelevantLinearLayout.addView(itemLayout);
			}
		}
		/**
		 * Inflates one square thumbnail, starts its image download, and appends it to the chosen
		 * column; initContainerView must have run first so mProductLinearLayoutList has that
		 * column.
		 */
		private void addProduct(final Product product, int columnIndex, final ArrayList<Product> productList) {

			RelativeLayout productItemRelativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.style_main_list_item_product_item, null);
			PhotoWallImageView productImageView = (PhotoWallImageView) productItemRelativeLayout.findViewById(R.id.imgPhotoWall);

			int width = mItemWidth - HelperUtils.dip2px(mContext, 0.0F);
			// Height equals width, so each thumbnail is square at about one column's width.
			int height = width;

			LayoutParams param = new LayoutParams(width, height);
			productItemRelativeLayout.setLayoutParams(param);
			productImageView.setImageViewSize(width, height);

			// Every occurrence of "/tid/" in the URL gets "/size/m/" put in front of it; a URL
			// without "/tid/" is downloaded as it is.
			String url = product.getProductImageUrl().replace("/tid/", "/size/m/tid/");
			mMainApplication.getImageDownloader().download(url, productImageView, ScaleType.CENTER_CROP);

			productImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ProductDetailActivity.class);
					// The detail screen gets the whole product list together with the id and
					// category id of the product that was tapped.
					intent.putParcelableArrayListExtra("product_list",productList);
					intent.putExtra("product_id", product.getProductId());
					intent.putExtra("product_category_id", product.getProductCategoryId());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			
			// The column index stays below mColumnCount because setProductContentView wraps it to
			// zero.
			mProductLinearLayoutList.get(columnIndex).addView(productItemRelativeLayout);
		}
		
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
		}


		
		protected void initPopupWindow(){		
			View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.sharechoosepopwindow, null, false);  
			// A 200 by 150 pixel focusable popup; its reference is stored in
			// chooseShareStylePWindow, which the touch handler clears and getPopupWindow checks.
			chooseShareStylePWindow = new PopupWindow(popupWindowView,200,150, true);
			popupWindowView.setOnTouchListener(new OnTouchListener() {
				

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A touch that reaches the popup's root view closes the popup and clears the
					// field, so the next share click builds a new window.
					if (chooseShareStylePWindow != null && chooseShareStylePWindow.isShowing()) {  
						 chooseShareStylePWindow.dismiss(); // 关闭
						 chooseShareStylePWindow= null;

				 	}  
					// Returning false leaves the touch event unconsumed.
					return false;
				}
			});
			RelativeLayout chooseSina = (RelativeLayout)popupWindowView.findViewById(R.id.rlChooseSina);
			RelativeLayout chooseTencent = (RelativeLayout)popupWindowView.findViewById(R.id.rlChooseTecent);
			chooseSina.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					
					
					// The saved Sina login flag picks the screen: the share activity if logged in,
					// otherwise the login activity, and both get the same extras.
					if(sharedPreferenceUtils.getSinaIsLogin(getActivity())){
						Intent intent = new Intent(getActivity(),SinaShareActivity.class);
						String title = mCurrentCollocation.getCollocationName();
						String sourceUrl = mCurrentCollocation.getCollocationImageUrl();
						String shareContent = "【" + title + sourceUrl + "】(分享自@示例账号   " +getString(R.string.app_name)+"安卓版)";
						intent.setType("image/png");
						// These screens get the remote image URL as a string, not the local file
						// Uri built in the share row's click handler.
						intent.putExtra("share_image_url", sourceUrl);
						intent.putExtra("share_content", shareContent);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),SinaLoginActivity.class);
						String title = mCurrentCollocation.getCollocationName();
						String sourceUrl = mCurrentCollocation.getCollocationImageUrl();
						String shareContent = "【" + title + sourceUrl + "】(分享自@示例账号   " +getString(R.string.app_name)+"安卓版)";
						intent.setType("image/png");
						intent.putExtra("share_image_url", sourceUrl);
						intent.putExtra("share_content", shareContent);
						startActivity(intent);
					}
					
				
					// Dismissing here keeps the field set, so the next share click finds the
					// existing window and shows it again.
					chooseShareStylePWindow.dismiss();
				
				}
			});
			
			chooseTencent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					
					
					// Same choice for Tencent as for Sina above: the share screen when logged in,
					// otherwise the login screen, with identical extras.
					if(sharedPreferenceUtils.getTencentIsLogin(getActivity())){
						Intent intent = new Intent(getActivity(),TencentShareActivity.class);
						String title = mCurrentCollocation.getCollocationName();
						String sourceUrl = mCurrentCollocation.getCollocationImageUrl();
						String shareContent = "【" + title + sourceUrl + "】(分享自@示例账号   " +getString(R.string.app_name)+"安卓版)";
						intent.setType("image/png");
						intent.putExtra("share_image_url", sourceUrl);
						intent.putExtra("share_content", shareContent);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),TencentLoginActivity.class);
						String title = mCurrentCollocation.getCollocationName();
						String sourceUrl = mCurrentCollocation.getCollocationImageUrl();
						String shareContent = "【" + title + sourceUrl + "】(分享自@示例账号   " +getString(R.string.app_name)+"安卓版)";
						intent.setType("image/png");
						intent.putExtra("share_image_url", sourceUrl);
						intent.putExtra("share_content", shareContent);
						startActivity(intent);
					}
					
				
					chooseShareStylePWindow.dismiss();
				
				}
			});
		}
		
		/**
		 * Builds the popup if none exists; otherwise it only dismisses the existing one and leaves
		 * the field in place.
		 */
		final void getPopupWindow() {  
			if (null != chooseShareStylePWindow) {  
				chooseShareStylePWindow.dismiss();  
				return;  
			} else {  
				initPopupWindow();  
			}  
		}



	}
	
	/**
	 * Static nested class, so pending messages hold no implicit reference to an adapter; the
	 * adapter is reached only through the weak reference.
	 */
	static class MyHandler extends Handler {

		/**
		 * The adapter can be collected while messages are still queued; handleMessage then finds
		 * null here.
		 */
		WeakReference<StyleCollocationDetailFragmentAdapter> mAdapter;
		private ArrayList<Collocation> mCollocationHandlerList = null;


		MyHandler(StyleCollocationDetailFragmentAdapter adapter) {
			mAdapter = new WeakReference<StyleCollocationDetailFragmentAdapter>(adapter);
		}

		/**
		 * Receives the adapter's list object itself, so changes made in case 5 show up in the
		 * pages the adapter builds.
		 */
		public void setCollocationList(ArrayList<Collocation> collocationList){
			mCollocationHandlerList = collocationList;
		}

		@Override
		public void handleMessage(Message msg) {
			
			StyleCollocationDetailFragmentAdapter adapter = mAdapter.get();
			
			switch (msg.what) {
			case 5:
			{
					Bundle bundle = msg.getData();
				
					// A queued answer for an adapter that is gone has nothing left to update.
					if( bundle != null && adapter != null ){
	                    ArrayList<Product> productList = bundle.getParcelableArrayList("product_list");
	                    int position = bundle.getInt( "collocation_position" );
	                    // The position taken from the message must lie within this list, or get
	                    // throws IndexOutOfBoundsException.
	                    Collocation collocation = mCollocationHandlerList.get(position);
	                    collocation.setProductList(productList);
						// With POSITION_NONE in place this makes the pager instantiate its pages
						// again, and instantiateItem then redraws the products just stored.
						adapter.notifyDataSetChanged();
					}
				
				break;
			}
			
			}

		}

	}

	
}
