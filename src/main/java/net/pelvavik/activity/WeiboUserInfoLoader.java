/*
 * Worker thread that fetches a Weibo user profile with the given access token and uid. It then
 * logs in through MainService.userHelper using the returned id, screen_name and avatar_hd, with 7
 * as the second argument.
 */
package net.pelvavik.activity;

import com.alibaba.fastjson.JSONObject;

import net.pelvavik.service.MainService;
import net.alvorix.welfare.util.ErrorReporter;
import net.alvorix.welfare.util.NetworkUtil;

class WeiboUserInfoLoader extends Thread {
    final Login login;
    final String accessToken;
    final String uid;

    WeiboUserInfoLoader(Login login, String accessToken, String uid) {
        this.login = login;
        this.accessToken = accessToken;
        this.uid = uid;
    }

    @Override
    public void run() {
        try {
            StringBuffer url = new StringBuffer();
            url.append("https://api.weibo.com/2/users/show.json?");
            // Token and uid are appended without URL encoding.
            url.append("access_token=").append(accessToken);
            url.append("&uid=").append(uid);

            NetworkUtil util = NetworkUtil.getInstance();
            String content = util.fetchWithHttpClient(url.toString());

            JSONObject json = JSONObject.parseObject(content);
            // Each of the three fields must be present, or toString() throws and control jumps to
            // the catch, which only logs and makes no login call.
            String userId = json.get("id").toString();
            String nick = json.get("screen_name").toString();
            String portrait = json.get("avatar_hd").toString();
            MainService.userHelper.loginByThirdParty(userId, 7, nick, portrait, 1);
        } catch (Exception e){
            ErrorReporter.getInstance().logException(e);
        }
    }
}
