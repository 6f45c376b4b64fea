/*
 * Reshapes lists of row maps: it renames keys from snake_case to camelCase, adds 1-based rownum
 * entries, changes key case, finds a row by field value and sorts rows by a field. Items that are
 * not maps are turned into maps by BeanConverter in toMapList. Most methods build new maps and
 * lists, but toMapList writes rownum into the map items it is given, and sortByField reorders the
 * list passed in.
 */
package net.alvorix.welfare.util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResultMapper {

    private static ResultMapper instance = null;

    private ResultMapper() {
    }

    public static ResultMapper getInstance() {
        if (instance == null) {
            instance = new ResultMapper();
        }
        return instance;
    }

    public List addRowNumbers(List list) throws Exception {
        List result = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            // Each row is rebuilt by convertKeys first, so rownum goes into the copy and the
            // caller's maps stay as they were.
            Map row = convertKeys((Map) list.get(i));
            row.put("rownum", i + 1);
            result.add(row);
        }
        return result;
    }

    // turns snake_case keys into camelCase and adds formatted copies of date values
    public Map convertKeys(Map map) throws Exception{
        Map newMap = new HashMap();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            Object value = map.get(key);
            // Keys with no underscore after position 0 are kept as is. Otherwise each underscore
            // followed by a lowercase letter is marked and that letter uppercased by subtracting
            // 32, so user_name becomes userName while item_2 keeps its underscore.
            if (key.lastIndexOf("_") > 0 ) {
                char[] ch = key.toCharArray();
                for (int i = 1; i < ch.length - 1; i++) {
                    if (ch[i] == '_' && ch[i+1] >= 'a' && ch[i+1] <= 'z') {
                        ch[i] = ',';
                        i++;
                        ch[i] -= 32;
                    }
                }
                // The markers are removed by deleting every comma, which also drops any comma
                // already present in the key.
                key = new String(ch).replaceAll(",", "");
            }

            newMap.put(key, value);

            // A Date value also gets two string copies beside the original under createTime:
            // _createTime in yyyy-MM-dd HH:mm:ss form and createTime_ in yyyy-MM-dd form.
            if (value instanceof Date) {
                newMap.put("_" + key, DateUtil.getInstance().formatDateTime((Date) value));
                newMap.put(key + "_", DateUtil.getInstance().formatDay((Date) value));
            }
        }
        return newMap;
    }

    public Map toLowerCaseKeys(Map map) {
        return convertMapKeyCase(map, true);
    }

    public Map toUpperCaseKeys(Map map) {
        return convertMapKeyCase(map, false);
    }

    public List toLowerCaseKeysList(List list) throws Exception {
        List mapList = toMapList(list);
        return convertListKeyCase(mapList, true);
    }

    public List toUpperCaseKeysList(List list) throws Exception {
        List mapList = toMapList(list);
        return convertListKeyCase(mapList, false);
    }

    public List convertListKeyCase(List list, boolean toLowerCase) {
        List result = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            result.add(convertMapKeyCase((Map) list.get(i), toLowerCase));
        }
        return result;
    }

    /**
     * Keys must be Strings; two keys that differ only by case collapse into one, and which value
     * survives depends on HashMap iteration order.
     */
    private static Map convertMapKeyCase(Map map, boolean toLowerCase) {
        Map newMap = new HashMap();
        Iterator keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = map.get(key);
            if (toLowerCase) {
                newMap.put(key.toLowerCase(), value);
            } else {
                newMap.put(key.toUpperCase(), value);
            }
        }

        return newMap;
    }

    public List toMapList(List list) throws Exception {
        List result = new ArrayList();
        for(int i = 0; i < list.size(); i++) {
            Map row = null;
            Object item = list.get(i);
            // Map items are used directly, so rownum is written into the caller's map; other
            // objects are converted by BeanConverter.
            if( item instanceof Map ){
                row = (Map) item;
            } else {
                row = BeanConverter.getInstance().toMap(item);
            }
            row.put("rownum", i+1);
            result.add(row);
        }
        return result;
    }

    public static int indexOfValue(List list, String key, String value) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            // Rows whose value for key is empty per ObjectUtil are skipped; matching compares the
            // value's toString, and -1 means no row matched.
            if (!ObjectUtil.isEmpty(map.get(key)) && map.get(key).toString().equals(value)) {
                return i;
            }
        }
        return index;
    }

    public static List sortByField(List list, String key, boolean asc) {
        // Exchange sort on the string form of the field, so 10 sorts before 9 when ascending; rows
        // with an empty value are moved to the front of the list instead of compared.
        for (int i = 0; i < list.size(); i++) {
            Map map1 = (Map) list.get(i);
            if ( ObjectUtil.isEmpty(map1.get(key)) ) {
                list.remove(i);
                list.add(0, map1);
                continue;
            }
            for (int j = i + 1; j < list.size(); j++) {
                Map map2 = (Map) list.get(j);
                if( ( !ObjectUtil.isEmpty(map1.get(key)) && !ObjectUtil.isEmpty(map2.get(key)) )
                        && ( asc ? map1.get(key).toString().compareTo(map2.get(key).toString()) > 0
                                : map1.get(key).toString().compareTo(map2.get(key).toString()) < 0 ) ) {
                    // Swaps the rows at i and j by remove and insert, then keeps comparing with
                    // the row now at i.
                    list.remove(j);
                    list.add(j, map1);
                    list.remove(i);
                    list.add(i, map2);
                    map1 = map2;
                }
            }
        }
        return list;
    }

}
