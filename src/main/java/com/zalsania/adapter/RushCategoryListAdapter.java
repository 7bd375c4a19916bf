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

import java.util.List;

/**
 * List rows for rush products. The list is held by reference, so callers notify the adapter after
 * setRushProductList.
 */
public class RushCategoryListAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private MainApplication mMainApplication = null;
	private List<RushProduct> mRushProductList = null;

	public RushCategoryListAdapter(Context context) {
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

	public int getCount() {
		return mRushProductList != null ? mRushProductList.size() : 0;
	}

	public Object getItem(int position) {
		return mRushProductList != null ? mRushProductList.get(position) : 0;
	}

	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RushProductHolder categoryHolder = null;
		// Rows are recycled: the holder is built once and kept in the view's tag. Any view passed
		// back must come from this adapter's layout.
		if (convertView == null) {
			// With a null parent, the layout params of the item's root are not applied.
			convertView = mLayoutInflater.inflate(R.layout.rush_main_list_item,
					null);
			categoryHolder = getViewHolder(convertView);
			convertView.setTag(categoryHolder);
		} else {
			categoryHolder = (RushProductHolder) convertView.getTag();
		}
		setContentView(categoryHolder, position);
		return convertView;
	}

	public void setContentView(RushProductHolder categoryHolder, int position) {
		// This guards only against a null or empty list; the position must still be below the
		// size.
		if (mRushProductList != null && mRushProductList.size() > 0) {
			RushProduct rushProduct = mRushProductList.get(position);
			if (rushProduct != null) {
				categoryHolder.mRushProductTitleTextView.setText(rushProduct
						.getRushProductName());
				categoryHolder.mRushProductCurrentPriceTextView.setText("￥"
						+ rushProduct.getRushProductCurrentPrice());
				categoryHolder.mRushProductMarketPriceTextView.setText("￥"
						+ rushProduct.getRushProductCurrentPrice());
				// The discount is followed by "折", so 3.5 shows as "3.5折".
				categoryHolder.mRushProductDiscountTextView.setText(rushProduct
						.getRushProductDiscount() + "折");
				// Only a fixed label is shown in the list; no countdown is worked out here.
				categoryHolder.mRushProductTimeTextView.setText("距离结束还有:");
				String url = rushProduct.getRushProductImageUrl();
				mMainApplication.getImageDownloader().download(url,
						categoryHolder.mRushProductPictureImageView,
						ImageView.ScaleType.FIT_CENTER);
			}
		}
	}

	public RushProductHolder getViewHolder(View view) {
		RushProductHolder categoryHolder = new RushProductHolder();
		categoryHolder.mRushProductPictureImageView = (ImageView) view
				.findViewById(R.id.imgRushProductPicture);
		categoryHolder.mRushProductTitleTextView = (TextView) view
				.findViewById(R.id.tvRushProductTitle);
		categoryHolder.mRushProductCurrentPriceTextView = (TextView) view
				.findViewById(R.id.tvRushProductPrice);
		categoryHolder.mRushProductMarketPriceTextView = (TextView) view
				.findViewById(R.id.tvRushProductMarketPrice);
		categoryHolder.mRushProductDiscountTextView = (TextView) view
				.findViewById(R.id.tvRushProductDiscount);
		categoryHolder.mRushProductTimeTextView = (TextView) view
				.findViewById(R.id.tvRushProductTime);
		return categoryHolder;
	}

	public class RushProductHolder {
		public RelativeLayout mSubjectRelativeLayout;
		public ImageView mRushProductPictureImageView;
		public TextView mRushProductTitleTextView;
		public TextView mRushProductCurrentPriceTextView;
		public TextView mRushProductMarketPriceTextView;
		public TextView mRushProductDiscountTextView;
		public TextView mRushProductTimeTextView;
	}
}
