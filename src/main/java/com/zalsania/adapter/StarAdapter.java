/*
 * Backs a star list whose rows are either letter headings or stars, told apart by each
 * StarCommon's type. The two view types stop the ListView from handing a heading view to a star
 * row. Headings are disabled, so only stars can be clicked. getPositionForSection looks up a
 * heading row in the letter map, which the caller must build to match the list order.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalsania.beautifulstreet.R;
import com.zalsania.model.StarCommon;
import com.zalsania.ui.MainApplication;

import java.util.HashMap;
import java.util.List;

/**
 * 明星列表: the stars grouped under their letters, a letter row before each group. The letter map
 * (letter to row) lets the side bar move the list to a letter.
 */
public class StarAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * 27 sections in fixed order: section 0 is "A", 25 is "Z" and 26 is "#".
	 */
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private LayoutInflater mLayoutInflater;
	private MainApplication mMainApplication;
	private ListView mListView;
	private List<StarCommon> mStarCommonList;
	private HashMap<String, Integer> mLetterHashMap;

	public StarAdapter(Context context, ListView listView) {
		mLayoutInflater = LayoutInflater.from(context);
		mMainApplication = (MainApplication) context.getApplicationContext();
		mListView = listView;
	}

	public void setStarCommonList(List<StarCommon> starCommonList) {
		mStarCommonList = starCommonList;
	}

	/**
	 * Keys are the LETTERS strings and values are row positions in the star list; for example, "B"
	 * mapped to 5 makes row 5 the B heading. Set the map and the list together so they agree.
	 */
	public void setLetterHashMap(HashMap<String, Integer> letterHashMap) {
		mLetterHashMap = letterHashMap;
	}

	@Override
	public int getCount() {
		return mStarCommonList != null ? mStarCommonList.size() : 0;
	}

	@Override
	public StarCommon getItem(int position) {
		return mStarCommonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// ListView requires view types from 0 to getViewTypeCount() - 1, so these two constants
		// must lie in 0..1.
		return getItem(position).getType() == StarCommon.TYPE_LETTER ? StarCommon.TYPE_LETTER : StarCommon.TYPE_STAR;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == StarCommon.TYPE_STAR;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StarCommon starCommon = getItem(position);
		if (getItemViewType(position) == StarCommon.TYPE_LETTER) {
			if (convertView == null) {
				// Inflated against the ListView without attaching, so the row's layout params are
				// kept.
				convertView = mLayoutInflater.inflate(R.layout.search_main_activity_letter_item, mListView, false);
			}
			((TextView) convertView.findViewById(R.id.vip_friend_letter)).setText(starCommon.getLetter().getLetter());
		} else {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.search_main_activity_item, mListView, false);
			}
			((TextView) convertView.findViewById(R.id.vip_friend_item_name)).setText(starCommon.getStar().getName());
			// Because of the two view types, a recycled view here is always a star row;
			// CENTER_CROP fills the logo area.
			mMainApplication.getImageDownloader().download(starCommon.getStar().getLogo(),
					(ImageView) convertView.findViewById(R.id.vip_friend_item_logo), ImageView.ScaleType.CENTER_CROP);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return LETTERS;
	}

	/** The row of the letter's heading, or -1 when no star is listed under it. */
	@Override
	public int getPositionForSection(int section) {
		Integer row = mLetterHashMap != null && section >= 0 && section < LETTERS.length
				? mLetterHashMap.get(LETTERS[section]) : null;
		return row != null ? row : -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
}
