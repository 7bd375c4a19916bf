/*
 * Supplies hot style names to a search suggestion dropdown; the base class does the filtering and
 * row display, and this subclass only feeds it HotStyle items and says which name each one has.
 */
package com.zalsania.adapter;

import android.content.Context;

import com.zalsania.model.HotStyle;

import java.util.ArrayList;

/**
 * 热门风格搜索联想: the names that hold the typed text.
 */
public class HotSearchAdapter<T> extends NameSearchAdapter<HotStyle> {

	/** textViewResourceId -1: the row layout is the TextView itself. */
	public HotSearchAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource);
	}

	public void setHotStyleCommonList(ArrayList<HotStyle> list, boolean isNotify) {
		setList(list, isNotify);
	}

	@Override
	String getName(HotStyle item) {
		return item.getHotStyleName();
	}
}
