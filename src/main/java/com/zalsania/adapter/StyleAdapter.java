/*
 * Feeds a list widget with style rows, each showing its 1-based position, the style's name and an
 * emptied picture-count field. getView inflates a row only when the list hands over no recycled
 * view, caches the row's three text views in a holder stored as the view's tag, and then fills
 * that holder from the style list. Until setStyleList supplies a list the count is zero, so no
 * rows are requested.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Style;

import java.util.List;

public class StyleAdapter extends BaseAdapter {
	
	private Context mContext;
	
	private LayoutInflater mLayoutInflater;
	
	private List<Style> mStyleList;
	
	/**
	 * The list reference is stored as given, and getCount and setStyleView read it on every call.
	 */
	public void setStyleList(List<Style> styleList) {
		this.mStyleList = styleList;
	}
	
	public StyleAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, which keeps setStyleView from ever reading a null list.
		return (mStyleList != null) ? mStyleList.size() : 0;
	}

	@Override
	public StyleHolder getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StyleHolder objHolder;
		
		if (convertView == null) {
			convertView = getConvertView();
			objHolder = getViewHolder(convertView, position);
			convertView.setTag(objHolder);
		} else {
			// Recycled views got their holder tag in the first branch, so this cast relies on
			// every row view having come from this method.
			objHolder = (StyleHolder) convertView.getTag();
		}
		setStyleView(objHolder, position);
		return convertView;
	}
	
	/**
	 * 设置风格视图
	 */
	private void setStyleView(StyleHolder viewHolder, int position) {
		Style style = mStyleList.get(position);
		// The shown number is 1-based: position 0 displays "1".
		viewHolder.mStyleNumTextView.setText(String.valueOf(position + 1));
		viewHolder.mStyleCategoryTextView.setText(style.getStyleName());
		// Blanked on every bind so a recycled row never keeps text from an earlier one.
		viewHolder.mStylePictureNumTextView.setText("");
	}
	
	/**
	 * 注入控件
	 * @param view
	 * @return
	 */
	public StyleHolder getViewHolder(View view, int position) {
		final StyleHolder viewHolder = new StyleHolder();
		// Lookups run once per inflated row; later binds reuse the cached views.
		viewHolder.mStyleNumTextView = (TextView) view.findViewById(R.id.tvStyleNum);
		viewHolder.mStyleCategoryTextView = (TextView) view.findViewById(R.id.tvStyleCategory);
		viewHolder.mStylePictureNumTextView= (TextView) view.findViewById(R.id.tvStylePictureNum);
		return viewHolder;
	}
	
	public View getConvertView() {
		// Inflated with no parent, so the list attaches the row itself once getView returns it.
		return mLayoutInflater.inflate(R.layout.style_list_item, null);
	}
	
	public class StyleHolder {
		TextView mStyleNumTextView;
		TextView mStyleCategoryTextView;
		TextView mStylePictureNumTextView;
	}
	
}
