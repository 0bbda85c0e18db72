/*
 * Parses the home page JSON into banner entities, one recommend entity and a map of grid item
 * counts. All parsing happens inside the constructor, so the three getters only read finished
 * results. The constructor first picks its input: a network string is cached under the name
 * "homeCold", otherwise the cached copy is read back. xJson then fills the fields in the order
 * banners, recommend, grid counts, and any field not reached before a parse failure stays null.
 * dip2px and px2dip are standalone density helpers.
 */
package com.lanvirel.mobilesibu.j_homepage;

import android.content.Context;
import android.util.Log;

import com.lanvirel.mobilesibu.z_entity.ShareParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面的Json字符串的解析类
 */
public class HomeJsonUtils {
    /**
     * Assigned before the loop in xData, so if a later entry throws, this keeps the entries added
     * before the failing one.
     */
    private List<HomeBannerEntity> homeBannerEntitys; /*homeBannerEntity的集合*/
    private HashMap<String, String> gridViewNumber; /*主页gridView展示数量*/
    private HomeRecommendEntity homeRecommendEntity; /*推荐实体类*/

    /**
     * When netTag is true but jsonstr is null, the else branch runs and the cached text replaces
     * the null.
     */
    public HomeJsonUtils(String jsonstr, boolean netTag, Context contexts) {

        String fileName = "homeCold";
        if (netTag && jsonstr != null) {   // 网络请求成功，保存数据
            HomeFileUtils.writeSaveString(jsonstr, fileName, contexts);
        } else {        // 否则读取本地保存的数据
            jsonstr = HomeFileUtils.returnInputStream(fileName, contexts);
        }
        xJson(jsonstr);
    }

    private void xData(JSONArray bannerArray) throws JSONException {
        homeBannerEntitys = new ArrayList<HomeBannerEntity>();
        for (int i = 0; i < bannerArray.length(); i++) {
            HomeBannerEntity home = new HomeBannerEntity();
            JSONObject object = bannerArray.getJSONObject(i);
            home.img = object.optString("img");
            home.url = object.optString("url");
            home.type = object.optString("type");
            home.status = object.optString("status");
            home.title = object.optString("title");
            home.type_desc = object.optString("type_desc");
            home.id = object.optString("id");

            // A type of "url" needs a share object with title, content, cover and url. getString
            // throws JSONException on any missing key, which ends the whole loop and reaches
            // xJson's catch. The other keys use optString, so absent ones become empty strings.
            if ("url".equals(home.type)) {
                JSONObject share = object.optJSONObject("share");
                ShareParameter shareP = new ShareParameter();
                shareP.title = share.getString("title");
                shareP.content = share.getString("content");
                shareP.cover = share.getString("cover");
                shareP.url = share.getString("url");

                home.shareP = shareP;
                Log.e("TAG", "shareP.title=" + shareP.title);
                Log.e("TAG", "shareP.content=" + shareP.content);
                Log.e("TAG", "shareP.cover=" + shareP.cover);
                Log.e("TAG", "shareP.url=" + shareP.url);
            }

            homeBannerEntitys.add(home);
        }
    }

    private void xRecommend(JSONObject json) throws JSONException {
        homeRecommendEntity = new HomeRecommendEntity();
        homeRecommendEntity.id = json.optString("id");
        homeRecommendEntity.type = json.optString("type");
        homeRecommendEntity.type_desc = json.optString("type_desc");
        homeRecommendEntity.cover = json.optString("cover");
        homeRecommendEntity.title = json.optString("title");
        homeRecommendEntity.comment = json.optString("comment");
        homeRecommendEntity.status = json.optString("status");
    }


    private void xJson(String jsonstr) {
        try {
            JSONObject rootObject = new JSONObject(jsonstr);
            // Only a String status equal to "ok" is parsed; otherwise all three fields stay null.
            // A null or malformed string makes the JSONObject constructor throw, and the catch
            // also leaves them null.
            if ("ok".equals(rootObject.opt("status"))) {
                JSONObject rootChidObject = rootObject.optJSONObject("data");
                JSONArray bannerArray = rootChidObject.optJSONArray("viwepager");
                xData(bannerArray);
                //解析推荐
                xRecommend(rootChidObject.optJSONObject("recommend"));

                // Counts stay strings, with "" for any absent key, so callers must convert them.
                gridViewNumber = new HashMap<String, String>();
                gridViewNumber.put("nnum", rootChidObject.optString("nnum"));
                gridViewNumber.put("vnum", rootChidObject.optString("vnum"));
                gridViewNumber.put("cnum", rootChidObject.optString("cnum"));
                gridViewNumber.put("gnum", rootChidObject.optString("gnum"));
                gridViewNumber.put("abnum", rootChidObject.optString("abnum"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到解析home页面之后的Banner的集合
     *
     * @return 是一个实体类的集合
     */
    public List<HomeBannerEntity> getHomeBannerEntity() {
        return homeBannerEntitys;
    }

    /**
     * 得到主页gridView展示数量的数据保存
     */
    public HashMap<String, String> getGridViewItemCountNumber() {
        return gridViewNumber;
    }

    /**
     * 得到推荐的实体类
     */
    public HomeRecommendEntity getHomeReEntity() {
        return homeRecommendEntity;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 10 dp at density 2.75 is
     * 27.5, plus 0.5 gives 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding in the other direction: 25 px at density 1.5 is 16.67, plus 0.5 truncates to
     * 17.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
