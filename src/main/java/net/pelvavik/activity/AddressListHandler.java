/*
 * Handles the JSON replies of the address list's background requests on the Handler's thread,
 * updating the activity's address list and its adapter. The reply string arrives in msg.obj. A
 * reply whose type is not success shows the server message. On success, msg.what picks the action:
 * 1 replaces the whole list, 2 removes the deleted entry, and 3 changes the state values of two
 * address maps.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

class AddressListHandler extends Handler {
    final Address activity;
    AddressListHandler(Address a) {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map result = JSON.parseObject((String) msg.obj);
            // Both "type" and, on failure, "message" must exist, or toString throws and the catch
            // below only logs it.
            if (!result.get("type").toString().equals("success")) {
                DisplayHelper.showToast(activity.context, Gravity.CENTER
                        , result.get("message").toString());
            } else {
                if (msg.what == 1) {
                    List data = (List) result.get("json");
                    activity.addresses.clear();
                    activity.addresses.addAll(data);
                    activity.adapter.notifyDataSetChanged();
                } else if (msg.what == 2) {
                    // Rows are matched by the value each one stores under the same key as the
                    // selected item. The return stops after the first match, so a duplicate entry
                    // would stay in the list.
                    String id = activity.selectedItem.data.get("").toString();
                    for (int i = 0; i < activity.addresses.size(); i++) {
                        if (((Map) activity.addresses.get(i)).get("").toString().equals(id)) {
                            activity.addresses.remove(i);
                            activity.adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else if (msg.what == 3) {
                    activity.defaultAddress.put("state", 2);
                    activity.selectedData.put("state", 1);
                    activity.adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            ErrorReporter.getInstance().logException(e);
        }
    }
}
