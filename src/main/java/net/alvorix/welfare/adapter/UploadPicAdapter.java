/*
 * Feeds a fixed grid of six upload slots from a list of picture strings. getView inflates or
 * reuses a cell. It shows the picture for slots the list covers, and an add placeholder with a
 * hidden delete button for the rest. Each bind attaches a PictureDeleteListener holding that
 * slot's index; the listener edits the shared pictures list directly and calls
 * notifyDataSetChanged to redraw.
 */
package net.alvorix.welfare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import net.alvorix.welfare.R;
import net.pelvavik.activity.UpLoadActivity;
import net.alvorix.welfare.util.ImageLoader;

public class UploadPicAdapter extends BaseAdapter {

    private static final String TAG = "UploadPicAdpater";
    private Context context;
    /**
     * Package-visible so PictureDeleteListener can remove entries from it.
     */
    List<String> pictures;

    public UploadPicAdapter(UpLoadActivity context, List pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    class UploadPicViewHolder {
        ImageView picture;
        ImageView deleteButton;
    }

    @Override
    public int getCount() {
        // Always six cells, however many pictures there are; slots past the end of the list show
        // the add placeholder.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        context.getContentResolver();
        UploadPicViewHolder holder;

        if (convertView == null) {
            holder = new UploadPicViewHolder();
            convertView = View.inflate(context, R.layout.item_uploadpic_gridview, null);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic_item);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (UploadPicViewHolder) convertView.getTag();
        }
        // True when position < pictures.size(); with 2 pictures, slots 0 and 1 show images and
        // slots 2 to 5 show the placeholder.
        if (pictures.size() >= position + 1) {
            ImageLoader.getInstance().displayImage(holder.picture, pictures.get(position));
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.picture.setImageResource(R.drawable.add_photo);
            holder.deleteButton.setVisibility(View.GONE);
        }
        holder.deleteButton.setOnClickListener(new PictureDeleteListener(this, position));
        return convertView;
    }
}
