/*
 * Drives the show-order screens under Robolectric: opening the list from OneBuy, picking pictures
 * through SelectImage, posting an order to the test server and paging the approved list. photos()
 * writes real PNG files to external storage and registers MediaStoreRows for the media store
 * authority, so SelectImage's query sees exactly those paths. SelectImage is built as a separate
 * activity, so pick() hands its result back to AddShowOrder by hand through receiveResult. The
 * server's productShow and image tables are read and edited directly, which lets a test act as the
 * reviewer between two openShows calls.
 */
package net.pelvavik.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.AppTestCase;
import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.ImageGridAdapter;
import net.alvorix.welfare.adapter.SelectableItemAdapter;
import net.alvorix.welfare.adapter.ShowOrderAdapter;
import net.alvorix.welfare.util.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7, jobs 5-7: show orders, their photos, posting one with pictures picked from the phone. */
@RunWith(RobolectricTestRunner.class)
public class ShowOrderJobsTest extends AppTestCase {

    /**
     * Set again before every test by openDraws; openShows starts from this activity each time it
     * is called.
     */
    private OneBuy oneBuy;

    /**
     * Runs before each test: starts Main, opens the one-buy screen through its home icon and keeps
     * the activity that follows.
     */
    @Before
    public void openDraws() throws Exception {
        Main main = startMain();
        main.openByIcon(R.drawable.one_buy2);
        oneBuy = next(OneBuy.class);
    }

    /**
     * Returns a new ShowOrder on each call, so a second call sees any change made to the server
     * tables since the first.
     */
    private ShowOrder openShows() throws Exception {
        oneBuy.findViewById(R.id.show).performClick();
        ShowOrder shows = next(ShowOrder.class);
        // The load can end in either of two ways: the list is hidden because nothing came back, or
        // orders has filled. Waiting on only one of them would time out whenever the other
        // happens.
        waitFor(() -> shows.listView.getVisibility() == View.GONE || !shows.orders.isEmpty());
        return shows;
    }

    /** The phone's media store: the pictures the test puts there, newest first. */
    static class MediaStoreRows extends ContentProvider {
        /**
         * One cursor row per path, in the order photos() wrote them.
         */
        final List<String> paths;

        MediaStoreRows(List<String> paths) {
            this.paths = paths;
        }

