/*
 * Parses a JSON string whose lowercase items array lists styles, mapping each element's name and
 * icon into a Style; an unreadable string or array gives an empty list.
 */
package com.zalsania.net.json;

import com.zalsania.model.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 风格Json的解析
 */
public class StyleJson {
	
	/**
	 * 解析风格列表
	 * @param json
	 * @return
	 */
	public static ArrayList<Style> getStyleList(String json) {
		ArrayList<Style> styleList = new ArrayList<Style>();
		
		JSONArray styleJsonArray = null;
		try {
			styleJsonArray = new JSONObject(json).getJSONArray("items");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (styleJsonArray != null && styleJsonArray.length() > 0) {
			for (int i = 0; i < styleJsonArray.length(); i++) {
				JSONObject objStyle = null;
				try {
					// Each element is fetched in its own try, so a bad element is skipped and the
					// loop goes on, while the other parsers stop at the first error.
					objStyle = styleJsonArray.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(objStyle != null){
					Style style = new Style();
					style.setStyleName(objStyle.optString("name"));
					style.setImageUrl(objStyle.optString("icon"));
					styleList.add(style);
				}
			}
			return styleList;
		}
		return styleList;
	}
}
