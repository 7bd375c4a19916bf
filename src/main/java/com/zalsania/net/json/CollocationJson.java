/*
 * Parses collocation JSON into Collocation objects in two shapes: getCollocationList reads a root
 * "Items" array of many collocations, and getCollocation reads one collocation at the root
 * together with its products. Both fill the same fields from the same keys, and both set the
 * category id to 1 whatever the input holds. Both catch JSONException, print it, and return the
 * list built so far.
 */
package com.zalsania.net.json;

import android.util.Log;

import com.zalsania.model.Collocation;
import com.zalsania.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询一个分类下的所有单品搭配的Json
 * 
 */
public class CollocationJson {
    public static ArrayList<Collocation> getCollocationList(String json) {
        ArrayList<Collocation> collocationList = new ArrayList<Collocation>();
        // 将Json字符串转成Json对象
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                // 关键串是Items
                JSONArray arrayCollocation = jsonObject.optJSONArray("Items");
                if (arrayCollocation != null && arrayCollocation.length() > 0) {
                    for (int i = 0; i < arrayCollocation.length(); i++) {
                        // getJSONObject throws if element i is not an object; the catch then ends
                        // the loop, so for [obj, 5, obj] only the first collocation is returned.
                        JSONObject objCollocation = arrayCollocation.getJSONObject(i); // 从Collocation数组中取出一个Collocation
                        if (objCollocation != null) {
                            // The whole input text is logged once for every element, not just the
                            // current one.
                            Log.d("CollocationJson", json);
                            Collocation collocation = new Collocation();
                            collocation.setCollocationCategoryId(1L);
                            collocation.setCollocationId(objCollocation.optLong("SetID"));
                            collocation.setCollocationName(objCollocation.optString("Title"));
                            collocation.setCollocationDesc(objCollocation.optString("Intro"));
                            collocation.setCollocationImageUrl(objCollocation.optString("Image"));
                            // optInt and optLong fall back to 0 when a key is missing, so width,
                            // height, product types and like count read 0 rather than failing.
                            collocation.setCollocationImageWidth(objCollocation.optInt("Width"));
                            collocation.setCollocationImageHeight(objCollocation.optInt("Height"));
                            collocation.setCollocationModelName(objCollocation.optString("ModelName"));
                            collocation.setCollocationProductTypes(objCollocation.optInt("BItems"));
                            collocation.setUserFavouriteNum(objCollocation.optLong("Like"));
                            collocationList.add(collocation);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return collocationList;
    }

    /**
     * Returns a list holding at most one Collocation: one when the root parses as an object, none
     * when it does not.
     */
    public static ArrayList<Collocation> getCollocation(String json) {
        ArrayList<Collocation> collocationList = new ArrayList<Collocation>();
        // This empty list is replaced by the value from ProductJson before it is stored, so it is
        // never attached to the collocation.
        ArrayList<Product> productList = new ArrayList<Product>();
        // 将Json字符串转成Json对象
        try {
            JSONObject objCollocation = new JSONObject(json);
            if (objCollocation != null) {
                Log.d("CollocationJson", json);
                Collocation collocation = new Collocation();
                collocation.setCollocationCategoryId(1L);
                collocation.setCollocationId(objCollocation.optLong("SetID"));
                collocation.setCollocationName(objCollocation.optString("Title"));
                collocation.setCollocationDesc(objCollocation.optString("Intro"));
                collocation.setCollocationImageUrl(objCollocation.optString("Image"));
                collocation.setCollocationImageWidth(objCollocation.optInt("Width"));
                collocation.setCollocationImageHeight(objCollocation.optInt("Height"));
                collocation.setCollocationModelName(objCollocation.optString("ModelName"));
                collocation.setCollocationProductTypes(objCollocation.optInt("BItems"));
                collocation.setUserFavouriteNum(objCollocation.optLong("Like"));

                // 存储商品集合: the products come from the root's own "Items" array, which may be
                // absent. What is stored then depends on ProductJson.getProductListByJArray.
                JSONArray productArray = objCollocation.optJSONArray("Items");
                productList = ProductJson.getProductListByJArray(productArray);
                collocation.setProductList(productList);
                collocationList.add(collocation);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return collocationList;
    }
}