        /**
         * Ignores the uri, projection, selection, arguments and sort order: every query gets the
         * same single DATA column holding all paths.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            paths.forEach(path -> rows.addRow(new Object[] {path}));
            return rows;
        }

        /**
         * onCreate returns true so the provider counts as ready; the write methods return null or
         * 0 because the tests only read.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * Writes each name as a PNG under external storage. Width is 300 + 10 * i and height is always
     * 200, so a.png, b.png and c.png come out 300x200, 310x200 and 320x200. The full-size check in
     * the viewer test depends on that height of 200.
     */
    private static List<String> photos(String... names) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), names[i]);
            // The names carry folders such as DCIM/Camera, and ImageIO.write cannot create a file
            // whose parent directory is missing.
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(300 + 10 * i, 200, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getPath());
        }
        // Tests that never call photos() register no provider and find no pictures, which the
        // camera-tile test relies on with its "0 张".
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreRows(paths));
        return paths;
    }

    /** Taps a picture slot, picks the grid's cell in SelectImage and brings the result back. */
    private void pick(AddShowOrder post, int slot, int cell) throws Exception {
        ImageView image = post.findViewById(slot);
        // Kept by identity, so the wait at the end can tell when the chosen picture has replaced
        // the slot's starting drawable.
        Drawable empty = image.getDrawable();
        SelectImage select = selectFor(post, slot);
        // getChildAt only reaches views the grid has laid out, so the grid needs at least cell + 1
        // children; cell 0 is the camera tile, so pictures start at 1.
        waitFor(() -> select.gridView.getChildCount() > cell);
        tapCell(select, cell);
        // The intent SelectImage was started with serves as the request, and its result code and
        // result intent go to AddShowOrder's result handling.
        shadowOf(post).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The slot's picture is set asynchronously after the result arrives.
        waitFor(() -> image.getDrawable() != empty);
    }

    /**
     * Clicks the slot, then builds SelectImage from the intent AddShowOrder started for a result
     * and runs it through create, start and resume.
     */
    private SelectImage selectFor(AddShowOrder post, int slot) {
        post.findViewById(slot).performClick();
        return Robolectric.buildActivity(SelectImage.class, shadowOf(post).getNextStartedActivityForResult().intent)
                .setup().get();
    }

    /**
     * Clicks the image view held in the cell's ImageGridAdapter holder tag; the caller must first
     * wait until the cell exists.
     */
    private static void tapCell(SelectImage select, int cell) {
        ((ImageGridAdapter.ImageViewHolder) select.gridView.getChildAt(cell).getTag()).image.performClick();
    }

    @Test
    public void pickAPictureFromAFolder() throws Exception {
        // Three pictures in two folders: a and b under Camera, c under Pictures. The grid then
        // shows 3 pictures plus the camera tile, which makes 4 children.
        List<String> paths = photos("DCIM/Camera/a.png", "DCIM/Camera/b.png", "Pictures/c.png");
        SelectImage select = selectFor(Robolectric.buildActivity(AddShowOrder.class).setup().get(), R.id.img1);
        // The grid decodes its pictures asynchronously; the wait ends once ImageLoader has cached
        // every path at size argument 1.
        waitFor(() -> paths.stream().allMatch(path -> ImageLoader.getInstance().getCachedBitmap(path, 1) != null));
        assertEquals(4, select.gridView.getChildCount());
        assertFalse(select.progressDialog.isShowing());
        assertEquals("3 张", select.imageNum.getText().toString());
        // The camera tile comes first, drawn from the pinned drawable.
        ImageGridAdapter.ImageViewHolder camera = (ImageGridAdapter.ImageViewHolder) select.gridView.getChildAt(0).getTag();
        // The camera holder's path is a resource id written as decimal text, so parsing it and
        // resolving the entry name checks which drawable it points at.
        assertEquals("take_photo", select.getResources().getResourceEntryName(Integer.parseInt(camera.path)));

        select.findViewById(R.id.folderLayout).performClick();
        assertTrue(select.folderPopup.isShowing());
        // The folder rows are built with getView and a null convertView to reach their holders;
        // only the row named Camera is clicked.
        for (int i = 0; i < select.folderAdapter.getCount(); i++) {
            View row = select.folderAdapter.getView(i, null, select.folderList);
            SelectableItemAdapter.ItemViewHolder folder = (SelectableItemAdapter.ItemViewHolder) row.getTag();
            if ("Camera".equals(folder.item.get("name"))) {
                folder.container.performClick();
            }
        }
        assertFalse(select.folderPopup.isShowing());
        assertEquals("Camera", ((TextView) select.findViewById(R.id.folderName)).getText().toString());
        // The count after a folder is chosen has no space before 张, unlike the "3 张" of the
        // all-pictures view.
        assertEquals("2张", select.imageNum.getText().toString());
        // Inside the Camera folder the grid has only a and b and no camera tile, so cell 1 is
        // b.png, which is paths.get(1).
        waitFor(() -> select.gridView.getChildCount() == 2);
        tapCell(select, 1);
        assertEquals(998, shadowOf(select).getResultCode());
        assertEquals(paths.get(1), shadowOf(select).getResultIntent().getStringExtra("json"));
    }

    @Test
    public void withNoPicturesOnThePhoneTheCameraTileTakesAPhoto() throws Exception {
        // No photos() call here, so the media store has no pictures and the grid holds only the
        // camera tile.
        AddShowOrder post = Robolectric.buildActivity(AddShowOrder.class).setup().get();
        SelectImage select = selectFor(post, R.id.img2);
        waitFor(() -> select.gridView.getChildCount() == 1);
        assertEquals("0 张", select.imageNum.getText().toString());
        tapCell(select, 0);
        shadowOf(post).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Tapping the tile hands an image-capture request back to AddShowOrder, which then starts
        // the camera with an output URI ending in .jpg.
        Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith(".jpg"));
    }

    @Test
    public void postAShowOrderAndSeeItWithItsPhotosOnceApproved() throws Exception {
        // Two pictures in the Camera folder. The picks below use cell 1 for img1 and img3 and cell
        // 2 for img2, so the third slot holds the same file as the first.
        photos("DCIM/Camera/a.png", "DCIM/Camera/b.png");
        ShowOrder shows = openShows();
        assertEquals(View.VISIBLE, shows.noDataBox.getVisibility());
        shows.findViewById(R.id.add).performClick();
        AddShowOrder post = next(AddShowOrder.class);
        pick(post, R.id.img1, 1);
        // The checks come in a fixed order: an empty comment is refused before the picture count
        // is looked at.
        post.findViewById(R.id.send).performClick();
        assertEquals("内容不能为空", toast());
        ((TextView) post.findViewById(R.id.comment)).setText("收到了，很好用");
        post.findViewById(R.id.send).performClick();
        assertEquals("请添加三张图片", toast());
        pick(post, R.id.img2, 2);
        pick(post, R.id.img3, 1);
        System.setProperty("http.proxyPort", "1"); // the server out of reach: the wait ends with a message
        post.findViewById(R.id.send).performClick();
        // Both parts must hold: the error toast alone could show while the progress dialog is
        // still open.
        waitFor(() -> "网络错误".equals(toast()) && !post.progressDialog.isShowing());
        // Points the proxy port back at the test server's port so the next send reaches it.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        post.findViewById(R.id.send).performClick();
        // A successful send finishes AddShowOrder, so isFinishing marks the end of the upload.
        waitFor(post::isFinishing);
        assertEquals("添加成功,审核通过后在精彩晒单内可查看", toast());
        JSONObject show = server.table("productShow").get(0);
        // A new post is stored with state "1"; openShows below shows no data until the state is
        // "2".
        assertEquals("1", show.get("state"));
        Set<String> files = new HashSet<>();
        for (JSONObject image : server.table("image")) {
            assertEquals(show.getString("id"), image.getString("productId"));
            files.add(image.getString("sha"));
        }
        assertEquals(3, server.table("image").size());
        // The third picture is the first one again: its SHA-1 is known, so it is not sent twice.
        assertEquals(2, files.size());

        // Pending until the reviewer approves it (the app has no way to; the test plays the reviewer).
        assertEquals(View.VISIBLE, openShows().noDataBox.getVisibility());
        // The table rows are live objects, so changing the state here is what the next openShows
        // load sees.
        show.put("state", "2");
        // a fourth picture on the server (three have thumbnails): the viewer pages through those three
        JSONObject fourth = (JSONObject) server.table("image").get(0).clone();
        fourth.put("seq", 4);
        server.table("image").add(fourth);
        ShowOrder approved = openShows();
        // The list has header views, so a data row exists only once there is more than one child;
        // getHeaderViewsCount skips the headers to reach the first order.
        waitFor(() -> approved.listView.getChildCount() > 1);
        ShowOrderAdapter.OrderViewHolder row = (ShowOrderAdapter.OrderViewHolder)
                approved.listView.getChildAt(approved.listView.getHeaderViewsCount()).getTag();
        assertEquals("收到了，很好用", row.commentText.getText().toString());
        assertEquals(server.users.users.get(0).get("nickname"), row.nicknameText.getText().toString());
        assertEquals(View.VISIBLE, row.image3.getVisibility());
        row.image2.performClick();
        assertEquals(View.VISIBLE, approved.viewPager.getVisibility());
        // Tapping the second thumbnail opens the pager at index 1, among 3 pages.
        assertEquals(1, approved.viewPager.getCurrentItem());
        assertEquals(3, approved.viewPager.getAdapter().getCount());
        // The page dots appear only after the opening animation; the 400 ms idle lets it run. The
        // dot of the current page, index 1, is the disabled one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, approved.pointLayout.getVisibility());
        assertFalse(approved.indexPoints[1].isEnabled());
        // The full picture loads (its own address, not the thumbnail's small decode); a tap on it
        // shrinks the viewer back into the thumbnail.
        ImageView page = (ImageView) approved.viewPager.getChildAt(1);
        waitFor(() -> page.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) page.getDrawable()).getBitmap().getHeight() == 200);
        tap(page);
        waitFor(() -> approved.viewPager.getVisibility() == View.GONE);
        assertEquals(View.GONE, approved.pointLayout.getVisibility());
    }

    /**
     * Sends a down event and, 50 ms later, an up event at the view's centre through
     * dispatchTouchEvent, so the view's touch handling sees a real tap. It then idles 400 ms so
     * any animation the tap starts can finish.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void showOrdersComeTwentyAPage() throws Exception {
        // 21 approved shows, one more than a page. The first load brings 20, one onLoadMore brings
        // the 21st, and a second finds nothing and clears canLoad.
        for (int i = 0; i < 21; i++) {
            JSONObject show = new JSONObject();
            show.put("id", server.nextId());
            show.put("userId", server.users.users.get(0).get("id"));
            show.put("comment", "晒单" + i);
            show.put("state", "2");
            show.put("createDate", System.currentTimeMillis());
            server.table("productShow").add(show);
        }
        // The list asks for the next page at its end, and for the first again when pulled down.
        ShowOrder shows = openShows();
        assertEquals(20, shows.orders.size());
        shows.onLoadMore();
        waitFor(() -> shows.orders.size() == 21);
        shows.onLoadMore();
        waitFor(() -> !shows.canLoad);
        assertEquals(21, shows.orders.size());
        // A refresh asks for the first page again, so orders drops from 21 back to 20 instead of
        // growing.
        shows.onRefresh();
        waitFor(() -> shows.orders.size() == 20);
        // All withdrawn by the reviewer: the next pull empties the list and shows the no-data notice.
        server.table("productShow").forEach(show -> show.put("state", "1"));
        shows.onRefresh();
        waitFor(() -> shows.noDataBox.getVisibility() == View.VISIBLE);
        assertTrue(shows.orders.isEmpty());
    }
}
