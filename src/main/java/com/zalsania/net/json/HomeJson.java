/*
 * Parses the home-screen JSON into one HomeCommon holding four lists: subjects, stars, styles and
 * hot entries. getHomeCommonList finds the "items" object and hands its "Theme", "Star", "Style"
 * and "Items" arrays to one list builder each, and each builder walks its array and maps keys to
 * model setters. The builders are public and also take arrays from other callers; all but
 * getStarList accept a null or empty array. test() goes the other way, building fixed model
 * objects and writing them out as a JSON string.
 */
package com.zalsania.net.json;

import com.zalsania.model.Collocation;
import com.zalsania.model.CollocationCategory;
import com.zalsania.model.HomeCommon;
import com.zalsania.model.Product;
import com.zalsania.model.Subject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods; no state is kept between calls.
 */
public class HomeJson {
    // 有关首页的所有数据
    public static HomeCommon getHomeCommonList(String json) {
        // Stays null unless the root parses and contains an "items" object, so callers must handle
        // a null result.
        HomeCommon homeCommon = null;

        // 将Json字符串转成Json对象
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                // The key is lowercase "items" here, while the hot list inside is read from
                // capitalised "Items"; optJSONObject returns null when the key is missing, which
                // gives a null result rather than an exception.
                JSONObject homeCommonObj = jsonObject.optJSONObject("items");
                if (homeCommonObj != null) {
                    homeCommon = new HomeCommon();

                    // 要返回的主题集合
                    JSONArray subjectArray = homeCommonObj.getJSONArray("Theme");
                    // Each builder creates a new ArrayList, so these fields never share a list
                    // with another HomeCommon.
                    homeCommon.mSubjectList = getSubjectList(subjectArray);
                    // 要返回的新晋明星提拉米苏集合
                    JSONArray starArray = homeCommonObj.getJSONArray("Star");
                    homeCommon.mStarList = getStarList(starArray);
                    // 要返回的发现新美种类提拉米苏集合
                    JSONArray styleArray = homeCommonObj.getJSONArray("Style");
                    homeCommon.mStyleList = getStyleList(styleArray);
                    // 要返回的热门提拉米苏集合
                    JSONArray hotArray = homeCommonObj.getJSONArray("Items");
                    homeCommon.mHotList = getHotList(hotArray);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return homeCommon;
    }

    // 要返回的主题集合
    public static ArrayList<Subject> getSubjectList(JSONArray subjectArray) {
        ArrayList<Subject> subjectList = new ArrayList<Subject>();

        try {
            if (subjectArray != null && subjectArray.length() > 0) {
                for (int i = 0; i < subjectArray.length(); i++) {
                    // A non-object element throws and the catch ends the loop, so subjects before
                    // it are kept and those after it are lost.
                    JSONObject objSubject = subjectArray.getJSONObject(i);
                    if (objSubject != null) {
                        Subject subject = new Subject();
                        // Missing keys fall back to 0 for the id and to the empty string for text
                        // fields, so every object yields a Subject.
                        subject.setSubjectId(objSubject.optLong("TopicID"));
                        subject.setSubjectTitle(objSubject.optString("title"));
                        subject.setSubjectDesc(objSubject.optString("Summary"));
                        subject.setSubjectImageUrl(objSubject.optString("icon"));
                        subject.setSubjectDetailUrl(objSubject.optString("url"));
                        // CreateTime is kept as the raw string; no date parsing happens here.
                        subject.setSubjectCreateTime(objSubject.optString("CreateTime"));
                        subjectList.add(subject);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return subjectList;
    }

    // 要返回的新晋明星提拉米苏集合
    public static ArrayList<Collocation> getStarList(JSONArray collocationArray) {
        ArrayList<Collocation> collocationList = new ArrayList<Collocation>();
        // Reassigned for every star, so each Collocation gets its own list from ProductJson; this
        // first empty list is never stored.
        ArrayList<Product> productList = new ArrayList<Product>();

        // 将Json字符串转成Json对象
        try {
            // An empty array skips the loop and returns an empty list.
            for (int i = 0; i < collocationArray.length(); i++) {
                // getJSONObject throws on a non-object element; the catch ends the loop and keeps
                // only the stars parsed before it.
                JSONObject objCollocation = collocationArray.getJSONObject(i); // 从Collocation数组中取出一个Collocation
                if (objCollocation != null) {
                    Collocation collocation = new Collocation();
                    // The category id is fixed at 1 for every star, whatever the JSON holds.
                    collocation.setCollocationCategoryId(1L);
                    collocation.setCollocationId(objCollocation.optLong("SetID"));
                    collocation.setCollocationName(objCollocation.optString("Title"));
                    collocation.setCollocationDesc(objCollocation.optString("Intro"));
                    collocation.setCollocationImageUrl(objCollocation.optString("icon"));
                    collocation.setCollocationImageWidth(objCollocation.optInt("Width"));
                    collocation.setCollocationImageHeight(objCollocation.optInt("Height"));
                    collocation.setCollocationModelName(objCollocation.optString("name"));
                    collocation.setCollocationProductTypes(objCollocation.optInt("BItems"));
                    // optLong gives 0 when a star has no "Like" count.
                    collocation.setUserFavouriteNum(objCollocation.optLong("Like"));

                    // 存储商品集合: each star's products come from its own nested "Items" array.
                    JSONArray productArray = objCollocation.optJSONArray("Items");
                    productList = ProductJson.getProductListByJArray(productArray);
                    collocation.setProductList(productList);

                    collocationList.add(collocation);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return collocationList;
    }

    /**
     * Builds CollocationCategory entries from each object's "name" and "icon"; null or empty input
     * gives an empty list.
     */
    public static ArrayList<CollocationCategory> getStyleList(JSONArray collocationCategoryArray) {
        ArrayList<CollocationCategory> collocationCategoryList = new ArrayList<CollocationCategory>();

        try {
            if (collocationCategoryArray != null && collocationCategoryArray.length() > 0) {
                for (int i = 0; i < collocationCategoryArray.length(); i++) {
                    // A non-object element throws; the loop ends and the earlier entries are
                    // returned.
                    JSONObject objCollocationCategory = collocationCategoryArray.getJSONObject(i);
                    if (objCollocationCategory != null) {
                        CollocationCategory collocationCategory = new CollocationCategory();
                        collocationCategory.setCollocationCategoryName(objCollocationCategory.optString("name"));
                        // A missing "icon" gives an empty image url rather than skipping the
                        // entry.
                        collocationCategory.setCollocationCategoryImageUrl(objCollocationCategory.optString("icon"));
                        collocationCategoryList.add(collocationCategory);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return collocationCategoryList;
    }

    /**
     * Same mapping as getStyleList; getHomeCommonList feeds it the "Items" array under "items", so
     * the hot list holds categories rather than collocations.
     */
    public static ArrayList<CollocationCategory> getHotList(JSONArray collocationCategoryArray) {
        ArrayList<CollocationCategory> collocationCategoryList = new ArrayList<CollocationCategory>();

        try {
            if (collocationCategoryArray != null && collocationCategoryArray.length() > 0) {
                for (int i = 0; i < collocationCategoryArray.length(); i++) {
                    // As in getStyleList, a bad element ends parsing but keeps the earlier
                    // entries.
                    JSONObject objCollocationCategory = collocationCategoryArray.getJSONObject(i);
                    if (objCollocationCategory != null) {
                        CollocationCategory collocationCategory = new CollocationCategory();
                        collocationCategory.setCollocationCategoryName(objCollocationCategory.optString("name"));
                        collocationCategory.setCollocationCategoryImageUrl(objCollocationCategory.optString("icon"));
                        collocationCategoryList.add(collocationCategory);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return collocationCategoryList;
    }

    /**
     * Builds a fixed sample payload: five subjects, four stars, five styles and five hot
     * categories are created in memory, then written out as JSON and returned as a string. An
     * empty string is returned if any put fails.
     */
    public static String test() {
        // 要返回的主题集合
        List<Subject> subjectList = new ArrayList<Subject>();
        Subject subject = new Subject();
        subject.setSubjectImageUrl("http://img.shop.example/homeimage/20132271832401559595546.jpg");
        subject.setSubjectDetailUrl("http://api.shop.example/project/m1/index.html");
        subjectList.add(subject);
        Subject subject1 = new Subject();
        subject1.setSubjectImageUrl("http://img.shop.example/homeimage/20132271142541559595546.jpg");
        subject1.setSubjectDetailUrl("http://api.shop.example/project/m1/index.html");
        subjectList.add(subject1);
        Subject subject2 = new Subject();
        subject2.setSubjectImageUrl("http://img.shop.example/homeimage/20132271143461559595546.jpg");
        subject2.setSubjectDetailUrl("http://api.shop.example/project/m1/index.html");
        subjectList.add(subject2);
        Subject subject3 = new Subject();
        subject3.setSubjectImageUrl("http://img.shop.example/type/hometopic/tid/100.jpg");
        subject3.setSubjectDetailUrl("http://api.shop.example/project/m1/index.html");
        subjectList.add(subject3);
        Subject subject4 = new Subject();
        subject4.setSubjectImageUrl("http://img.shop.example/type/hometopic/tid/99.jpg");
        subject4.setSubjectDetailUrl("http://api.shop.example/project/m1/index.html");
        subjectList.add(subject4);

        // 要返回的新晋明星提拉米苏集合
        List<Collocation> starList = new ArrayList<Collocation>();
        // The sample stars carry only an id, a model name and an image url; other fields stay at
        // the defaults of Collocation.
        Collocation collocation = new Collocation();
        collocation.setCollocationId(24390L);
        collocation.setCollocationModelName("范冰冰");
        collocation.setCollocationImageUrl("http://img.shop.example/type/modelphoto/tid/10616.jpg");
        starList.add(collocation);
        Collocation collocation1 = new Collocation();
        collocation1.setCollocationId(24238L);
        collocation1.setCollocationModelName("李冰冰");
        collocation1.setCollocationImageUrl("http://img.shop.example/type/modelphoto/tid/10610.jpg");
        starList.add(collocation1);
        Collocation collocation2 = new Collocation();
        collocation2.setCollocationId(24238L);
        collocation2.setCollocationModelName("姚笛");
        collocation2.setCollocationImageUrl("http://img.shop.example/type/modelphoto/tid/7078.jpg");
        starList.add(collocation2);
        Collocation collocation3 = new Collocation();
        collocation3.setCollocationId(25629L);
        collocation3.setCollocationModelName("姚笛");
        collocation3.setCollocationImageUrl("http://img.shop.example/type/modelphoto/tid/9569.jpg");
        starList.add(collocation3);

        // 要返回的发现新美种类提拉米苏集合
        List<CollocationCategory> styleList = new ArrayList<CollocationCategory>();
        // Style and hot samples set only a name and an image url.
        CollocationCategory collocationCategory = new CollocationCategory();
        collocationCategory.setCollocationCategoryName("英伦");
        collocationCategory.setCollocationCategoryImageUrl("http://img.shop.example/type/modelphoto/tid/10610.jpg");
        styleList.add(collocationCategory);
        CollocationCategory collocationCategory1 = new CollocationCategory();
        collocationCategory1.setCollocationCategoryName("甜美");
        collocationCategory1.setCollocationCategoryImageUrl("http://img.shop.example/type/modelphoto/tid/10590.jpg");
        styleList.add(collocationCategory1);
        CollocationCategory collocationCategory2 = new CollocationCategory();
        collocationCategory2.setCollocationCategoryName("优雅");
        collocationCategory2.setCollocationCategoryImageUrl("http://img.shop.example/type/modelphoto/tid/9569.jpg");
        styleList.add(collocationCategory2);
        CollocationCategory collocationCategory3 = new CollocationCategory();
        collocationCategory3.setCollocationCategoryName("性感");
        collocationCategory3.setCollocationCategoryImageUrl("http://img.shop.example/type/modelphoto/tid/10590.jpg");
        styleList.add(collocationCategory3);
        CollocationCategory collocationCategory4 = new CollocationCategory();
        collocationCategory4.setCollocationCategoryName("帅气");
        collocationCategory4.setCollocationCategoryImageUrl("http://img.shop.example/type/modelphoto/tid/9569.jpg");
        styleList.add(collocationCategory4);

        // 要返回的热门提拉米苏集合
        List<CollocationCategory> hotList = new ArrayList<CollocationCategory>();
        CollocationCategory collocationCategory5 = new CollocationCategory();
        collocationCategory5.setCollocationCategoryName("针织衫");
        collocationCategory5.setCollocationCategoryImageUrl("http://img.shop.example/type/collocation/size/m/tid/29011.jpg");
        hotList.add(collocationCategory5);
        CollocationCategory collocationCategory6 = new CollocationCategory();
        collocationCategory6.setCollocationCategoryName("长袖连衣裙");
        collocationCategory6.setCollocationCategoryImageUrl("http://img.shop.example/type/collocation/size/m/tid/28962.jpg");
        hotList.add(collocationCategory6);
        CollocationCategory collocationCategory7 = new CollocationCategory();
        collocationCategory7.setCollocationCategoryName("牛仔裤");
        collocationCategory7.setCollocationCategoryImageUrl("http://img.shop.example/type/collocation/size/m/tid/28954.jpg");
        hotList.add(collocationCategory7);
        CollocationCategory collocationCategory8 = new CollocationCategory();
        collocationCategory8.setCollocationCategoryName("复古包");
        collocationCategory8.setCollocationCategoryImageUrl("http://img.shop.example/type/collocation/size/m/tid/28942.jpg");
        hotList.add(collocationCategory8);
        CollocationCategory collocationCategory9 = new CollocationCategory();
        collocationCategory9.setCollocationCategoryName("尖头鞋");
        collocationCategory9.setCollocationCategoryImageUrl("http://img.shop.example/type/collocation/size/m/tid/28941.jpg");
        hotList.add(collocationCategory9);

        // 将JavaBean转换成Json字符串
        String json = "";

        try {
            // The root gets "dataType" 1 and an "Items" object holding four arrays named
            // "subjects", "stars", "styles" and "hots".
            JSONObject dataObj = new JSONObject();
            dataObj.put("dataType", 1);

            JSONObject itemObj = new JSONObject();

            JSONArray subjectArray = new JSONArray();
            // The loop follows list order, so the JSON array keeps the insertion order of the
            // samples.
            for (Subject s : subjectList) {
                JSONObject subjectObj = new JSONObject();
                // Only the image and detail url of each subject are written, under "Image" and
                // "Url".
                subjectObj.put("Image", s.getSubjectImageUrl());
                subjectObj.put("Url", s.getSubjectDetailUrl());

                subjectArray.put(subjectObj);
            }
            itemObj.put("subjects", subjectArray);

            JSONArray starArray = new JSONArray();
            for (Collocation c : starList) {
                JSONObject collocationObj = new JSONObject();
                // Stars are written with "ModelName" and "Image" only; the ids set above are not
                // written out.
                collocationObj.put("ModelName", c.getCollocationModelName());
                collocationObj.put("Image", c.getCollocationImageUrl());

                starArray.put(collocationObj);
            }
            itemObj.put("stars", starArray);

            JSONArray styleArray = new JSONArray();
            for (CollocationCategory c : styleList) {
                JSONObject collocationCategoryObj = new JSONObject();
                // Styles and hot entries use the same name/icon shape that getStyleList and
                // getHotList read.
                collocationCategoryObj.put("name", c.getCollocationCategoryName());
                collocationCategoryObj.put("icon", c.getCollocationCategoryImageUrl());

                styleArray.put(collocationCategoryObj);
            }
            itemObj.put("styles", styleArray);

            JSONArray hotArray = new JSONArray();
            for (CollocationCategory c : hotList) {
                JSONObject collocationCategoryObj = new JSONObject();
                collocationCategoryObj.put("name", c.getCollocationCategoryName());
                collocationCategoryObj.put("icon", c.getCollocationCategoryImageUrl());

                hotArray.put(collocationCategoryObj);
            }
            itemObj.put("hots", hotArray);

            dataObj.put("Items", itemObj);

            // toString gives compact JSON with no indentation; json stays empty if any put above
            // threw.
            json = dataObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
