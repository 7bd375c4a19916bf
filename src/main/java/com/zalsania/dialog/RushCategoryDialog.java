/*
 * Shows a full-screen dropdown popup listing rush categories and reports which one the user taps.
 * showPopupWindow builds a fresh PopupWindow through createPopupWindow each time and anchors it
 * under the given view. Tapping the background layout only dismisses it. A list tap first passes
 * the position to the caller's listener, then marks only that category as checked in the shared
 * list, refreshes the adapter and closes the popup. The checked flags live on the RushCategory
 * objects themselves, so the highlighted row carries over to the next showing.
 */
package com.zalsania.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.model.RushCategory;

import java.util.List;

/**
 * 秒杀分类弹出框
 */
public class RushCategoryDialog {

	private Context mContext = null;// 上下文环境

	/**
	 * The caller's list reference is kept as is, so the checked flags set here are visible to the
	 * caller too.
	 */
	private List<RushCategory> mRushCategoryList = null;// 秒杀分类集合

	private LayoutInflater mLayoutInflater = null;// 布局管理对象

	private PopupWindow mPopupWindow = null;// 弹出框

	private RushCategoryListAdapter mRushCategoryListAdapter = null;// 秒杀分类列表适配器

	/**
	 * Called without a null check when a row is tapped, so it must be set whenever the popup can
	 * be shown.
	 */
	private RushCategoryOnClickListener mRushCategoryOnClickListener;

	/**
	 * 商品条目上一次选择的位置
	 */
	private int mLastPosition = 0;

	/**
	 * 商品分类条目点击监听器
	 */
	public interface RushCategoryOnClickListener {
		/**
		 * Receives the zero-based index of the tapped row, before the checked flags change and
		 * before the popup closes.
		 */
		void onClick(int position);
	}

	/**
	 * 秒杀分类弹出框初始化构造函数
	 * 
	 * @param context
	 *            上下文环境
	 * @param rushCategoryList
	 *            秒杀分类
	 */
	public RushCategoryDialog(Context context, List<RushCategory> rushCategoryList,
			RushCategoryOnClickListener rushCategoryOnClickListener, int position) {
		mContext = context;
		mRushCategoryList = rushCategoryList;
		mRushCategoryOnClickListener = rushCategoryOnClickListener;
		// Created once and reused by createPopupWindow and by every getView call.
		mLayoutInflater = LayoutInflater.from(mContext);
		// Read and updated only by RushCategoryListAdapter.changeSelected; the row-click path does
		// not touch it.
		mLastPosition = position;
	}

	/**
	 * 创建秒杀分类弹出框对象
	 * 
	 * @return 弹出框对象
	 */
	@SuppressWarnings("deprecation")
	private PopupWindow createPopupWindow() {

		// 加载弹出框的布局
		View view = mLayoutInflater.inflate(R.layout.rush_category_dialog, null);

		// 得到popupWindow
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, false);
		// A background drawable is what lets the outside-touch setting dismiss the popup on older
		// Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);// 点击背景的时候popupwindow消失
		// A focusable popup takes key events, so the Back key dismisses it.
		popupWindow.setFocusable(true);// popuup获得焦点
		popupWindow.setAnimationStyle(R.style.PopupAnimation);

