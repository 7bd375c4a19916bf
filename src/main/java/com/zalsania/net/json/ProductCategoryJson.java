/*
 * Turns a JSON text whose root holds an "Items" array into ProductCategory objects, named from
 * "name" with the image url from "icon". Any parse error is printed and the entries built so far
 * are returned, so the result is never null.
 */
package com.zalsania.net.json;

import com.zalsania.model.ProductCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示商品分类列表的Json
 * 
 */
public class ProductCategoryJson {
    public static ArrayList<ProductCategory> getProductCategoryList(String json) {
        ArrayList<ProductCategory> productCategoryList = new ArrayList<ProductCategory>();
        // 将Json字符串转成Json对象
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                // 关键串是Items
                JSONArray arrayProductCategory = jsonObject.getJSONArray("Items");
                if (arrayProductCategory != null && arrayProductCategory.length() > 0) {
                    for (int i = 0; i < arrayProductCategory.length(); i++) {
                        // A non-object element throws and ends the loop; the earlier categories
                        // are kept.
                        JSONObject objProductCategory = arrayProductCategory.getJSONObject(i); // 从ProductCategory数组中取出一个ProductCategory
                        if (objProductCategory != null) {
                            ProductCategory productCategory = new ProductCategory();
                            productCategory.setProductCategoryName(objProductCategory.optString("name"));
                            productCategory.setProductCategoryImageUrl(objProductCategory.optString("icon"));
                            productCategoryList.add(productCategory);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productCategoryList;
    }
}
