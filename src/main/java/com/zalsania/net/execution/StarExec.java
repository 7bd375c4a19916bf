/*
 * Fetches a star's paged collocations, and the full star list, which it stores in the star table
 * and reshapes into lettered sections. execGetStar refreshes the table from the server and falls
 * back to the stored rows when the request or the JSON fails. Both methods use mContext, so the
 * instance must come from getInstance(context).
 */
package com.zalsania.net.execution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalsania.database.DataBaseAdapter;
import com.zalsania.model.Collocation;
import com.zalsania.model.Letter;
import com.zalsania.model.Star;
import com.zalsania.model.StarCommon;
import com.zalsania.net.json.CollocationJson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明星: a star's collocations, and the stars grouped under their letters.
 */
public class StarExec {
	private static StarExec mInstance = null;
	private Context mContext;

	public static StarExec getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new StarExec();
		}
		// Replaced with the application context on every call, so the shared instance never holds
		// an Activity.
		mInstance.mContext = context.getApplicationContext();
		return mInstance;
	}

	public void execGetStarCollocationList(final Handler handler, final String modelName, final int page) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				try {
					// The raw JSON is kept because it is parsed twice: once for the list and once
					// for PageCount.
					String json = NetRequest.get("/star/collocation", "model", modelName, "page", page);
					ArrayList<Collocation> collocationList = CollocationJson.getCollocationList(json);
					if (collocationList.isEmpty()) {
						NetRequest.send(handler, Letter.STAR_LIST_NO_DATA, null);
						return;
					}
					// Runs on the worker thread with kind 2, after the empty check and before the
					// list goes into the bundle.
					CommonExec.markFavourites(mContext, collocationList, 2);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(Collocation.COLLOCATION_LIST, collocationList);
					bundle.putInt(Collocation.PAGE_COUNT, new JSONObject(json).optInt("PageCount"));
					NetRequest.send(handler, Letter.STAR_LIST_SUCCESS, bundle);
				} catch (IOException | JSONException e) {
					NetRequest.send(handler, 9, null);
				}
			}
		});
	}

	/**
	 * The stars from the server, kept in the star table; the kept ones when the server can't be
	 * reached.
	 */
	public void execGetStar(final Handler handler) {
		NetRequest.run(new Runnable() {
			@Override
			public void run() {
				DataBaseAdapter dataBaseAdapter = new DataBaseAdapter(mContext);
				ArrayList<Star> starList = new ArrayList<Star>();
				try {
					// Unlike optJSONArray, getJSONArray throws when Items is missing, which sends
					// this call to the stored stars.
					JSONArray items = new JSONObject(NetRequest.get("/star/list")).getJSONArray("Items");
					for (int i = 0; i < items.length(); i++) {
						JSONObject objStar = items.getJSONObject(i);
						Star star = new Star();
						star.setStarId(objStar.optLong("StarID"));
						star.setName(objStar.optString("Name"));
						star.setLogo(objStar.optString("Logo"));
						star.setLetter(objStar.optString("Letter"));
						starList.add(star);
					}
					// The table is cleared and refilled only after the whole array has parsed, so
					// a failure during parsing leaves the stored stars as they were.
					dataBaseAdapter.runSQL("DELETE FROM " + DataBaseAdapter.TB_STAR);
					dataBaseAdapter.addStar(starList);
				} catch (IOException | JSONException e) {
					// Any partly built list is dropped here in favour of the stored one.
					starList = dataBaseAdapter.getStar();
				}
				if (starList.isEmpty()) {
					NetRequest.send(handler, 43, null);
					return;
				}

				// TreeMap keeps the letters in ascending string order, so the sections come out
				// sorted whatever order the server used.
				TreeMap<String, ArrayList<Star>> letterMap = new TreeMap<String, ArrayList<Star>>();
				for (Star star : starList) {
					if (!letterMap.containsKey(star.getLetter())) {
						letterMap.put(star.getLetter(), new ArrayList<Star>());
					}
					letterMap.get(star.getLetter()).add(star);
				}
				ArrayList<StarCommon> starCommonList = new ArrayList<StarCommon>();
				HashMap<String, Integer> letterHashMap = new HashMap<String, Integer>();
				for (String letterName : letterMap.keySet()) {
					Letter letter = new Letter();
					letter.setLetter(letterName);
					letter.setStarList(letterMap.get(letterName));
					// Records the index that the letter's header row is about to take. Example:
					// stars A:x,y and B:z give the rows [A, x, y, B, z] and the map {A=0, B=3}.
					letterHashMap.put(letterName, starCommonList.size());
					StarCommon letterRow = new StarCommon();
					letterRow.setType(StarCommon.TYPE_LETTER);
					letterRow.setLetter(letter);
					starCommonList.add(letterRow);
					for (Star star : letterMap.get(letterName)) {
						StarCommon starRow = new StarCommon();
						starRow.setType(StarCommon.TYPE_STAR);
						starRow.setStar(star);
						starCommonList.add(starRow);
					}
				}
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList(StarCommon.STAR_COMMON_LIST, starCommonList);
				bundle.putSerializable(Letter.LETTER_HASH_MAP, letterHashMap);
				bundle.putParcelableArrayList(Letter.STAR_LIST, starList);
				NetRequest.send(handler, 42, bundle);
			}
		});
	}
}
