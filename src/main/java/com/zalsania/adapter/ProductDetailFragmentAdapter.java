/*
 * Pages through products, one fragment per product. The adapter hands each position's Product to a
 * CommonFragment through its arguments. The fragment reads them back in onCreate, builds a
 * ProductHolder from the inflated layout in onCreateView and fills the title, picture and price
 * from the product. Tapping the buy area opens ProductBuyActivity with the product's wap detail
 * URL.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zalsania.model.Product;
import com.zalsania.model.ProductHolder;
import com.zalsania.ui.MainApplication;
import com.zalsania.ui.ProductBuyActivity;
import com.zalsania.view.SingleItemImageView;

import java.util.ArrayList;

/**
 * 商品详情界面的适配器，每个商品对应一个CommonFragment
 * 
 */
public class ProductDetailFragmentAdapter extends FragmentPagerAdapter {

	private static final String TAG = ProductDetailFragmentAdapter.class
			.getSimpleName();
	/**
	 * Held by reference, not copied; the pager reads its size for the page count.
	 */
	private ArrayList<Product> mProductList = null;
	private Context mContext = null;
	boolean isFavourite = false;

	public ProductDetailFragmentAdapter(Context context,
			FragmentManager fragmentManager, ArrayList<Product> productList) {
		super(fragmentManager);
		this.mContext = context;
		this.mProductList = productList;
	}

	/**
	 * Only swaps the reference. The pager learns of it after notifyDataSetChanged, and because
	 * getItemPosition keeps its default, pages the FragmentManager already holds keep the product
	 * from their arguments.
	 */
	public void setProductList(ArrayList<Product> productList) {
		this.mProductList = productList;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return mProductList != null ? mProductList.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		// Called only when the pager holds no fragment for this position; the position must be
		// within the list.
		Product product = mProductList.get(position);
		CommonFragment commonFragment = CommonFragment.getInstance(position,
				product);
		return commonFragment;
	}

	public static class CommonFragment extends Fragment {

		private int mPosition;
		/**
		 * Read from the arguments in onCreate; setProductData uses it, and the buy click reads it
		 * at tap time.
		 */
		public Product mCurrentProduct;
		private MainApplication mMainApplication = null;
		private Display mDisplay;
		private int mScreenWidth;
		private int mScreenHeight;
		Context mContext = null;
		private int mItemWidth;
		private int mColumnCount = 3;
		private ProductHolder mProductHolder = null;

		/**
		 * Each page is built from a Bundle so the FragmentManager can recreate it with the same
		 * position and product. The keys "position" and "product" must match the ones read in
		 * onCreate.
		 */
		static CommonFragment getInstance(int position, Product product) {
			CommonFragment commonFragment = new CommonFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putParcelable("product", product);
			commonFragment.setArguments(bundle);
			return commonFragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mContext = getActivity();
			mPosition = getArguments() != null ? getArguments().getInt(
					"position") : 0;
			// Reads the key getInstance wrote; if the arguments hold no product this is null, and
			// setProductData then fills nothing.
			mCurrentProduct = getArguments().getParcelable("product");
			if (mMainApplication == null) {
				// The application object supplies the shared image downloader used for the
				// picture.
				mMainApplication = (MainApplication) mContext
						.getApplicationContext();
			}
			mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			mScreenWidth = mDisplay.getWidth();
			mScreenHeight = mDisplay.getHeight();
			// Integer division into three columns; a 1080-pixel-wide screen gives 360.
			mItemWidth = mScreenWidth / mColumnCount;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.product_detail_item,
					container, false);
			// The holder must be stored in mProductHolder before setContentView, because
			// setProductData reads the field and not its argument.
			mProductHolder = getContentView(view);
			setContentView(mProductHolder);
			// The returned view is not attached to container; the pager adds it itself.
			return view;
		}

		public ProductHolder getContentView(View view) {
			// Each view is looked up once by id; the ids must exist in product_detail_item,
			// because the later setText and setVisibility calls use them without null checks.
			ProductHolder productHolder = new ProductHolder();
			productHolder.mRlProductTitle = (RelativeLayout) view
					.findViewById(R.id.rlProductTitle);
			productHolder.mTitleTextView = (TextView) view
					.findViewById(R.id.tvProductTitle);
			productHolder.mPictureImageView = (SingleItemImageView) view
					.findViewById(R.id.imgProductPicture);
			productHolder.mBuyTextView = (TextView) view
					.findViewById(R.id.tvProductBuy);
			productHolder.mProductBuyLinearLayout = (LinearLayout) view
					.findViewById(R.id.llProductBuy);
			productHolder.mProductBuyLinearLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The product's wap detail URL is passed to ProductBuyActivity under
							// "external_url".
							Intent intent = new Intent(mContext,
									ProductBuyActivity.class);
							intent.putExtra("external_url",
									mCurrentProduct.getProductWapDetailUrl());
							// With CLEAR_TOP, if a ProductBuyActivity is already in the task, the
							// activities above it are finished rather than another one being
							// stacked on top.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
			return productHolder;
		}

		public void setContentView(ProductHolder productHolder) {
			setProductData();
		}

		private void setProductData() {
			// With no product every view keeps its layout defaults, but the buy click listener
			// from getContentView is still attached.
			if (mCurrentProduct != null) {
				String title = mCurrentProduct.getProductName();
				// A missing name or the literal text "null" hides the title bar. INVISIBLE keeps
				// its space, so the picture does not shift.
				if (title != null && !title.equals("null")) {
					mProductHolder.mRlProductTitle.setVisibility(View.VISIBLE);
					mProductHolder.mTitleTextView.setText(title);
				} else {
					mProductHolder.mRlProductTitle.setVisibility(View.INVISIBLE);
					mProductHolder.mTitleTextView.setText("");
				}
				String url = mCurrentProduct.getProductImageUrl();
				// The picture is fetched by the application's shared downloader and cropped to
				// fill the view.
				mMainApplication.getImageDownloader().download(url,
						mProductHolder.mPictureImageView,
						ImageView.ScaleType.CENTER_CROP);
				double productPrice = mCurrentProduct.getProductPrice();
				// The double is concatenated as it is, so a price of 99 shows as "￥99.0元".
				mProductHolder.mBuyTextView.setText("￥" + productPrice + "元");

			}
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			// Adds nothing to the base behavior; all setup happens in onCreate and onCreateView.
			super.onActivityCreated(savedInstanceState);
		}

		/**
		 * Saves nothing; on re-creation the page is rebuilt from its arguments Bundle instead.
		 */
		@Override
		public void onSaveInstanceState(Bundle outState) {
		}
	}
}
