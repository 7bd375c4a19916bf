/*
 * Turns product JSON from the server into Product objects. getProductListByJArray maps an array
 * the caller has already taken out of a response. getProductList parses a string and maps its
 * Items array with the same field mapping. getProduct reads one product from an Items object.
 * Every method is static, never returns null and only prints JSON errors, so a caller cannot tell
 * a parse failure from an empty response.
 */
package com.zalsania.net.json;

import com.zalsania.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 商品Json数据的解析
 */
public class ProductJson {

	/**
	 * 根据jsonArray获取商品集合
	 * @param jsonArray
	 * @return
	 */
	public static ArrayList<Product> getProductListByJArray(JSONArray jsonArray) {
		
		// Created before parsing, so a null, empty or malformed array still gives an empty list;
		// if getJSONObject fails at index 3, the three products already mapped are returned.
		ArrayList<Product> productList = new ArrayList<Product>();
		
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objProduct = jsonArray.getJSONObject(i);
					if (objProduct != null) {
						Product product = new Product();
						// opt getters never throw on a missing key: a missing number becomes 0,
						// missing text an empty string and a missing Price NaN.
						product.setProductId(objProduct.optLong("ItemId"));
						product.setProductCategoryId(objProduct.optLong("ItemType"));
						product.setProductName(objProduct.optString("Title"));
						product.setProductDesc(objProduct.optString("Intro"));
						product.setProductImageUrl(objProduct.optString("Image"));
						product.setProductPrice(objProduct.optDouble("Price"));
						product.setProductWapDetailUrl(objProduct.optString("Link"));
						product.setUserFavouriteNum(objProduct.optLong("Like"));
						productList.add(product);
					}
				}
				return productList;				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return productList;
	}
	
	/**
	 * 根据json获取商品信息
	 * @param json
	 * @return
	 */
	public static ArrayList<Product> getProductList(String json) {
		
		ArrayList<Product> productList = new ArrayList<Product>();
		
		JSONObject jsonObject = null;
		JSONArray arrayProduct = null;
		
		try {
			jsonObject = new JSONObject(json);
			if (jsonObject != null) {
				// getJSONArray throws when Items is missing or is not an array, which ends in the
				// catch and returns the empty list.
				arrayProduct = jsonObject.getJSONArray("Items");
				if (arrayProduct != null && arrayProduct.length() > 0) {
					for (int i = 0; i < arrayProduct.length(); i++) {
						JSONObject objProduct = arrayProduct.getJSONObject(i);
						if (objProduct != null) {
							Product product = new Product();
							product.setProductId(objProduct.optLong("ItemId"));
							product.setProductCategoryId(objProduct.optLong("ItemType"));
							product.setProductName(objProduct.optString("Title"));
							product.setProductDesc(objProduct.optString("Intro"));
							product.setProductImageUrl(objProduct.optString("Image"));
							product.setProductPrice(objProduct.optDouble("Price"));
							product.setProductWapDetailUrl(objProduct.optString("Link"));
							product.setUserFavouriteNum(objProduct.optLong("Like"));
							productList.add(product);
						}
					}
					return productList;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return productList;
	}
	
	/**
	 * 根据json获取商品信息
	 * @param json
	 * @return
	 */
	public static Product getProduct(String json){
		
		Product product = new Product();
		
		JSONObject jsonObject = null;
		JSONObject objProduct = null;
		
		try {
			jsonObject = new JSONObject(json);
			if(jsonObject != null){
				// Here Items must be one object, not an array; an array makes getJSONObject throw
				// and the blank Product is returned.
				objProduct = jsonObject.getJSONObject("Items");
				if (objProduct != null) {
					product.setProductName(objProduct.optString("Title"));
					product.setProductImageUrl(objProduct.optString("Image"));
					product.setProductPrice(objProduct.optDouble("Price"));
					// The description is read from Name here, while both list methods read it from
					// Intro.
					product.setProductDesc(objProduct.optString("Name"));
					product.setProductWapDetailUrl(objProduct.optString("Link"));
					product.setProductId(objProduct.optLong("ItemId"));
					// Unlike the fields above, getLong throws when ItemType is absent, so the
					// product comes back with those fields set but no category id.
					product.setProductCategoryId(objProduct.getLong("ItemType"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return product;
	}
	
	
}
