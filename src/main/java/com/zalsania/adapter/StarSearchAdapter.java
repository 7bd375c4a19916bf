/*
 * Offers Star suggestions through NameSearchAdapter, which gets each star's text from getName; the
 * stars come in through setStarCommonList, passed straight to the base class's setList along with
 * isNotify.
 */
package com.zalsania.adapter;

import android.content.Context;

import com.zalsania.model.Star;

import java.util.List;

/**
 * 明星搜索联想: the names that hold the typed text.
 */
public class StarSearchAdapter<T> extends NameSearchAdapter<Star> {

	/** textViewResourceId -1: the row layout is the TextView itself. */
	public StarSearchAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource);
	}

	public void setStarCommonList(List<Star> list, boolean isNotify) {
		setList(list, isNotify);
	}

	/**
	 * Returns the Star's name as the text the base class works with, so a Star whose name was
	 * never set yields null here.
	 */
	@Override
	String getName(Star item) {
		return item.getName();
	}
}
