/*
 * Turns a JSON text with a root "items" array into HotStyle objects from each element's "name" and
 * "icon", and returns an empty list when the root cannot be read.
 */
package com.zalsania.net.json;

import com.zalsania.model.HotStyle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 趋势新美的json
 * 
 */
public class HotStyleJson {
    // 查找所有趋势新美
    public static ArrayList<HotStyle> getStyleList(String json) {
        ArrayList<HotStyle> hotStyleList = new ArrayList<HotStyle>();
        JSONArray hotStyleJsonArray = null;
        // 将Json字符串转成Json对象
        try {
            JSONObject hotStyleJsonObject = new JSONObject(json);
            // The lowercase key "items" is required; if it is missing, getJSONArray throws, the
            // array stays null and the loop is skipped.
            hotStyleJsonArray = hotStyleJsonObject.getJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 将Json对象Array转成JavaBean
        if (hotStyleJsonArray != null && hotStyleJsonArray.length() > 0) {
            for (int i = 0; i < hotStyleJsonArray.length(); i++) {
                JSONObject objHotStyle = null;
                // Each element has its own try, so a non-object entry is skipped and parsing goes
                // on: [obj, 5, obj] yields two styles.
                try {
                    objHotStyle = hotStyleJsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (objHotStyle != null) {
                    HotStyle hotStyle = new HotStyle();
                    hotStyle.setHotStyleName(objHotStyle.optString("name"));
                    hotStyle.setImageUrl(objHotStyle.optString("icon"));
                    hotStyleList.add(hotStyle);
                }

            }
        }

        return hotStyleList;
    }
}
