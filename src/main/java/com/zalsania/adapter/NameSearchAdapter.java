/*
 * Backs an auto-complete dropdown with a case-insensitive substring match on item names. setList
 * stores a private copy as the full list and shows all of it. The Filter scans that copy for each
 * typed text and swaps in the matching list, which getCount, getItem and getView then read.
 * Subclasses decide only what name an item has.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索联想: offers the names of its list that hold the typed text, each in a row of the given layout
 * (a TextView, such as simple_dropdown_item_1line). The star, style and hot search adapters share
 * it.
 */
abstract class NameSearchAdapter<T> extends BaseAdapter implements Filterable {
	private final LayoutInflater mLayoutInflater;
	private final int mResource;
	/**
	 * Both lists are always replaced, never edited in place, so the filter can read the full list
	 * while a new match list is being published.
	 */
	private List<T> mAllList = new ArrayList<T>();
	private List<T> mMatchList = new ArrayList<T>();

	NameSearchAdapter(Context context, int resource) {
		mLayoutInflater = LayoutInflater.from(context);
		mResource = resource;
	}

	/** The name a row shows and the typed text is matched against. */
	abstract String getName(T item);

	void setList(List<T> list, boolean isNotify) {
		// Copies the caller's list, so later changes to it are not seen until setList is called
		// again; null becomes an empty list.
		mAllList = list != null ? new ArrayList<T>(list) : new ArrayList<T>();
		mMatchList = new ArrayList<T>(mAllList);
		if (isNotify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mMatchList.size();
	}

	@Override
	public T getItem(int position) {
		return mMatchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameTextView = (TextView) (convertView != null ? convertView
				: mLayoutInflater.inflate(mResource, parent, false));
		nameTextView.setText(getName(mMatchList.get(position)));
		return nameTextView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<T> matches = new ArrayList<T>();
				// An empty or null text lowercases to "", which every name contains, so all items
				// with a non-null name match; typing "Ba" matches both "Ballet" and "Cuba".
				String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
				for (T item : mAllList) {
					String name = getName(item);
					if (name != null && name.toLowerCase(Locale.getDefault()).contains(typed)) {
						matches.add(item);
					}
				}
				FilterResults results = new FilterResults();
				results.values = matches;
				results.count = matches.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				mMatchList = (List<T>) results.values;
				notifyDataSetChanged();
			}

			@Override
			@SuppressWarnings("unchecked")
			public CharSequence convertResultToString(Object resultValue) {
				return getName((T) resultValue);
			}
		};
	}
}
