/*
 * Joins the string items of a successful show-list reply into one text, then sets it on Main's
 * recordMarquee with the shape_bg_upload_black background.
 */
package net.pelvavik.activity;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.R;

class ScrollListSuccess implements Runnable {
    final LoadScrollListTask loader;
    final Map response;

    ScrollListSuccess(LoadScrollListTask task, Map result) {
        loader = task;
        response = result;
    }

    @Override
    public void run() {
        List list = (List) response.get("json");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            // Each item must be a String; the cast throws otherwise.
            buffer.append(((String) list.get(i)).toString());
            // i is always below size inside the loop, so the spacer follows every item, the last
            // included: ["a","b"] gives "a", spaces, "b", spaces.
            if (i < list.size()) {
                buffer.append("                   ");
            }
        }
        loader.mainActivity.recordMarquee.setText(buffer);
        loader.mainActivity.recordMarquee.setBackgroundResource(R.drawable.shape_bg_upload_black);
    }
}
