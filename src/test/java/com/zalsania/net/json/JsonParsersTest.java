/*
 * Checks the static parsers of the net.json package against small hand-written payloads, one test
 * per family of parsers. Each test first feeds a well-formed string and reads back a few mapped
 * fields, then feeds BROKEN and expects the parser to catch the error and hand back an empty
 * result instead of throwing. RushJson is the exception: it is an instance that takes
 * already-parsed JSONArrays, and its product is also sent through a Parcel, which is why the tests
 * run under Robolectric.
 */
package com.zalsania.net.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalsania.model.Collocation;
import com.zalsania.model.HomeCommon;
import com.zalsania.model.Product;
import com.zalsania.model.RushCategory;
import com.zalsania.model.RushProduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParsersTest {
    /**
     * Opens an array it never closes, so parsing always fails; every parser below must return its
     * empty result for it.
     */
    private static final String BROKEN = "{\"Items\": [";

    @Test
    public void namedListsReadNameAndIcon() {
        String upper = "{\"Items\":[{\"name\":\"a\",\"icon\":\"http://i/a.png\"},{\"name\":\"b\",\"icon\":\"http://i/b.png\"}]}";
        // Same payload with a lower-case key, because StyleJson and HotStyleJson read "items"
        // while the two category parsers read "Items".
        String lower = upper.replace("Items", "items");
        // Index 1 holding "b" shows the parser keeps the array order.
        assertEquals("b", CollocationCategoryJson.getCollocationCategoryList(upper).get(1).getCollocationCategoryName());
        assertEquals("http://i/a.png", ProductCategoryJson.getProductCategoryList(upper).get(0).getProductCategoryImageUrl());
        assertEquals("a", StyleJson.getStyleList(lower).get(0).getStyleName());
        assertEquals("b", HotStyleJson.getStyleList(lower).get(1).getHotStyleName());
        assertTrue(CollocationCategoryJson.getCollocationCategoryList(BROKEN).isEmpty());
        assertTrue(ProductCategoryJson.getProductCategoryList(BROKEN).isEmpty());
        assertTrue(StyleJson.getStyleList(BROKEN).isEmpty());
        assertTrue(HotStyleJson.getStyleList(BROKEN).isEmpty());
    }

    @Test
    public void collocationsAndProducts() {
        String list = "{\"Items\":[{\"SetID\":7,\"Title\":\"t\",\"Image\":\"http://i/7.jpg\",\"Width\":300,\"Height\":400,"
                + "\"ModelName\":\"m\",\"Like\":5}]}";
        // SetID becomes the id, Height the image height, ModelName the model name and Like the
        // favourite count; ids and counts come back as long, the height as int.
        Collocation c = CollocationJson.getCollocationList(list).get(0);
        assertEquals(7L, c.getCollocationId());
        assertEquals(400, c.getCollocationImageHeight());
        assertEquals("m", c.getCollocationModelName());
        assertEquals(5L, c.getUserFavouriteNum());

        // getCollocation reads one set yet returns a list; the set's nested Items become its
        // products, Price keeps its fraction (9.5) and Link becomes the wap detail url.
        String one = "{\"SetID\":8,\"Title\":\"t\",\"Items\":[{\"ItemId\":3,\"ItemType\":2,\"Title\":\"p\",\"Price\":9.5,\"Link\":\"http://buy/3\"}]}";
        Product p = CollocationJson.getCollocation(one).get(0).getProductList().get(0);
        assertEquals(3L, p.getProductId());
        assertEquals(9.5, p.getProductPrice(), 0.001);
        assertEquals("http://buy/3", p.getProductWapDetailUrl());

        // Here Items is an object rather than an array, and ItemType 1 comes back as the product's
        // category id.
        Product single = ProductJson.getProduct("{\"Items\":{\"ItemId\":4,\"ItemType\":1,\"Title\":\"x\",\"Price\":2}}");
        assertEquals(4L, single.getProductId());
        assertEquals(1L, single.getProductCategoryId());

        assertTrue(CollocationJson.getCollocationList(BROKEN).isEmpty());
        assertTrue(CollocationJson.getCollocation(BROKEN).isEmpty());
        assertTrue(ProductJson.getProductList(BROKEN).isEmpty());
        // On bad input getProduct returns a product with id 0, not null, while the list parsers
        // return empty lists.
        assertEquals(0L, ProductJson.getProduct(BROKEN).getProductId());
    }

    @Test
    public void hotCollocationsPickTheirLayoutByProductCount() {
        // Two hot sets with four and six OtherItems; the parser picks layout category 0 for the
        // first and 1 for the second, and keeps all six products.
        String json = "{\"Items\":[{\"SetID\":1,\"ItemType\":3,\"OtherItems\":[{\"ItemId\":1},{\"ItemId\":2},{\"ItemId\":3},{\"ItemId\":4}]},"
                + "{\"SetID\":2,\"ItemType\":3,\"OtherItems\":[{\"ItemId\":1},{\"ItemId\":2},{\"ItemId\":3},{\"ItemId\":4},{\"ItemId\":5},{\"ItemId\":6}]}]}";
        ArrayList<Collocation> hot = HotJson.getHotCollocationList(json);
        assertEquals(0L, hot.get(0).getCollocationLayoutCategory());
        assertEquals(1L, hot.get(1).getCollocationLayoutCategory());
        assertEquals(6, hot.get(1).getProductList().size());
        assertTrue(HotJson.getHotCollocationList(BROKEN).isEmpty());
    }

    @Test
    public void subjectsAndHome() {
        String subjects = "{\"Items\":[{\"TopicID\":11,\"Title\":\"s\",\"Image\":\"http://i/s.jpg\",\"Url\":\"http://h/s\"}]}";
        assertEquals("http://h/s", SubjectJson.getSubjectList(subjects).get(0).getSubjectDetailUrl());
        assertTrue(SubjectJson.getSubjectList(BROKEN).isEmpty());

        // The home payload nests four arrays under lower-case items: Theme becomes subjects, Star
        // becomes collocations whose model name comes from name, and Style and Items both become
        // named categories.
        String home = "{\"items\":{\"Theme\":[{\"TopicID\":1,\"title\":\"t\",\"icon\":\"http://i/1\",\"url\":\"http://h/1\"}],"
                + "\"Star\":[{\"SetID\":2,\"icon\":\"http://i/2\",\"name\":\"Ann\",\"Items\":[{\"ItemId\":5}]}],"
                + "\"Style\":[{\"name\":\"street\",\"icon\":\"http://i/3\"}],\"Items\":[{\"name\":\"hot\",\"icon\":\"http://i/4\"}]}}";
        HomeCommon common = HomeJson.getHomeCommonList(home);
        assertEquals("http://h/1", common.mSubjectList.get(0).getSubjectDetailUrl());
        assertEquals("Ann", common.mStarList.get(0).getCollocationModelName());
        assertEquals("street", common.mStyleList.get(0).getCollocationCategoryName());
        assertEquals("hot", common.mHotList.get(0).getCollocationCategoryName());
        // Unlike the list parsers, the home parser returns null on bad input.
        assertNull(HomeJson.getHomeCommonList(BROKEN));
    }

    @Test
    public void rushListsAddAllAndReadServices() throws Exception {
        RushJson rushJson = new RushJson();
        // One category goes in and two come out: an entry with id 0 is put first, so the parsed
        // one lands at index 1.
        ArrayList<RushCategory> categories = rushJson.getRushCategoryList(
                new JSONArray("[{\"Class_id\":3,\"Class_name\":\"shoes\",\"ClassedGoodsCount\":4}]"));
        assertEquals(2, categories.size());
        assertEquals(0L, categories.get(0).getRushCategoryId());
        assertEquals("shoes", categories.get(1).getRushCategoryName());
        // An empty array adds nothing, not even the id-0 entry.
        assertTrue(rushJson.getRushCategoryList(new JSONArray()).isEmpty());

        // Flag holds comma-separated services; its two entries give a service list of size 2, and
        // the free-postage flag comes out true.
        RushProduct product = rushJson.getRushProductList(new JSONArray(
                "[{\"Goods_ID\":9,\"shop_price\":19.9,\"Coupon_rate\":3.5,\"Flag\":\"包邮,七天退换\"}]")).get(0);
        assertTrue(product.isIsExemptionPostage());
        assertEquals(2, product.getRushProductServiceList().size());
        // Writing and then reading back from position 0 must keep both the postage flag and the
        // service list.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        product.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RushProduct handed = RushProduct.CREATOR.createFromParcel(parcel);
        assertTrue(handed.isIsExemptionPostage());
        assertEquals(2, handed.getRushProductServiceList().size());
        // An element that is a number, not an object, yields an empty list rather than an
        // exception.
        assertTrue(rushJson.getRushProductList(new JSONArray("[1]")).isEmpty());
    }
}
