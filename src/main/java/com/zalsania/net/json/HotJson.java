/*
 * Parses the hot-collocation JSON: each object in the root "Items" array becomes a Collocation,
 * its "OtherItems" array becomes its products through getHotProductList, and the product count
 * picks a layout code. Unlike the other collocation parsers, the category id is read from
 * "ItemType" rather than fixed. Errors are caught and printed, and what was parsed before the
 * failure is returned.
 */
package com.zalsania.net.json;

import com.zalsania.model.Collocation;
import com.zalsania.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询热门单品搭配Json
 * 
 */
public class HotJson {
    public static ArrayList<Collocation> getHotCollocationList(String json) {
        ArrayList<Collocation> collocationList = new ArrayList<Collocation>();
        // 将json串转成json对象
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                // optJSONArray gives null for a missing "Items", which leads to an empty result
                // without an exception.
                JSONArray arrayCollocation = jsonObject.optJSONArray("Items");
                if (arrayCollocation != null && arrayCollocation.length() > 0) {
                    for (int i = 0; i < arrayCollocation.length(); i++) {
                        // A non-object element throws; the catch ends the loop, so later
                        // collocations are dropped.
                        JSONObject objCollocation = arrayCollocation.getJSONObject(i);
                        if (objCollocation != null) {
                            Collocation collocation = new Collocation();
                            collocation.setCollocationId(objCollocation.optLong("SetID"));
                            collocation.setCollocationCategoryId(objCollocation.optLong("ItemType"));
                            collocation.setCollocationName(objCollocation.optString("Title"));
                            collocation.setCollocationDesc(objCollocation.optString("Intro"));
                            collocation.setCollocationImageUrl(objCollocation.optString("Image"));
                            collocation.setCollocationImageWidth(objCollocation.optInt("Width"));
                            collocation.setCollocationImageHeight(objCollocation.optInt("Height"));
                            collocation.setCollocationModelName(objCollocation.optString("ModelName"));
                            collocation.setCollocationProductTypes(objCollocation.optInt("BItems"));
                            collocation.setUserFavouriteNum(objCollocation.optLong("Like"));

                            //存储商品的集合，如果商品数量大于等于5显示六宫格，小于5显示四宫格
                            JSONArray productArray = objCollocation.optJSONArray("OtherItems");
                            // getHotProductList returns a new list in every case, empty when
                            // "OtherItems" is missing, so productList is never null.
                            ArrayList<Product> productList = getHotProductList(productArray);
                            collocation.setProductList(productList);
                            if (productList != null) {
                                // The layout code is 0 for 0 to 4 products and 1 for 5 or more: 4
                                // products give 0, 5 give 1, and a missing "OtherItems" gives 0.
                                if (productList.size() < 5) {
                                    //商品集合数量小于5，四宫格
                                    collocation.setCollocationLayoutCategory(0L);
                                } else {
                                    //商品集合数量大于等于5，六宫格
                                    collocation.setCollocationLayoutCategory(1L);
                                }
                            }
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

    //存储热门的商品集合
    public static ArrayList<Product> getHotProductList(JSONArray productArray) {
        ArrayList<Product> productList = new ArrayList<Product>();
        try {
            if (productArray != null && productArray.length() > 0) {
                for (int i = 0; i < productArray.length(); i++) {
                    // A non-object element throws, and the catch returns only the products before
                    // it; the exception does not reach getHotCollocationList.
                    JSONObject objProduct = productArray.getJSONObject(i);
                    if (objProduct != null) {
                        Product product = new Product();
                        product.setProductId(objProduct.optLong("ItemId"));
                        product.setProductCategoryId(objProduct.optLong("ItemType"));
                        product.setProductImageUrl(objProduct.optString("Image"));
                        productList.add(product);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productList;
    }
}
