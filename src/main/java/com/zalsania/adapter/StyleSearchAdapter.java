/*
 * Offers Style suggestions through NameSearchAdapter, which gets each style's text from getName;
 * the styles arrive through setStyleCommonList, handed unchanged with isNotify to the base class's
 * setList.
 */
package com.zalsania.adapter;

import android.content.Context;

import com.zalsania.model.Style;

import java.util.ArrayList;

/**
 * 风格搜索联想: the names that hold the typed text.
 */
public class StyleSearchAdapter<T> extends NameSearchAdapter<Style> {

	/** textViewResourceId -1: the row layout is the TextView itself. */
	public StyleSearchAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource);
	}

	public void setStyleCommonList(ArrayList<Style> list, boolean isNotify) {
		setList(list, isNotify);
	}

	/**
	 * The text for a Style is its styleName, not its imageUrl, so the picture never takes part in
	 * the match.
	 */
	@Override
	String getName(Style item) {
		return item.getStyleName();
	}
}
