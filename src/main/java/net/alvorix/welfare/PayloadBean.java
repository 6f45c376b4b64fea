/*
 * Holds a string-keyed map and a raw list, each optional and kept by reference. The bean is
 * serialized, so every value stored in either must be Serializable too.
 */
package net.alvorix.welfare;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Carries a map (a task, a share) or a list of maps from one screen or service to another in an
 * Intent's extras.
 */
public class PayloadBean implements Serializable {

    private Map<String, Object> data;
    private List items;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
