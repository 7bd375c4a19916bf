/*
 * Pages through rush products, one CommonFragment per item. Each fragment gets its RushProduct
 * through its arguments. instantiateItem also writes the current list's product into the fragment,
 * so reused pages follow the list after setRushProductList and a refresh. The fragment fills the
 * title, prices, discount, a time-left line, one row per service and the picture, and its buy area
 * opens ProductBuyActivity with the product's wap detail URL. getProductTime is static and is also
 * used by the list adapter for its rows.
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
import com.zalsania.model.RushProduct;
import com.zalsania.ui.MainApplication;
import com.zalsania.ui.ProductBuyActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RushProductDetailFragmentAdapter extends FragmentPagerAdapter {

	private static final String TAG = RushProductDetailFragmentAdapter.class
			.getSimpleName();
	/**
	 * Held by reference; getItem and instantiateItem index it directly, so any position the pager
	 * asks for must be inside it.
	 */
	private ArrayList<RushProduct> mRushProductList = null;
	private Context mContext = null;
	boolean isFavourite = false;

	public RushProductDetailFragmentAdapter(Context context,
			FragmentManager fragmentManager,
			ArrayList<RushProduct> rushProductList) {
		super(fragmentManager);
		this.mContext = context;
		this.mRushProductList = rushProductList;
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged afterwards so getItemPosition can make
	 * the pager rebuild its pages.
	 */
	public void setRushProductList(ArrayList<RushProduct> rushProductList) {
		this.mRushProductList = rushProductList;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return mRushProductList != null ? mRushProductList.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		// Runs only when the FragmentManager holds no fragment for this page; otherwise
		// instantiateItem reuses the held one.
		RushProduct rushProduct = mRushProductList.get(position);
		CommonFragment commonFragment = CommonFragment.getInstance(position,
				rushProduct);
		return commonFragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
		// list passed to setRushProductList is shown instead of fragments cached for the old one.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class may return a fragment the FragmentManager already holds, and its
		// arguments still carry the product it was built with. The field is overwritten with the
		// product now at this position; the position must be within the list.
		CommonFragment fragment = (CommonFragment) super.instantiateItem(
				container, position);
		RushProduct rushProduct = mRushProductList.get(position);
		fragment.mCurrentRushProduct = rushProduct;
		return fragment;
	}

	public static class CommonFragment extends Fragment {
		private int mPosition;
		/**
		 * Set from the arguments in onCreate and overwritten by the adapter's instantiateItem;
		 * setProductData and the buy click read it.
		 */
		public RushProduct mCurrentRushProduct;
		private MainApplication mMainApplication = null;
		private Display mDisplay;
		private int mScreenWidth;
		private int mScreenHeight;
		Context mContext = null;
		private int mItemWidth;
		private int mColumnCount = 3;
		/**
		 * Assigned in onCreateView before the views are filled, so each newly built view gets a
		 * new holder.
		 */
		private RushProductHolder mRushProductHolder = null;
		/**
		 * These are milliseconds: a day is 86,400,000, an hour 3,600,000 and a minute 60,000.
		 */
		private static long DAY = 24 * 60 * 60 * 1000;
		private static long HOUR = 60 * 60 * 1000;
		private static long MINUTE = 60 * 1000;

		/**
		 * The keys "position" and "rush_product" must match the ones read in onCreate. The Bundle
		 * lets the FragmentManager recreate the page with the same data.
		 */
		static CommonFragment getInstance(int position, RushProduct rushProduct) {
			CommonFragment fragment = new CommonFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putParcelable("rush_product", rushProduct);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mContext = getActivity();
			mPosition = getArguments() != null ? getArguments().getInt(
					"position") : 0;
			// If the arguments hold no product, the field stays null and setProductData then fills
			// nothing.
			mCurrentRushProduct = getArguments().getParcelable("rush_product");
			if (mMainApplication == null) {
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
			View view = inflater.inflate(R.layout.rush_detail_list_item,
					container, false);
			// Store the holder in the field before setContentView, because setProductData reads
			// mRushProductHolder and not its argument.
			mRushProductHolder = getContentView(view);
			setContentView(mRushProductHolder);
			return view;
		}

		public RushProductHolder getContentView(View view) {
			// Views are found once by id in rush_detail_list_item; each id must exist there, since
			// setProductData uses them without null checks.
			RushProductHolder rushProductHolder = new RushProductHolder();
			rushProductHolder.mRushProductPictureImageView = (ImageView) view
					.findViewById(R.id.imgRushProductPicture); // 秒杀详情图片
			rushProductHolder.mRushProductTitleTextView = (TextView) view
					.findViewById(R.id.tvRushProductTitle); // 秒杀详情标题
			rushProductHolder.mRushProductCurrentPriceTextView = (TextView) view
					.findViewById(R.id.tvRushProductCurrentPrice); // 秒杀详情现价
			rushProductHolder.mRushProductMarketPriceTextView = (TextView) view
					.findViewById(R.id.tvRushProductMarketPrice); // 秒杀详情市场价
			rushProductHolder.mRushProductDiscountTextView = (TextView) view
					.findViewById(R.id.tvRushProductDiscount);
			rushProductHolder.mRushProductTimeTextView = (TextView) view
					.findViewById(R.id.tvRushProductTime);
			rushProductHolder.mBuyTextView = (TextView) view
					.findViewById(R.id.tvProductBuy);
			rushProductHolder.mProductBuyLinearLayout = (LinearLayout) view
					.findViewById(R.id.llProductBuy);
			rushProductHolder.mRushProductServiceLinearLayout = (LinearLayout) view
					.findViewById(R.id.llRushProductService);
			return rushProductHolder;
		}

		public void setContentView(RushProductHolder rushProductHolder) {
			setProductData();
		}

		/**
		 * Every text is set from the current product each time the view is built; the time left is
		 * computed once here and does not count down while the page stays on screen.
		 */
		private void setProductData() {
			if (mCurrentRushProduct != null) {
				mRushProductHolder.mRushProductTitleTextView
						.setText(mCurrentRushProduct.getRushProductName());
				// Both the buy label and the current-price field show the current price; only the
				// buy label adds the 元 suffix.
				mRushProductHolder.mBuyTextView.setText("￥"
						+ mCurrentRushProduct.getRushProductCurrentPrice()
						+ "元");
				mRushProductHolder.mRushProductCurrentPriceTextView
						.setText("￥"
								+ mCurrentRushProduct
										.getRushProductCurrentPrice());
				mRushProductHolder.mRushProductMarketPriceTextView
						.setText("￥"
								+ mCurrentRushProduct
										.getRushProductMarketPrice());
				// The discount is printed as it is with 折 after it, so 3.5 gives "3.5折".
				mRushProductHolder.mRushProductDiscountTextView
						.setText(mCurrentRushProduct.getRushProductDiscount()
								+ "折");
				// getProductTime returns "" for an end time it cannot parse, so the line then
				// shows only its prefix.
				String endTime = mCurrentRushProduct.getRushProductEndTime();
				String time = getProductTime(endTime);
				mRushProductHolder.mRushProductTimeTextView.setText("距结束剩:"
						+ time);

				// 每项服务添加一个服务视图
				List<String> rushProductService = mCurrentRushProduct
						.getRushProductServiceList();
				// One row is inflated per service string and appended. The container comes from
				// the layout inflated in onCreateView, so rebuilding the view starts from an empty
				// list and does not duplicate rows.
				if (rushProductService != null && rushProductService.size() > 0) {
					for (String service : rushProductService) {
						// Inflated with a null root, so the row's own layout params are dropped
						// and the LinearLayout applies its defaults.
						RelativeLayout serviceView = (RelativeLayout) LayoutInflater
								.from(mContext).inflate(
										R.layout.rush_detail_list_item_service_item,
										null);
						TextView serviceTextView = (TextView) serviceView
								.findViewById(R.id.tvRushProductService);
						serviceTextView.setText(service);
						mRushProductHolder.mRushProductServiceLinearLayout
								.addView(serviceView);
					}
				}

				String url = mCurrentRushProduct.getRushProductImageUrl();
				// CENTER_CROP fills the picture view and trims the overflow.
				mMainApplication.getImageDownloader().download(url,
						mRushProductHolder.mRushProductPictureImageView,
						ImageView.ScaleType.CENTER_CROP);

				// The listener is set only when a product is present, so with no product the buy
				// button does nothing.
				mRushProductHolder.mProductBuyLinearLayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext,
										ProductBuyActivity.class);
								intent.putExtra(
										"external_url",
										mCurrentRushProduct
												.getRushProductWapDetailUrl());
								// With CLEAR_TOP, an existing ProductBuyActivity in the task has
								// the activities above it finished instead of a second one being
								// stacked.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						});
			}
		}

		/**
		 * Parses an end time in "yyyy-MM-dd HH:mm" form in the device's default time zone and
		 * returns the time left as days, hours and minutes, dropping seconds. For example,
		 * 93,900,000 ms left gives "1天 2小时 5分". A string that does not parse gives an empty
		 * result.
		 */
		public static String getProductTime(String endTime) {
			// A new formatter is made on every call; SimpleDateFormat is not thread-safe, so
			// sharing one instance would need care. Locale.CHINA affects only locale-sensitive
			// text, not these numeric fields.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm", Locale.CHINA);
			StringBuffer sb = new StringBuffer();
			try {
				Date endDate = dateFormat.parse(endTime);
				long endMillis = endDate.getTime();
				long nowMillis = System.currentTimeMillis();
				// A past end time shows the ended text, so no negative duration is ever formatted.
				if (nowMillis > endMillis) {
					sb.append("活动已结束");
				} else {
					long leftMillis = endMillis - nowMillis;
					// An end time equal to now leaves leftMillis at 0 and also shows the ended text.
					if (leftMillis > 0) {
						// DAY and HOUR are long, so the products stay in long arithmetic. Tracing
						// 93,900,000 ms: 1 day leaves 7,500,000, which is 2 hours leaving 300,000,
						// which is 5 minutes.
						int day = (int) (leftMillis / DAY);
						int hour = (int) ((leftMillis - day * DAY) / HOUR);
						int minute = (int) ((leftMillis - day * DAY - hour * HOUR) / MINUTE);
						sb.append(day + "天 " + hour + "小时 " + minute + "分");
					} else {
						sb.append("活动已结束");
					}
				}
			} catch (ParseException e) {
				// A parse failure is only logged, and sb stays empty.
				e.printStackTrace();
			}
			return sb.toString();
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		/**
		 * Saves nothing; a re-created page reads its product from the arguments again.
		 */
		@Override
		public void onSaveInstanceState(Bundle outState) {
		}
	}

	/**
	 * Plain view holder for one detail page, filled by CommonFragment.getContentView; it is
	 * static, so it needs no adapter instance.
	 */
	public static class RushProductHolder {
		public ImageView mRushProductPictureImageView; // 秒杀商品图片
		public TextView mRushProductTitleTextView; // 秒杀商品标题
		public TextView mRushProductCurrentPriceTextView; // 秒杀商品现价
		public TextView mRushProductMarketPriceTextView; // 秒杀商品市场价
		public TextView mRushProductDiscountTextView; // 秒杀商品折扣
		public TextView mRushProductTimeTextView; // 秒杀结束时间
		public TextView mBuyTextView; // 购买
		/**
		 * The clickable buy area; its listener is set in setProductData.
		 */
		public LinearLayout mProductBuyLinearLayout;
		public LinearLayout mRushProductServiceLinearLayout; // (服务项目)
	}
}