		// The background layout surrounds the list; tapping it closes the popup without calling
		// the listener.
		RelativeLayout backgroundRelativeLayout = (RelativeLayout) view.findViewById(R.id.rlBackground);
		backgroundRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// 秒杀分类列表
		ListView rushCategoryListView = (ListView) view.findViewById(R.id.lvRushCategory);
		// Replaced on every build, so notifyDataSetChanged below always targets the list currently
		// on screen.
		mRushCategoryListAdapter = new RushCategoryListAdapter();
		rushCategoryListView.setAdapter(mRushCategoryListAdapter);
		rushCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Runs before the loop, so any read of the list inside the listener still sees the
				// previous checked flags.
				mRushCategoryOnClickListener.onClick(position);
				// Leaves exactly one item checked: with three items and position 1, the flags
				// become false, true, false.
				for (int i = 0; i < mRushCategoryList.size(); i++) {
					RushCategory rushCategory = mRushCategoryList.get(i);
					if (i == position) {
						rushCategory.setIsChecked(true);
					} else {
						rushCategory.setIsChecked(false);
					}
				}
				mRushCategoryListAdapter.notifyDataSetChanged();
				closePopupWindow();
			}

		});

		return popupWindow;

	}

	/**
	 * 显示秒杀分类
	 * 
	 * @param anchorView
	 *            锚定视图
	 */
	public void showPopupWindow(View anchorView) {
		// Each call inflates a new window and stores it, so closePopupWindow acts on the most
		// recently shown one.
		mPopupWindow = createPopupWindow();
		// Zero offsets put the popup's top-left corner directly under the anchor's bottom-left
		// corner.
		mPopupWindow.showAsDropDown(anchorView, 0, 0);
	}

	/**
	 * 关闭秒杀分类
	 */
	public void closePopupWindow() {
		// Does nothing if the popup was never shown or has already been dismissed.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 秒杀分类适配器
	 */
	public class RushCategoryListAdapter extends BaseAdapter {

		// 定义上一次选择到的条目
		private View mLastView;

		/**
		 * 属性个数
		 */
		@Override
		public int getCount() {
			// A null list yields an empty list view instead of an exception.
			return mRushCategoryList != null ? mRushCategoryList.size() : 0;
		}

		/**
		 * 提供数据
		 */
		@Override
		public Object getItem(int position) {
			return mRushCategoryList != null ? mRushCategoryList.get(position) : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 定义属性列表效果
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RushCategoryHolder rushHolder = null;

			// New rows are inflated and tagged with a holder; recycled rows reuse the holder from
			// their tag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.rush_category_list_item, null);
				rushHolder = new RushCategoryHolder();
				rushHolder.mRushCategoryNameTextView = (TextView) convertView.findViewById(R.id.tvRushCategoryName);
				convertView.setTag(rushHolder);
			} else {
				rushHolder = (RushCategoryHolder) convertView.getTag();
			}

			// 秒杀分类
			String rushCategoryName = mRushCategoryList.get(position).getRushCategoryName();
			rushHolder.mRushCategoryNameTextView.setText(rushCategoryName);

			// 根据正常状态和选择状态改变不同的背景色
			RushCategory rushCategory = mRushCategoryList.get(position);
			// The background comes only from the model flag, so a recycled row never keeps another
			// row's highlight.
			if (rushCategory.isIsChecked()) {
				rushHolder.mRushCategoryNameTextView.setBackgroundResource(R.drawable.rush_category_item_selected_repeat_bg);
			} else {
				rushHolder.mRushCategoryNameTextView.setBackgroundResource(R.drawable.rush_category_item_default_repeat_bg);
			}

			return convertView;
		}

		/**
		 * Repaints the remembered row with the default background and paints the given row as
		 * selected. The reset runs when the position changes, or when the last position is 0: with
		 * last 0 and tap 0, the row is reset and then repainted as selected.
		 */
		public void changeSelected(View view, int position) {
			if (mLastView != null && (mLastPosition != position || mLastPosition == 0)) { // 更新上一次选择的
				RushCategoryHolder holder = (RushCategoryHolder) mLastView.getTag();
				holder.mRushCategoryNameTextView.setBackgroundResource(R.drawable.rush_category_item_default_repeat_bg);
			}
			mLastPosition = position; // 记录本次选择的位置
			mLastView = view; // 记入本次选择的
			RushCategoryHolder holder = (RushCategoryHolder) view.getTag();
			holder.mRushCategoryNameTextView.setBackgroundResource(R.drawable.rush_category_item_selected_repeat_bg);// 改变背景
		}

		/**
		 * 使用同一个listView添加提高显示效果
		 */
		class RushCategoryHolder {
			/**
			 * 定义秒杀分类
			 */
			TextView mRushCategoryNameTextView;
		}

	}

	/**
	 * 秒杀排序适配器
	 */
	public class RushSortListAdapter extends BaseAdapter {

		// 定义上一次选择到的条目
		private View mLastView;
		/**
		 * Shadows the outer mLastPosition, so this adapter tracks its own position, starting at 0.
		 */
		private int mLastPosition;

		/**
		 * 属性个数
		 */
		@Override
		public int getCount() {
			// Reads the same category list as RushCategoryListAdapter.
			return mRushCategoryList != null ? mRushCategoryList.size() : 0;
		}

		/**
		 * 提供数据
		 */
		@Override
		public Object getItem(int position) {
			return mRushCategoryList != null ? mRushCategoryList.get(position) : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 定义属性列表效果
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RushSortHolder rushHolder = null;

			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.rush_category_list_item, null);
				rushHolder = new RushSortHolder();
				rushHolder.mRushCategoryNameTextView = (TextView) convertView.findViewById(R.id.tvRushCategoryName);
				convertView.setTag(rushHolder);
			} else {
				rushHolder = (RushSortHolder) convertView.getTag();
			}

			// 秒杀分类
			String rushCategoryName = mRushCategoryList.get(position).getRushCategoryName();
			rushHolder.mRushCategoryNameTextView.setText(rushCategoryName);

			// No background is set here, so a recycled row keeps whatever background it last had.
			return convertView;
		}

		public void changeSelected(View view, int position) {
			// Repeated taps on the same position skip the reset, so the row stays highlighted.
			if (mLastView != null && mLastPosition != position) { // 更新上一次选择的
				RushSortHolder holder = (RushSortHolder) mLastView.getTag();
				holder.mRushCategoryNameTextView.setBackgroundResource(R.drawable.rush_category_item_default_repeat_bg);
			}
			mLastPosition = position; // 记录本次选择的位置
			mLastView = view; // 记入本次选择的
			// A null view only updates the remembered position and view, with no repaint.
			if (view != null) {
				RushSortHolder holder = (RushSortHolder) view.getTag();
				holder.mRushCategoryNameTextView.setBackgroundResource(R.drawable.rush_category_item_selected_repeat_bg);// 改变背景
			}
		}

		/**
		 * 使用同一个listView添加提高显示效果
		 */
		class RushSortHolder {
			/**
			 * 定义秒杀分类
			 */
			TextView mRushCategoryNameTextView;
		}

	}
}
