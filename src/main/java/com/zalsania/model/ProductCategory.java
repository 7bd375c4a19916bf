/*
 * Holds a product category's name and the url of its picture, each with a plain getter and setter;
 * nothing is checked, so either value may be null.
 */
package com.zalsania.model;

/**
 * 商品分类
 */
public class ProductCategory {
    private String productCategoryName;
    private String productCategoryImageUrl;

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public String getProductCategoryImageUrl() {
        return productCategoryImageUrl;
    }

    public void setProductCategoryImageUrl(String productCategoryImageUrl) {
        this.productCategoryImageUrl = productCategoryImageUrl;
    }
}
