/*
 * Turns a JSON text whose root holds an "Items" array into a list of CollocationCategory, taking
 * each element's "name" and "icon" strings. Parsing errors are caught and printed, and the entries
 * built so far are returned, so the result is never null.
 */
package com.zalsania.net.json;

import com.zalsania.model.CollocationCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示单品搭配分类的Json
 * 
 */
public class CollocationCategoryJson {
    public static ArrayList<CollocationCategory> getCollocationCategoryList(String json) {
        ArrayList<CollocationCategory> collocationCategoryList = new ArrayList<CollocationCategory>();
        // 将Json字符串转成Json对象
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                // 关键串是Items
                JSONArray arrayCollocationCategory = jsonObject.getJSONArray("Items");
                if (arrayCollocationCategory != null && arrayCollocationCategory.length() > 0) {
                    for (int i = 0; i < arrayCollocationCategory.length(); i++) {
                        JSONObject objCollocationCategory = arrayCollocationCategory.getJSONObject(i); // 从CollocationCategory数组中取出一个CollocationCategory
                        if (objCollocationCategory != null) {
                            CollocationCategory collocationCategory = new CollocationCategory();
                            // optString gives an empty string for a missing key, so an element
                            // without "name" or "icon" still becomes an entry.
                            collocationCategory.setCollocationCategoryName(objCollocationCategory.optString("name"));
                            collocationCategory.setCollocationCategoryImageUrl(objCollocationCategory.optString("icon"));
                            collocationCategoryList.add(collocationCategory);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return collocationCategoryList;
    }
}
