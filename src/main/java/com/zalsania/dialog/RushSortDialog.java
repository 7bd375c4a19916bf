/*
 * Shows a full-screen dropdown popup listing rush sort options and reports which one the user
 * taps. It follows the same flow as the category popup: each showPopupWindow call builds a new
 * window, a background tap only dismisses it, and a row tap calls the listener, marks that
 * RushSort as the only checked one, refreshes the list and closes. The adapter draws each row's
 * highlight from the isChecked flag on the model object. Its changeSelected method also writes
 * those flags as it repaints rows.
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
import com.zalsania.model.RushSort;

import java.util.List;

/**
 * 秒杀排序弹出框
 */
public class RushSortDialog {

	private Context mContext = null;// 上下文环境

	/**
	 * Kept by reference; the checked flags written here change the caller's RushSort objects.
	 */
	private List<RushSort> mRushSortList = null;// 秒杀排序集合

	private LayoutInflater mLayoutInflater = null;// 布局管理对象

	private PopupWindow mPopupWindow = null;// 弹出框

	private RushSortListAdapter mRushSortListAdapter = null;// 秒杀排序列表适配器

	/**
	 * Called without a null check on every row tap.
	 */
	private RushSortOnClickListener mRushSortOnClickListener;

	/**
	 * 商品条目上一次选择的位置
	 */
	private int mLastPosition = 0;

	/**
	 * 秒杀排序条目点击监听器
	 */
	public interface RushSortOnClickListener {
		void onClick(int position);
	}

	/**
	 * 秒杀排序弹出框初始化
	 * 
	 * @param context
	 *            上下文环境
	 * @param rushSortList
	 *            秒杀排序
	 */
	public RushSortDialog(Context context, List<RushSort> rushSortList,
			RushSortOnClickListener rushSortOnClickListener, int position) {
		mContext = context;
		mRushSortList = rushSortList;
		mRushSortOnClickListener = rushSortOnClickListener;
		mLayoutInflater = LayoutInflater.from(mContext);
		// Starting index that changeSelected uses to look up the previously selected item in the
		// list.
		mLastPosition = position;
	}

	/**
	 * 创建秒杀排序弹出框对象
	 * 
	 * @return 弹出框对象
	 */
	@SuppressWarnings("deprecation")
	private PopupWindow createPopupWindow() {

		// 加载弹出框的布局
		View view = mLayoutInflater.inflate(R.layout.rush_sort_dialog, null);

		// 得到popupWindow
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, false);
		// Needed for the outside-touch setting to dismiss the popup on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);// 点击背景的时候popupwindow消失
		popupWindow.setFocusable(true);// popuup获得焦点
		popupWindow.setAnimationStyle(R.style.PopupAnimation);

		// Tapping outside the list closes the popup without notifying the listener.
		RelativeLayout backgroundRelativeLayout = (RelativeLayout) view.findViewById(R.id.rlBackground);
		backgroundRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// 秒杀排序列表
		ListView rushSortListView = (ListView) view.findViewById(R.id.lvRushSort);
		// A new adapter for each build, so the refresh after a tap reaches the list on screen.
		mRushSortListAdapter = new RushSortListAdapter();
		rushSortListView.setAdapter(mRushSortListAdapter);
		rushSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener runs before the flags are rewritten, so inside it the list still
				// shows the old selection.
				mRushSortOnClickListener.onClick(position);
				// Only the tapped index ends up checked; for example, tapping 2 of four options
				// gives false, false, true, false.
				for (int i = 0; i < mRushSortList.size(); i++) {
					RushSort rushSort = mRushSortList.get(i);
					if (i == position) {
						rushSort.setIsChecked(true);
					} else {
						rushSort.setIsChecked(false);
					}
				}
				mRushSortListAdapter.notifyDataSetChanged();
				closePopupWindow();
			}

		});

		return popupWindow;

	}

	/**
	 * 显示秒杀排序
	 * 
	 * @param anchorView
	 *            锚定视图
	 */
	public void showPopupWindow(View anchorView) {
		mPopupWindow = createPopupWindow();
		// Zero offsets drop the popup straight below the anchor's bottom-left corner.
		mPopupWindow.showAsDropDown(anchorView, 0, 0);
	}

	/**
	 * 关闭秒杀排序
	 */
	public void closePopupWindow() {
		// Does nothing when the popup was never shown or is already gone.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 秒杀排序适配器
	 */
	public class RushSortListAdapter extends BaseAdapter {

		// 定义上一次选择到的条目
		private View mLastView;

		/**
		 * 属性个数
		 */
		@Override
		public int getCount() {
			// A null list shows as empty instead of throwing.
			return mRushSortList != null ? mRushSortList.size() : 0;
		}

		/**
		 * 提供数据
		 */
		@Override
		public Object getItem(int position) {
			return mRushSortList != null ? mRushSortList.get(position) : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 定义属性列表效果
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RushSortHolder rushHolder = null;

			// Inflates and tags a holder only for new rows; recycled rows reuse the tagged holder.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.rush_sort_list_item, null);
				rushHolder = new RushSortHolder();
				rushHolder.mRushSortNameTextView = (TextView) convertView.findViewById(R.id.tvRushSortName);
				convertView.setTag(rushHolder);
			} else {
				rushHolder = (RushSortHolder) convertView.getTag();
			}

			// 秒杀排序名称
			String rushSortName = mRushSortList.get(position).getRushSortName();
			rushHolder.mRushSortNameTextView.setText(rushSortName);

			// 根据正常状态和选择状态改变不同的背景色
			RushSort rushSort = mRushSortList.get(position);
			// The background is chosen from the model flag on every bind, so recycled rows are
			// always repainted.
			if (rushSort.isIsChecked()) {
				rushHolder.mRushSortNameTextView.setBackgroundResource(R.drawable.rush_category_item_selected_repeat_bg);
			} else {
				rushHolder.mRushSortNameTextView.setBackgroundResource(R.drawable.rush_category_item_default_repeat_bg);
			}

			return convertView;
		}

		/**
		 * Keeps both the views and the flags in step. With last position 2 and tap 4, item 2 is
		 * unpainted and unchecked only if it was still checked, then item 4 is painted and
		 * checked. mLastPosition must be a valid index once mLastView is set.
		 */
		private void changeSelected(View view, int position) {
			if (mLastView != null) { // 更新上一次选择的
				RushSort rushSort = mRushSortList.get(mLastPosition);
				RushSortHolder holder = (RushSortHolder) mLastView.getTag();
				if (rushSort.isIsChecked()) {
					holder.mRushSortNameTextView.setBackgroundResource(R.drawable.rush_category_item_default_repeat_bg);
					rushSort.setIsChecked(false);
				}
			}
			mLastPosition = position; // 记录本次选择的位置
			mLastView = view; // 记入本次选择的
			// A null view just records the position, without touching any flag.
			if (view != null) {
				RushSort rushSort = mRushSortList.get(position);
				RushSortHolder holder = (RushSortHolder) view.getTag();
				holder.mRushSortNameTextView.setBackgroundResource(R.drawable.rush_category_item_selected_repeat_bg);// 改变背景
				rushSort.setIsChecked(true);
			}

		}

		/**
		 * 使用同一个listView添加提高显示效果
		 */
		class RushSortHolder {
			/**
			 * 定义秒杀排序
			 */
			TextView mRushSortNameTextView;
		}

	}
}
