/*
 * Maps rush JSON into model objects: category arrays become RushCategory lists headed by an added
 * entry, and product arrays become RushProduct lists with their comma-separated Flag services
 * split out. One object under Items becomes a Product. The two list methods are instance methods,
 * so callers need a RushJson instance, while getProduct is static and maps the same fields as
 * ProductJson.getProduct. Errors are printed and whatever was mapped so far is returned.
 */
package com.zalsania.net.json;

import com.zalsania.model.Product;
import com.zalsania.model.RushCategory;
import com.zalsania.model.RushProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RushJson {
	
	public ArrayList<RushCategory> getRushCategoryList(JSONArray jsonArray) {
		ArrayList<RushCategory> rushCategoryList	= new ArrayList<RushCategory>();

		try {
			if(jsonArray != null && jsonArray.length() > 0) {
				for(int i=0; i<jsonArray.length();i++) {
					JSONObject objRushCategory	= jsonArray.getJSONObject(i);
					if(objRushCategory != null) {
						RushCategory rushCategory	= new RushCategory();
						rushCategory.setRushCategoryId(objRushCategory.optLong("Class_id"));
						rushCategory.setRushCategoryName(objRushCategory.optString("Class_name"));
						rushCategory.setRushCategoryProductCount(objRushCategory.optInt("ClassedGoodsCount"));
						rushCategoryList.add(rushCategory);
					}
				}
				// This id 0 entry is added at index 0 only when the array had items, so three
				// categories give four entries with this one first. Its product count is never
				// set, and an exception in the loop returns the list without it.
				RushCategory rushCategory	= new RushCategory();
				rushCategory.setRushCategoryId(0L);
				rushCategory.setRushCategoryName("全部");
				rushCategoryList.add(0, rushCategory);
				return rushCategoryList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rushCategoryList;
	}
	
	public ArrayList<RushProduct> getRushProductList(JSONArray arrayProduct) {
		
		ArrayList<RushProduct> rushProductList = new ArrayList<RushProduct>();
				
		try {
			if(arrayProduct != null && arrayProduct.length() > 0) {
				for(int i=0; i<arrayProduct.length(); i++) {
					JSONObject objProduct	= arrayProduct.getJSONObject(i);
					if(objProduct != null) {
						RushProduct rushProduct	= new RushProduct();
						rushProduct.setRushProductId(objProduct.optLong("Goods_ID"));
						rushProduct.setRushProductCategoryId(objProduct.optLong("Class_id"));
						rushProduct.setRushProductShopId(objProduct.optLong("Shop_id"));
						rushProduct.setRushProductName(objProduct.optString("Title"));
						rushProduct.setRushProductDesc(objProduct.optString("IDesc"));
						rushProduct.setRushProductImageUrl(objProduct.optString("Img_url"));
						rushProduct.setRushProductWapDetailUrl(objProduct.optString("Url"));
						rushProduct.setRushProductCurrentPrice(objProduct.optDouble("shop_price"));
						rushProduct.setRushProductMarketPrice(objProduct.optDouble("Sales_price"));
						rushProduct.setRushProductStartTime(objProduct.optString("Start_time"));
						rushProduct.setRushProductEndTime(objProduct.optString("End_time"));
						// A missing Coupon_rate becomes NaN, as do missing prices.
						rushProduct.setRushProductDiscount(objProduct.optDouble("Coupon_rate"));
						//获取商品的服务
						String rushProductService = objProduct.optString("Flag");
						// optString gives an empty string for a missing Flag, so products without
						// one skip this block and keep RushProduct's own postage and service
						// defaults.
						if(rushProductService != null && !rushProductService.equals("")) {
							//判断是否包邮
							boolean isExemptionPostage = rushProductService.contains("包邮");
							// The check looks for a substring, so Flag "包邮,正品" sets the flag to
							// true and gives the service list [包邮, 正品].
							rushProduct.setIsExemptionPostage(isExemptionPostage);
							
							//获取商品的服务列表
							String[] rushProductServiceArray = rushProductService.split(",");
							// split never returns null, but a Flag of only commas such as ","
							// gives an empty array and leaves the service list unset.
							if(rushProductServiceArray != null && rushProductServiceArray.length > 0) {
								//将数组转换为List
								List<String> rushProductServiceList = Arrays.asList(rushProductServiceArray);
								// Arrays.asList gives a fixed-size list backed by the array, so
								// adding to it or removing from it later throws
								// UnsupportedOperationException.
								rushProduct.setRushProductServiceList(rushProductServiceList);
							}
						}
						rushProductList.add(rushProduct);
					}
				}
				return rushProductList;			
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return rushProductList;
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
				objProduct = jsonObject.getJSONObject("Items");
				if (objProduct != null) {
					product.setProductName(objProduct.optString("Title"));
					product.setProductImageUrl(objProduct.optString("Image"));
					product.setProductPrice(objProduct.optDouble("Price"));
					product.setProductDesc(objProduct.optString("Name"));
					product.setProductWapDetailUrl(objProduct.optString("Link"));
					product.setProductId(objProduct.optLong("ItemId"));
					// getLong throws when ItemType is missing, and the Product is returned with
					// only the fields above set.
					product.setProductCategoryId(objProduct.getLong("ItemType"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return product;
	}
}
