/*
 * Converts an object to a map with fastjson's JSON.toJSON, through one lazily created instance.
 */
package net.alvorix.welfare.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class BeanConverter {

    private static BeanConverter instance;

    private BeanConverter() {
    }

    public static BeanConverter getInstance() {
        if (instance == null) {
            instance = new BeanConverter();
        }
        return instance;
    }

    /**
     * The bean's readable properties as a map of name to value.
     */
    public Map toMap(Object bean) {
        // The cast holds only when fastjson yields a JSON object; a string, number or list
        // argument throws ClassCastException here.
        return (Map) JSON.toJSON(bean);
    }
}
