/*
 * Builds static option lists for picker widgets from two asset JSON files and from generated
 * ranges: sexes, provinces with nested cities and districts, ages, years, months and day lists per
 * month length. init fills everything once and must run before any getter. The lists are shared
 * static objects, so every caller sees and changes the same instances. Options are maps with a
 * display "name" and a string "value". applyUnlimited adds or removes the shared unlimited entry
 * (value "-1") at the front of a list in place, and the province, city and district getters all
 * pass through it.
 */
package net.alvorix.welfare.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickerData {

    public static List ages;        // 年龄
    public static List sexes;
    public static List provinces;
    public static List provinceItems;
    public static List cities;
    public static List districts;
    public static Map unlimitedItem; // 未限制
    public static List unlimitedList;
    public static List years;
    public static List months;
    public static List days28;
    public static List days29;
    public static List days30;
    public static List days31;
    private static PickerData instance = null;
    /**
     * Set only at the end of init, so later calls skip the rebuild; there is no locking.
     */
    private static boolean initialized = false;

    private PickerData() {

    }

    public static PickerData getInstance() {
        if (instance == null) {
            instance = new PickerData();
        }

        return instance;
    }

    public void init(Context context) {
        if (!initialized) {
            // 性别
            sexes = JSON.parseArray(FileUtil.getInstance().readAssetFile(context, "sex.json"));

            // 省市区县
            provinces = JSON.parseArray(FileUtil.getInstance().readAssetFile(context, "address.json"));
            // Each province entry copies selected fields as strings but leaves out "children",
            // which stay only in provinces. A missing field makes toString throw
            // NullPointerException.
            provinceItems = new ArrayList();
            Map address;
            Map provinceItem;

            for (int i = 0; i < provinces.size(); i++) {
                address = (Map) provinces.get(i);
                provinceItem = new HashMap();
                provinceItem.put("id", address.get("id").toString());
                provinceItem.put("name", address.get("name").toString());
                provinceItem.put("code", address.get("code").toString());
                provinceItem.put("index", address.get("index").toString());
                provinceItem.put("", address.get("").toString());

                provinceItems.add(provinceItem);
            }

            // 年龄
            ages = new ArrayList();
            Map age;
            // Produces ages 18 to 99 inclusive, with a 岁 suffix on the name and the bare number as
            // the value.
            for (int i = 18; i < 100; i++) {
                age = new HashMap();
                age.put("name", i + "岁");
                age.put("value", i + "");
                ages.add(age);
            }

            // 日期
            years = new ArrayList();
            Map year, month, day;
            // Produces years 1900 to 2100 inclusive.
            for (int i = 1900; i < 2101; i++) {
                year = new HashMap();
                year.put("name", i + "年");
                year.put("value", i + "");
                years.add(year);
            }

            months = new ArrayList();

            for (int i = 1; i < 13; i++) {
                month = new HashMap();
                month.put("name", i + "月");
                month.put("value", i + "");
                months.add(month);
            }

            days28 = new ArrayList();
            days29 = new ArrayList();
            days30 = new ArrayList();
            days31 = new ArrayList();

            // Each day map is shared by every list it fits. days28 holds days 1-28, days29 holds
            // 1-29, days30 holds 1-30 and days31 holds 1-31.
            for (int i = 1; i < 32; i++) {
                day = new HashMap();
                day.put("name", i + "日");
                day.put("value", i + "");
                days31.add(day);

                if (i < 31) {
                    days30.add(day);
                }

                if (i < 30) {
                    days29.add(day);
                }

                if (i < 29) {
                    days28.add(day);
                }
            }

            unlimitedItem = new HashMap();
            unlimitedItem.put("name", "不限");
            unlimitedItem.put("value", "-1");
            unlimitedItem.put("id", "-1");
            unlimitedList = new ArrayList();
            unlimitedList.add(0, unlimitedItem);

            initialized = true;
        }
    }

    /**
     * The month length comes from DateUtil: parse the first of the month, take the last day, and
     * read its day number. A February in a leap year gives 29 and so days29. Any other count
     * returns null. The shared list itself is returned, so changing it affects every caller.
     */
    public List getDays(String year, String month) throws Exception {
        List days = null;
        Date firstDay = DateUtil.getInstance().parseDefaultDate(year + "-" + month + "-1");
        Date lastDay = DateUtil.getInstance().lastDayOfMonth(firstDay);
        int dayOfMonth = DateUtil.getInstance().getDayOfMonth(lastDay);

        if (dayOfMonth == 28) {
            days = days28;
        } else if (dayOfMonth == 29) {
            days = days29;
        } else if (dayOfMonth == 30) {
            days = days30;
        } else if (dayOfMonth == 31) {
            days = days31;
        }

        return days;
    }

    /**
     * Changes the list in place. When unlimited is true and the first value is not "-1", the entry
     * is prepended; when unlimited is false and the first value is "-1", it is removed; otherwise
     * nothing changes. A null or empty list comes back unchanged, and repeated calls never stack
     * duplicates.
     */
    public List applyUnlimited(List list, boolean unlimited) {
        if (list != null && list.size() != 0) {
            Map item = (Map) list.get(0);

            if (unlimited && (ObjectUtil.isEmpty(item.get("value")) || !item.get("value").toString().equals("-1"))) {
                list.add(0, unlimitedItem);
            } else if (!unlimited && !ObjectUtil.isEmpty(item.get("value")) && item.get("value").toString().equals("-1")) {
                list.remove(0);
            }
        }

        return list;
    }

    public List getProvinces(boolean unlimited) {
        return applyUnlimited(provinceItems, unlimited);
    }

    public List getCities(int provinceIndex, boolean unlimited) {
        // The city list is the "children" of the parsed province map, so applyUnlimited edits the
        // parsed tree itself; the list is also kept in the static cities field.
        cities = (List) ((Map) provinces.get(provinceIndex)).get("children");
        return applyUnlimited(cities, unlimited);
    }

    public List getCitiesById(String id, boolean unlimited) {
        return getCities(ResultMapper.indexOfValue(provinces, "id", id), unlimited);
    }

    public List getDistricts(List cities, int cityIndex, boolean unlimited) {
        districts = (List) ((Map) cities.get(cityIndex)).get("children");

        return applyUnlimited(districts, unlimited);
    }

    public List getDistrictsById(List cities, String id, boolean unlimited) {
        return getDistricts(cities, ResultMapper.indexOfValue(cities, "id", id), unlimited);
    }

    public String getSexName(Object value) {
        // "1" maps to 男, "2" to 女, and anything else, including empty, to "-".
        return ObjectUtil.isEmpty(value) ? "-" : value.toString().equals("1") ? "男" : value.toString().equals("2") ? "女" : "-";
    }

    /**
     * birthday must be epoch milliseconds whose string form parses as a long; otherwise
     * Long.valueOf throws. The MMdd strings compare correctly as text. Example: today 0305 and
     * birthday 0410 give "0305" < "0410", so one year is subtracted.
     */
    public int getAge(Object birthday) throws Exception {
        Date date1 = new Date();
        Date date2 = new Date(Long.valueOf(birthday.toString()));
        // one year less while this year's birthday is still to come
        return DateUtil.getInstance().getYear(date1) - DateUtil.getInstance().getYear(date2)
                - (DateUtil.getInstance().formatDate(date1, "MMdd").compareTo(DateUtil.getInstance().formatDate(date2, "MMdd")) < 0 ? 1 : 0);
    }

}
