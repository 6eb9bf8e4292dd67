/*
 * Keeps the signed-in user's details in the preferences file through CacheUtil string keys.
 * setUserJson stores a reply's info bean as JSON under userinfos, and updateUser later reads it
 * back as UserInfo to copy memberid into its own key, so setUserJson must run first. setCancleData
 * blanks the session keys.
 */
package cloud.dravenix.speedcnx.utils.cache;

import cloud.dravenix.speedcnx.jsonbean.ReplyJson;
import cloud.dravenix.speedcnx.jsonbean.UserInfo;
import cloud.dravenix.speedcnx.utils.ParseJsonUtil;
import cloud.dravenix.speedcnx.utils.StringUtils;

import java.util.Map;

/**
 * 应用数据缓存
 */

public class AppCache {

    public static void setUserJson(ReplyJson userInfo) {
        // Only the nested info bean of the reply's out object is serialised, so updateUser can
        // read the same JSON as UserInfo.
        String json = ParseJsonUtil.getJson(userInfo.getOut().getInfo(), ReplyJson.OutBean.InfoBean.class);
        CacheUtil.cacheStringData("userinfos", json);
    }
    public static void setupdateData(Map<String, String> json) {
        // Map keys are lowercase while cache keys are camel case; a key missing from the map
        // passes null to putString, which SharedPreferences treats as removing that entry.
        CacheUtil.cacheStringData("userId", json.get("userid"));
        CacheUtil.cacheStringData("userName", json.get("username"));
        CacheUtil.cacheStringData("passWord", json.get("password"));
        CacheUtil.cacheStringData("userEmail", json.get("useremail"));
    }
    public static void updateUser() {
        String json = CacheUtil.getStringData("userinfos", "");
        UserInfo userInfo = ParseJsonUtil.jsonToClass(json, UserInfo.class);
        // An empty userinfos entry, the default or the value left by setCancleData, leaves
        // memberid unchanged.
        if (StringUtils.isEmpty(json) ) {
            return;
        }  else {
            CacheUtil.cacheStringData("memberid", userInfo.getMemberid());

        }

    }

    /**
     * 清除缓存
     */
    public static void setCancleData() {
        // Keys are blanked with empty strings rather than removed, so later reads return ""
        // instead of their defaults; each line commits separately.
        CacheUtil.cacheStringData("userId", "");
        CacheUtil.cacheStringData("userName", "");
        CacheUtil.cacheStringData("passWord", "");
        CacheUtil.cacheStringData("memberid", "");
        CacheUtil.cacheStringData("oldmemberid", "");
        CacheUtil.cacheStringData("orderid", "");
        CacheUtil.cacheStringData("userinfos", "");
        CacheUtil.cacheStringData("loginStatus", "");
        CacheUtil.cacheBooleanData("isVisitor", false);
    }



}
