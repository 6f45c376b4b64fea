/*
 * Part of the replacement server (see ReplacementServer): the money-making tasks and each user's
 * progress in them (table "taskDetail": id, userId, taskId, task{i}State "1" ready / "2" done /
 * "6" not yet, taskUploadState "3" in review, phone, imgIds). Step rewards are credited to the
 * red-packet balance with source "task"; so are the daily sign-in and the daily reward (table
 * "everydayTask": userId, kind "registration" | "reward", createDate).
 *
 * The catalogue, seeded below: a task of most kinds the app handles, a full one, one that gives no
 * count of places (none to take), and install tasks enough for a second page. Types: 1 install and
 * try an app (steps task{i}Descr/task{i}Money, taskTime minutes of use per step), 2 follow an
 * account, 3 add a friend (keyword), 4 and 14 WeChat moments, 5 and 15 Qzone, 6 and 16 Weibo, 7
 * WeChat, 8 QQ share, 17 read a web page (url, taskTime). Tasks with taskUploadDescr take
 * screenshots for review (taskUploadMoney once approved). Apps (app: the file name in the
 * catalogue) are served under /download/.
 */
package net.alvorix.welfare.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public class TaskService {

    public static final String FILES = "http://api.example/download/";

    private final List<JSONObject> tasks = new ArrayList<>();
    private final ReplacementServer server;

    TaskService(ReplacementServer server) {
        this.server = server;
        JSONObject reader = task(1, "快读小说", "1.0", 12, 500);
        reader.putAll(JSONObject.parseObject("{appDescr:'海量小说免费读', packageName:'net.example.reader',"
                + "app:'reader.apk', appName:'reader.apk', taskTime:1, extraMoney:'0.2', shareMoney:'0.1',"
                + "task1Descr:'下载安装并试玩1分钟', task1Money:'0.5', task2Descr:'再次打开试玩1分钟', task2Money:'0.3',"
                + "taskUploadDescr:'上传书架截图', taskUploadMoney:'0.2', guideImgs:[{httpPath2:'" + FILES + "guide1.png'},"
                + "{httpPath2:'" + FILES + "guide2.png'}]}"));
        task(2, "关注福利公众号", "0.3", 40, 1000).put("keyword", "福利社");
        task(3, "添加客服微信", "0.3", 8, 1000).put("keyword", "welfare_helper");
        task(4, "分享到朋友圈", "0.2", 3, 1000);
        task(5, "分享到QQ空间", "0.2", 3, 1000);
        task(6, "分享到微博", "0.2", 3, 1000);
        task(7, "分享给微信好友", "0.2", 3, 1000);
        task(8, "分享给QQ好友", "0.2", 3, 1000);
        task(14, "朋友圈集赞", "0.5", 20, 300).put("taskUploadDescr", "上传集赞截图");
        task(17, "阅读福利文章", "0.1", 60, 1000).putAll(JSONObject.parseObject(
                "{url:'http://welfare.example/article/1.html', taskTime:1}"));
        task(1, "已抢完的应用", "2.0", 100, 100).put("packageName", "net.example.full");
        task(1, "名额未定的应用", "0.5", 5, 0).remove("taskNum");
        for (int i = 1; tasks.size() < 22; i++) {
            JSONObject app = task(1, "应用推荐" + i, "0.6", i, 200);
            app.putAll(JSONObject.parseObject("{taskTime:1, task1Descr:'下载安装并试玩1分钟', task1Money:'0.6'}"));
            app.put("packageName", "net.example.app" + i);
            app.put("app", "app" + i + ".apk");
            app.put("appName", "app" + i + ".apk");
        }

        server.add("/taskService/loadTaskAndDetail", "userId", (call, user) -> {
            List<JSONObject> list = new ArrayList<>();
            List<JSONObject> started = new ArrayList<>();
            for (JSONObject task : tasks) {
                JSONObject row = withProgress(task, user);
                list.add(row);
                if (row.containsKey("taskDetailId") && !finished(row)) {
                    started.add(row);
                }
            }
            JSONObject json = new JSONObject();
            json.put("task", ReplacementServer.page(list, call.params));
            json.put("taskDetail", started);
            return ReplacementServer.success(json);
        });
        // The first task list: the same tasks of types 1 to 8, a page at a time.
        server.add("/taskService/loadMapList", call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject task : tasks) {
                if (task.getIntValue("type") <= 8) {
                    list.add(withProgress(task, null));
                }
            }
            return ReplacementServer.success(ReplacementServer.page(list, call.params));
        });
        server.add("/taskDetailService/addTaskDetailAndPrize", this::start);
        server.add("/taskDetailService/updateTaskDetailState", this::finishStep);
        server.add("/taskDetailService/addTaskUpload", this::upload);
        server.add("/taskDetailService/loadEverydayTaskInfo", "userId",
                (call, user) -> ReplacementServer.success(everydayInfo(user)));
        server.add("/taskDetailService/addRegistrationTask", "userId", (call, user) -> {
            if (claimedToday(user, "registration")) {
                return ReplacementServer.failure("今天已经签到过了");
            }
            claim(user, "registration", vip(user) ? "0.5" : "0.2");
            return ReplacementServer.success(null);
        });
        server.add("/taskDetailService/addEverydayTask", "userId", (call, user) -> {
            JSONObject info = everydayInfo(user);
            if (claimedToday(user, "reward")) {
                return ReplacementServer.failure("今天的奖励已经领过了");
            }
            if (info.getIntValue("appNum") < 3 || info.getIntValue("registrationNum") < 1 || info.getIntValue("inviterNum") < 1) {
                return ReplacementServer.failure("每日任务尚未全部完成");
            }
            claim(user, "reward", vip(user) ? "5" : "3");
            return ReplacementServer.success(null);
        });
    }

    private JSONObject task(int type, String title, String prizeNum, int finishNum, int taskNum) {
        JSONObject task = new JSONObject();
        task.put("id", 101 + tasks.size());
        task.put("type", type);
        task.put("title", title);
        task.put("icon", FILES + "icon" + task.get("id") + ".png");
        task.put("prizeType", "1");
        task.put("prizeNum", prizeNum);
        task.put("finishNum", finishNum);
        task.put("taskNum", taskNum);
        task.put("descr", title + "：按步骤完成即得" + prizeNum + "元红包");
        if (type != 17) {
            task.put("url", "http://welfare.example/task/" + task.get("id") + ".html");
            task.put("shareTitle", title);
            task.put("shareDescr", "做任务领红包");
            task.put("shareIcon", task.get("icon"));
        }
        tasks.add(task);
        return task;
    }

    /** The task as the user sees it: with the user's progress row, if any, merged in. */
    private JSONObject withProgress(JSONObject task, JSONObject user) {
        JSONObject row = new JSONObject();
        row.putAll(task);
        if (task.containsKey("app")) {
            row.put("app", server.downloadUrl(task.getString("app")));
        }
        JSONObject detail = user == null ? null : detail(user, task.get("id"));
        if (detail != null) {
            for (String key : detail.keySet()) {
                if (key.matches("task\\d+State|taskUploadState")) {
                    row.put(key, detail.get(key));
                }
            }
            row.put("taskDetailId", detail.get("id"));
        }
        return row;
    }

    private static boolean finished(JSONObject row) {
        for (int i = 1; row.containsKey("task" + i + "Descr"); i++) {
            if (!"2".equals(row.get("task" + i + "State"))) {
                return false;
            }
        }
        return !row.containsKey("taskUploadDescr") || "2".equals(row.get("taskUploadState"));
    }

    private JSONObject detail(JSONObject user, Object taskId) {
        for (JSONObject detail : server.table("taskDetail")) {
            if (detail.get("userId").equals(user.get("id")) && detail.getString("taskId").equals(String.valueOf(taskId))) {
                return detail;
            }
        }
        return null;
    }

    private JSONObject find(Object taskId) {
        for (JSONObject task : tasks) {
            if (task.getString("id").equals(String.valueOf(taskId))) {
                return task;
            }
        }
        return null;
    }

    /** The user's progress row for a task, made on first use (the task counts one more taker). */
    private JSONObject newDetail(JSONObject user, JSONObject task) {
        JSONObject detail = new JSONObject();
        detail.put("id", server.nextId());
        detail.put("userId", user.get("id"));
        detail.put("taskId", task.get("id"));
        for (int i = 1; task.containsKey("task" + i + "Descr"); i++) {
            detail.put("task" + i + "State", i == 1 ? "1" : "6");
        }
        detail.put("createDate", System.currentTimeMillis());
        server.table("taskDetail").add(detail);
        task.put("finishNum", task.getIntValue("finishNum") + 1);
        return detail;
    }

    /** First reward of a task: step 1 (or the whole prize of a task without steps) done and paid. */
    private Object start(ReplacementServer.Call call) {
        JSONObject user = server.users.current(call, "userId");
        JSONObject task = find(call.params.get("taskId"));
        if (user == null || task == null) {
            return ReplacementServer.failure("任务不存在");
        }
        // a row made by an upload leaves step 1 open ("1"); one made here has it done
        JSONObject detail = detail(user, task.get("id"));
        if (detail != null && !"1".equals(detail.get("task1State"))) {
            return ReplacementServer.failure("已经领取过该任务的奖励");
        }
        if (detail == null && task.getIntValue("finishNum") >= task.getIntValue("taskNum")) {
            return ReplacementServer.failure("任务已领完，请尝试其他任务");
        }
        detail = detail != null ? detail : newDetail(user, task);
        BigDecimal amount = task.getBigDecimal(task.containsKey("task1Money") ? "task1Money" : "prizeNum");
        completeStep(user, task, detail, 1, amount);
        JSONObject json = new JSONObject();
        json.put("taskDetailId", detail.get("id"));
        json.put("prizeNum", amount);
        return ReplacementServer.success(json);
    }

    /** A later step ("task{i}State": 2) of a started task: done and paid, the next one ready. */
    private Object finishStep(ReplacementServer.Call call) {
        JSONObject user = server.users.current(call, "userId");
        JSONObject task = find(call.params.get("taskId"));
        JSONObject detail = user == null || task == null ? null : detail(user, task.get("id"));
        if (detail == null || !detail.getString("id").equals(call.params.getString("id"))) {
            return ReplacementServer.failure("任务不存在");
        }
        for (int i = 1; task.containsKey("task" + i + "Descr"); i++) {
            if ("2".equals(call.params.getString("task" + i + "State"))) {
                if (!"1".equals(detail.get("task" + i + "State"))) {
                    return ReplacementServer.failure("该步骤现在不能领取");
                }
                completeStep(user, task, detail, i, task.getBigDecimal("task" + i + "Money"));
                return ReplacementServer.success(null);
            }
        }
        return ReplacementServer.failure("该步骤现在不能领取");
    }

    private void completeStep(JSONObject user, JSONObject task, JSONObject detail, int step, BigDecimal amount) {
        if (detail.containsKey("task" + step + "State")) {
            detail.put("task" + step + "State", "2");
        }
        if (detail.containsKey("task" + (step + 1) + "State")) {
            detail.put("task" + (step + 1) + "State", "1");
        }
        server.users.credit(user, "currentMoney", amount, "task").put("taskId", task.get("id"));
    }

    /** Screenshots sent for review: the task's upload goes "in review" (3) until someone checks it. */
    private Object upload(ReplacementServer.Call call) {
        JSONObject user = server.users.current(call, "userId");
        JSONObject task = find(call.params.get("taskId"));
        if (user == null || task == null || !task.containsKey("taskUploadDescr")) {
            return ReplacementServer.failure("任务不存在");
        }
        JSONArray images = new JSONArray();
        for (String id : call.params.getString("imgIds").split(",")) {
            JSONObject image = server.find("image", id);
            if (image != null) {
                images.add(image.get("id"));
            }
        }
        if (images.isEmpty()) {
            return ReplacementServer.failure("请上传截图");
        }
        JSONObject detail = detail(user, task.get("id"));
        if (detail != null && ("3".equals(detail.get("taskUploadState")) || "2".equals(detail.get("taskUploadState")))) {
            return ReplacementServer.failure("截图已经提交过了");
        }
        if (detail == null) {
            detail = newDetail(user, task);
        }
        detail.put("taskUploadState", "3");
        detail.put("phone", call.params.getString("phone"));
        detail.put("imgIds", images);
        return ReplacementServer.success(null);
    }

    /** Today's progress: app tasks rewarded (of 3), the sign-in (of 1) and users invited today (of 1). */
    private JSONObject everydayInfo(JSONObject user) {
        List<Object> appTasks = new ArrayList<>();
        for (JSONObject row : server.table("moneyDetail")) {
            JSONObject task = find(row.get("taskId"));
            if (row.get("userId").equals(user.get("id")) && today(row, "createDate") && task != null
                    && task.getIntValue("type") == 1 && !appTasks.contains(task.get("id"))) {
                appTasks.add(task.get("id"));
            }
        }
        int invited = 0;
        for (JSONObject other : server.users.users) {
            invited += user.getString("id").equals(other.getString("inviterId")) && today(other, "inviteDate") ? 1 : 0;
        }
        JSONObject json = new JSONObject();
        json.put("appNum", Math.min(appTasks.size(), 3));
        json.put("registrationNum", claimedToday(user, "registration") ? 1 : 0);
        json.put("inviterNum", Math.min(invited, 1));
        return json;
    }

    private static boolean vip(JSONObject user) {
        return !"".equals(user.getString("vip")) && !"1".equals(user.getString("vip"));
    }

    private static boolean today(JSONObject row, String date) {
        return LocalDate.now().equals(java.time.Instant.ofEpochMilli(row.getLongValue(date))
                .atZone(ZoneId.systemDefault()).toLocalDate());
    }

    private boolean claimedToday(JSONObject user, String kind) {
        for (JSONObject claim : server.table("everydayTask")) {
            if (claim.get("userId").equals(user.get("id")) && claim.get("kind").equals(kind) && today(claim, "createDate")) {
                return true;
            }
        }
        return false;
    }

    private void claim(JSONObject user, String kind, String amount) {
        JSONObject claim = new JSONObject();
        claim.put("id", server.nextId());
        claim.put("userId", user.get("id"));
        claim.put("kind", kind);
        claim.put("createDate", System.currentTimeMillis());
        server.table("everydayTask").add(claim);
        server.users.credit(user, "currentMoney", new BigDecimal(amount), "task");
    }
}
