/*
 * Runs after SelectImageLoadRunnable has filled the image collections and builds the picker's two
 * views. The first is the grid of all images. The second is the folder list, with an all-images
 * entry placed first and checked.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;

import net.alvorix.welfare.adapter.ImageGridAdapter;
import net.alvorix.welfare.adapter.SelectableItemAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SelectImageHandler extends Handler {

    final SelectImage activity;

    SelectImageHandler(SelectImage activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // The count is shown before the placeholder is inserted, so 5 scanned images read 5 while
        // allImages then holds 6 entries.
        activity.imageNum.setText(activity.allImages.size() + " 张");
        activity.allImages.add(0, "2130838039");//占位图片
        activity.imageAdapter = new ImageGridAdapter(activity, activity.allImages);
        activity.gridView.setAdapter(activity.imageAdapter);
        activity.progressDialog.hide();
        for (Object folderName : activity.folderImages.keySet()) {
            String name = folderName.toString();
            List<String> folder = activity.folderImages.get(name);
            Map<String, Object> map = new HashMap<>();
            map.put("name", name);
            map.put("num", folder.size());
            // Each folder's icon is the last path added to it, which is its oldest image because
            // the query sorts by modification date descending.
            map.put("icon", folder.get(folder.size() - 1));
            map.put("check", "false");
            activity.folderItems.add(map);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("name", "所有图片");
        // This count is taken after the placeholder insert, so it is one more than the number
        // shown in imageNum.
        map.put("num", activity.allImages.size());
        map.put("icon", activity.allImages.get(activity.allImages.size() - 1));
        map.put("check", "true");
        activity.folderItems.add(0, map);
        activity.folderAdapter = new SelectableItemAdapter(activity, activity, activity.folderItems);
        activity.folderList.setAdapter(activity.folderAdapter);
    }

}
