/*
 * Shows rush products in list rows with title, prices, discount, time left and a picture. getView
 * recycles rows through a holder kept in each view's tag and also collects every holder it
 * creates. Binding passes mIsFirstLoad to the downloader with each picture. loadView later walks
 * the collected holders to fetch pictures for the rows a scroll stopped on, and
 * cleanRushProductHolder clears a recycled row's picture.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.model.RushProduct;
import com.zalsania.ui.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * List rows for rush products. The list is held by reference, so callers notify the adapter after
 * setRushProductList.
 */
public class RushProductListAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private MainApplication mMainApplication = null;
	/**
	 * Not copied; getCount, setContentView and loadView all read this same list.
	 */
	private List<RushProduct> mRushProductList = null;
	// 首次加载时下载图片; after a scroll only the rows in view when it stops fetch theirs
	private boolean mIsFirstLoad = true;
	/**
	 * Grows by one for each inflated row only; recycled rows reuse theirs, so the size matches the
	 * number of row views the ListView has created.
	 */
	private final List<RushProductHolder> mHolderList = new ArrayList<RushProductHolder>();

	public RushProductListAdapter(Context context) {
		this.mContext = context;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (mMainApplication == null) {
			mMainApplication = (MainApplication) mContext
					.getApplicationContext();
		}
	}

	public void setRushProductList(List<RushProduct> rushProductList) {
		this.mRushProductList = rushProductList;
	}

	/**
	 * The value is read each time a row is bound, so it affects only rows bound after the change.
	 */
	public void setIsFirstLoad(boolean isFirstLoad) {
		this.mIsFirstLoad = isFirstLoad;
	}

	public int getCount() {
		return mRushProductList != null ? mRushProductList.size() : 0;
	}

	public Object getItem(int position) {
		// With no list set, this returns the Integer 0 and not a product.
		return mRushProductList != null ? mRushProductList.get(position) : 0;
	}

	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RushProductHolder rushProductHolder = null;
		// Rows are recycled: the holder is built once and kept in the view's tag. Any view passed
		// back must come from this adapter's layout.
		if (convertView == null) {
			// With a null parent, the layout params of the item's root are not applied.
			convertView = mLayoutInflater.inflate(R.layout.rush_main_list_item,
					null);
			rushProductHolder = getViewHolder(convertView);
			convertView.setTag(rushProductHolder);
			mHolderList.add(rushProductHolder);
		} else {
			rushProductHolder = (RushProductHolder) convertView.getTag();
		}
		setContentView(rushProductHolder, position);
		return convertView;
	}

	public void setContentView(RushProductHolder rushProductHolder, int position) {
		// This guards only against a null or empty list; the position must still be below the
		// size.
		if (mRushProductList != null && mRushProductList.size() > 0) {
			RushProduct rushProduct = mRushProductList.get(position);
			// Recorded on every bind, so a recycled holder always reports the row it shows now;
			// loadView relies on this.
			rushProductHolder.mPosition = position;
			if (rushProduct != null) {
				rushProductHolder.mRushProductTitleTextView.setText(rushProduct
						.getRushProductName());
				rushProductHolder.mRushProductCurrentPriceTextView.setText("￥"
						+ rushProduct.getRushProductCurrentPrice());
				rushProductHolder.mRushProductMarketPriceTextView.setText("￥"
						+ rushProduct.getRushProductMarketPrice());
				// The discount is followed by "折", so 3.5 shows as "3.5折".
				rushProductHolder.mRushProductDiscountTextView.setText(rushProduct
						.getRushProductDiscount() + "折");
				// Uses the detail fragment's static formatter; the text is computed at bind time
				// and changes only when the row is bound again.
				rushProductHolder.mRushProductTimeTextView.setText("距离结束还有:"
						+ RushProductDetailFragmentAdapter.CommonFragment
								.getProductTime(rushProduct.getRushProductEndTime()));
				String url = rushProduct.getRushProductImageUrl();
				// FIT_CENTER keeps the whole picture inside the view.
				mMainApplication.getImageDownloader().download(url,
						rushProductHolder.mRushProductPictureImageView,
						ImageView.ScaleType.FIT_CENTER, mIsFirstLoad);
			}
		}
	}

	/**
	 * 加载可见条目的图片: the rows from first up to last (exclusive) fetch their pictures.
	 */
	public void loadView(int first, int last) {
		for (RushProductHolder holder : mHolderList) {
			// The upper bound is exclusive, and positions past the list end are skipped; with
			// first 3 and last 8, the holders at rows 3 to 7 load.
			if (holder.mPosition >= first && holder.mPosition < last && holder.mPosition < getCount()) {
				mMainApplication.getImageDownloader().download(
						mRushProductList.get(holder.mPosition).getRushProductImageUrl(),
						holder.mRushProductPictureImageView, ImageView.ScaleType.FIT_CENTER, true);
			}
		}
	}

	/**
	 * 回收条目: a row moved to the scrap heap lets go of its picture.
	 */
	public void cleanRushProductHolder(View view) {
		// The view must be one built by getView or carry no tag; any other tag type fails the
		// cast.
		RushProductHolder holder = (RushProductHolder) view.getTag();
		if (holder != null) {
			holder.mRushProductPictureImageView.setImageDrawable(null);
		}
	}

	public RushProductHolder getViewHolder(View view) {
		// Looks up the row's views once by id; every id must exist in rush_main_list_item, because
		// setContentView uses them without null checks.
		RushProductHolder rushProductHolder = new RushProductHolder();
		rushProductHolder.mRushProductPictureImageView = (ImageView) view
				.findViewById(R.id.imgRushProductPicture);
		rushProductHolder.mRushProductTitleTextView = (TextView) view
				.findViewById(R.id.tvRushProductTitle);
		rushProductHolder.mRushProductCurrentPriceTextView = (TextView) view
				.findViewById(R.id.tvRushProductPrice);
		rushProductHolder.mRushProductMarketPriceTextView = (TextView) view
				.findViewById(R.id.tvRushProductMarketPrice);
		rushProductHolder.mRushProductDiscountTextView = (TextView) view
				.findViewById(R.id.tvRushProductDiscount);
		rushProductHolder.mRushProductTimeTextView = (TextView) view
				.findViewById(R.id.tvRushProductTime);
		return rushProductHolder;
	}

	/**
	 * Inner rather than static, so each holder keeps a reference to its adapter.
	 */
	public class RushProductHolder {
		public int mPosition;
		public RelativeLayout mSubjectRelativeLayout;
		public ImageView mRushProductPictureImageView;
		public TextView mRushProductTitleTextView;
		public TextView mRushProductCurrentPriceTextView;
		public TextView mRushProductMarketPriceTextView;
		public TextView mRushProductDiscountTextView;
		public TextView mRushProductTimeTextView;
	}
}
