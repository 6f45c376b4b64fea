/*
 * Part of the replacement server (see ReplacementServer): the app's users, their sign-in and
 * their balances.
 */
package net.alvorix.welfare.server;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class UserService {

    /** The share helper's package; the app downloads the helper from this server (downloadUrl). */
    static final String SHARE_APP_PACKAGE = "net.alvorix.sharehelper";

    public final List<JSONObject> users = new ArrayList<>();
    private final ReplacementServer server;

    UserService(ReplacementServer server) {
        this.server = server;
        server.add("/userService/login", this::login);
        server.add("/userService/loadUserAccount", call -> {
            JSONObject user = current(call, "userId");
            if (user == null) {
                return ReplacementServer.failure("用户不存在");
            }
            JSONObject account = new JSONObject();
            for (String key : new String[] {"currentMoney", "currentFlow", "totalMoney"}) {
                account.put(key, user.get(key));
            }
            return ReplacementServer.success(account);
        });
        server.add("/userService/updateInviter", this::updateInviter);
        // The sign-in SDKs' profile paths: Weibo's for the uid and token its stand-in issued,
        // WeChat's for the openid its stand-in's reply named.
        server.add("/2/users/show.json", call -> {
            Bundle issued = SsoHandler.identity();
            // Only uid is read here, so a lookup by screen_name fails the check below; Weibo's own
            // users/show endpoint accepts either uid or screen_name.
            String uid = call.params.getString("uid");
            if (issued == null || !issued.getString("uid").equals(uid)
                    || !issued.getString("access_token").equals(call.params.getString("access_token"))) {
                return JSONObject.parseObject("{error:'invalid_access_token',error_code:21332}");
            }
            return new JSONObject().fluentPut("id", uid).fluentPut("screen_name", "微博用户" + uid)
                    .fluentPut("avatar_hd", "http://images.example/weibo/" + uid + ".jpg");
        });
        // The access_token parameter is ignored in this stub, so any non-null openid gets a
        // made-up profile; WeChat's own userinfo endpoint also requires a valid access_token and
        // rejects the call without one.
        server.add("/sns/userinfo", call -> {
            String openId = call.params.getString("openid");
            return openId == null ? JSONObject.parseObject("{errcode:40003,errmsg:'invalid openid'}")
                    : new JSONObject().fluentPut("openid", openId).fluentPut("nickname", "微信用户" + openId)
                    .fluentPut("headimgurl", "http://images.example/wechat/" + openId + ".jpg");
        });
    }

    /**
     * A new user's invite code (the inviter's id), or none: kept once, as the inviter's id or "-1"
     * for none (inviteDate: when), with the reward the app adds on its side (4 yuan with a code, 3
     * without). The app sends the user's id under the blank key.
     */
    private Object updateInviter(ReplacementServer.Call call) {
        JSONObject user = current(call, "");
        if (user == null) {
            return ReplacementServer.failure("用户不存在");
        }
        String current = user.getString("inviterId");
        if (current != null && !current.isEmpty()) {
            return ReplacementServer.failure("已经领取过奖励");
        }
        String code = call.params.getString("inviterId");
        boolean none = code == null || code.isEmpty();
        JSONObject inviter = none ? null : find("id", code);
        if (!none && (inviter == null || inviter == user)) {
            return ReplacementServer.failure("邀请码不存在");
        }
        user.put("inviterId", none ? "-1" : code);
        user.put("inviteDate", System.currentTimeMillis());
        credit(user, "currentMoney", BigDecimal.valueOf(none ? 3 : 4), "invite");
        return ReplacementServer.success(null);
    }

    /**
     * Finds the user of a third-party account (account + accountType) or of a device (deviceId),
     * creating a new one on first sight, and binds the session to it.
     */
    private Object login(ReplacementServer.Call call) {
        String account = call.params.getString("account");
        String key = account != null ? call.params.getString("accountType") + ":" + account
                : "device:" + call.params.getString("deviceId");
        if (key.endsWith(":null")) {
            return ReplacementServer.failure("缺少账号");
        }
        JSONObject user = find("identity", key);
        if (user == null) {
            user = new JSONObject();
            user.put("id", 10001 + users.size());
            user.put("identity", key);
            user.put("nickname", "用户" + user.get("id"));
            user.put("icon", "");
            user.put("vip", "1");
            user.put("vipSurplusDay", 0);
            user.put("inviterId", "");
            user.put("currentMoney", BigDecimal.ZERO);
            user.put("currentFlow", BigDecimal.ZERO);
            user.put("totalMoney", BigDecimal.ZERO);
            users.add(user);
        }
        if (account != null && call.params.containsKey("nickname")) {
            // a sign-in brings the profile; a later start with the stored account keeps it
            user.put("nickname", call.params.getString("nickname"));
            user.put("icon", call.params.getString("icon"));
        }
        server.bind(call, user);
        VipService.upToDate(user);
        // the days the user signed in on (InviterService reports three in a row)
        JSONArray days = user.containsKey("loginDays") ? user.getJSONArray("loginDays") : new JSONArray();
        if (!days.contains(LocalDate.now().toString())) {
            days.add(LocalDate.now().toString());
        }
        user.put("loginDays", days);
        JSONObject settings = new JSONObject();
        for (String name : new String[] {"id", "nickname", "icon", "vip", "vipSurplusDay", "inviterId"}) {
            settings.put(name, user.get(name));
        }
        settings.put("shareApp", server.downloadUrl("sharehelper.apk"));
        settings.put("shareAppPackageName", SHARE_APP_PACKAGE);
        return ReplacementServer.success(settings);
    }

    /** The user of the session, or else the one whose id the app sent under idKey (VIP as of now). */
    public JSONObject current(ReplacementServer.Call call, String idKey) {
        JSONObject user = server.user(call);
        user = user != null ? user : find("id", call.params.getString(idKey));
        return user == null ? null : VipService.upToDate(user);
    }

    public JSONObject find(String field, Object value) {
        for (JSONObject user : users) {
            if (value != null && value.toString().equals(user.getString(field))) {
                return user;
            }
        }
        return null;
    }

    /**
     * Adds amount to a balance, "currentMoney" or "currentFlow" (a negative amount debits it). A
     * credit also counts into "totalMoney" (money only) and is recorded, newest first, in the table
     * "moneyDetail" or "flowDetail" with its source (e.g. "invite", "task", "hongbao").
     */
    public JSONObject credit(JSONObject user, String balance, BigDecimal amount, String source) {
        user.put(balance, user.getBigDecimal(balance).add(amount));
        if (amount.signum() <= 0) {
            return null;
        }
        boolean money = balance.equals("currentMoney");
        if (money) {
            user.put("totalMoney", user.getBigDecimal("totalMoney").add(amount));
        }
        JSONObject detail = new JSONObject();
        detail.put("id", server.nextId());
        detail.put("userId", user.get("id"));
        detail.put("nickname", user.get("nickname"));
        detail.put("icon", user.get("icon"));
        detail.put("vip", user.get("vip"));
        detail.put(money ? "money" : "flow", amount);
        detail.put("source", source);
        detail.put("createDate", System.currentTimeMillis());
        server.table(money ? "moneyDetail" : "flowDetail").add(0, detail);
        return detail;
    }
}
