/*
 * Drives the delivery-address screens under Robolectric against the test server: each test reaches
 * the Address list from the home screen through Me, then adds, edits, makes default or deletes
 * addresses, and checks both the rows on screen and the records the server keeps. signIn gives
 * every test the home screen and the first server user. seed writes records straight into the
 * server for that user. row builds a fresh row to read its holder, and turn and wheels work the
 * three-wheel region picker with synthesized drags.
 */
package net.pelvavik.activity;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.alvorix.welfare.AppTestCase;
import net.alvorix.welfare.R;
import net.alvorix.welfare.adapter.AddressListAdapter;
import net.alvorix.welfare.widget.wheelView.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7, jobs 8-10: the user's delivery addresses, with the region picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest extends AppTestCase {

    private Main main;
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        main = startMain();
        // The first user on the server; seed attaches records to it and the add test checks the
        // new record's userId against it.
        user = server.users.users.get(0);
    }

    /** Me → the addresses. */
    private Address openAddresses() throws Exception {
        main.findViewById(R.id.rl_mine).performClick();
        Me me = next(Me.class);
        me.findViewById(R.id.me).performClick();
        Address address = next(Address.class);
        // The screen counts as ready once its rows equal the server's address records whose
        // enabled is not "2", the mark a deleted address keeps in the delete test.
        waitFor(() -> address.adapter.getCount() == server.table("address").stream()
                .filter(a -> !"2".equals(a.getString("enabled"))).count());
        return address;
    }

    /**
     * Every seeded record has the same phone, region and street, so only name and state tell them
     * apart. The tests read the app's later changes from the returned object, so it has to be the
     * record the server keeps.
     */
    private JSONObject seed(String name, int state) {
        JSONObject fields = new JSONObject();
        fields.put("name", name);
        fields.put("phone", "13800000000");
        fields.put("state", state);
        fields.put("provinceId", "2000000011");
        fields.put("cityId", "3000000087");
        fields.put("countyId", "4000000956");
        fields.put("provinceName", "浙江省");
        fields.put("cityName", "杭州市");
        fields.put("countyName", "西湖区");
        fields.put("street", "文三路1号");
        return server.addresses.add(user, fields);
    }

    private static AddressListAdapter.ViewHolder row(Address address, int index) {
        // A null convertView makes the adapter build a new row for the position, so the holder
        // reflects the adapter's current data rather than a stale row on screen.
        View view = address.adapter.getView(index, null, address.findViewById(R.id.listView));
        return (AddressListAdapter.ViewHolder) view.getTag();
    }

    /** Drags a wheel slowly by whole rows (up: positive) and lets go: no fling. */
    private static void turn(WheelView wheel, int rows) {
        // One row is taken as a ninth of the wheel's height: a 900-pixel wheel gives 100-pixel
        // rows.
        int itemHeight = wheel.getHeight() / 9;
        long now = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            // Four moves a second apart, each a quarter further. For rows 1 and 100-pixel rows the
            // finger goes to y-25, y-50, y-75 and y-100; a negative count drags downwards.
            float moved = y - rows * itemHeight * step / 4f;
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 1000, MotionEvent.ACTION_MOVE, x, moved, 0));
        }
        // The release lands where the last move ended, so the up event adds no distance.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 5000, MotionEvent.ACTION_UP, x, y - rows * itemHeight, 0));
    }

    /** The province, city and county wheels of the picker sheet. */
    private static List<WheelView> wheels(Dialog picker) {
        ViewGroup areas = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.box)).getChildAt(0);
        return Arrays.asList((WheelView) areas.getChildAt(0), (WheelView) areas.getChildAt(1), (WheelView) areas.getChildAt(2));
    }

    @Test
    public void addAnAddressWithTheRegionPicker() throws Exception {
        Address address = openAddresses();
        address.findViewById(R.id.add).performClick();
        AddAddress add = next(AddAddress.class);
        add.findViewById(R.id.btnSave).performClick();
        // Saving checks the name first, then the phone format (12345 fails), then the street, with
        // one message per tap.
        assertEquals("姓名不能为空", toast());
        ((TextView) add.findViewById(R.id.name)).setText("张三");
        ((TextView) add.findViewById(R.id.phone)).setText("12345");
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("电话格式有误", toast());
        ((TextView) add.findViewById(R.id.phone)).setText("13912345678");
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("详细地址不能为空", toast());

        // The picker opens on the preset region; up one province, then the second county.
        add.findViewById(R.id.addr).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        idle();
        List<WheelView> wheels = wheels(picker);
        assertEquals(3, wheels.get(0).getCurrentItem());
        assertEquals(3, wheels.get(2).getCurrentItem());
        // The edit test finds the seeded 西湖区 at county row 1. Ending on it here, one row on from
        // the start row, works only if the province change resets the county wheel to row 0, as
        // the city change does in the edit test.
        turn(wheels.get(0), -1);
        assertEquals(2, wheels.get(0).getCurrentItem());
        turn(wheels.get(2), 1);
        picker.findViewById(R.id.confirm).performClick();
        assertEquals("浙江省-杭州市-西湖区", ((TextView) add.findViewById(R.id.addr)).getText().toString());

        ((TextView) add.findViewById(R.id.street)).setText("文三路1号");
        add.findViewById(R.id.btnSave).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        JSONObject stored = server.table("address").get(0);
        assertEquals("4000000956", stored.getString("countyId"));
        // The first address a user adds is stored as the default, and its row is labelled 默认地址.
        assertEquals("1", stored.getString("state"));
        assertEquals(user.get("id"), stored.get("userId"));
        waitFor(() -> address.adapter.getCount() == 1);
        // List rows join province, city, county and street with no separator; the form shows the
        // region with hyphens.
        assertEquals("浙江省杭州市西湖区文三路1号", row(address, 0).addressView.getText().toString());
        assertEquals("默认地址", row(address, 0).defaultText.getText().toString());
    }

    @Test
    public void setTheDefaultDeleteOthersAndKeepAtMostTen() throws Exception {
        JSONObject home = seed("家", 1);
        JSONObject office = seed("公司", 2);
        JSONObject old = seed("旧址", 2);
        Address address = openAddresses();
        row(address, 0).deleteIcon.performClick();
        assertEquals("默认地址不能删除", toast());

        row(address, 1).defaultText.performClick();
        waitFor(() -> "默认地址".equals(row(address, 1).defaultText.getText().toString()));
        // Making the office the default also clears the old default's flag, so only one record has
        // state 1.
        assertEquals("2", home.getString("state"));
        assertEquals("1", office.getString("state"));
        assertEquals("设置为默认地址", row(address, 0).defaultText.getText().toString());

        // Deleting asks for confirmation first. Afterwards the server keeps the record but sets
        // enabled to "2", and the list drops it.
        row(address, 2).deleteText.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认删除？", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.confirm).performClick();
        waitFor(() -> address.adapter.getCount() == 2);
        assertEquals("2", old.getString("enabled"));

        // Two enabled addresses remain after the delete, so eight more make ten, the count at
        // which adding is refused.
        for (int i = 0; i < 8; i++) {
            seed("地址" + i, 2);
        }
        Address full = openAddresses();
        full.findViewById(R.id.add).performClick();
        assertEquals("最多只能添加10个地址", toast());
        assertNull(shadowOf(full).getNextStartedActivity());
    }

    @Test
    public void editAnAddressAndItsRegion() throws Exception {
        JSONObject home = seed("家", 1);
        Address address = openAddresses();
        row(address, 0).editText.performClick();
        EditAddress edit = next(EditAddress.class);
        assertEquals("浙江省-杭州市-西湖区", ((TextView) edit.findViewById(R.id.addr)).getText().toString());
        ((TextView) edit.findViewById(R.id.name)).setText("李四");

        // The wheels open on the address's region; the next city, its first county.
        edit.findViewById(R.id.addr).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        idle();
        List<WheelView> wheels = wheels(picker);
        assertEquals(2, wheels.get(0).getCurrentItem());
        assertEquals(1, wheels.get(2).getCurrentItem());
        turn(wheels.get(1), 1);
        // Moving the city wheel sends the county wheel back to its first row, which gives 宁波市-海曙区.
        assertEquals(0, wheels.get(2).getCurrentItem());
        picker.findViewById(R.id.confirm).performClick();
        assertEquals("浙江省-宁波市-海曙区", ((TextView) edit.findViewById(R.id.addr)).getText().toString());

        edit.findViewById(R.id.btnSave).performClick();
        waitFor(edit::isFinishing);
        assertEquals("", toast());
        // The seeded object is changed in place by the save. The street is not edited, so the row
        // keeps 文三路1号.
        assertEquals("李四", home.get("name"));
        assertEquals("3000000088", home.get("cityId"));
        assertEquals("海曙区", home.get("countyName"));
        waitFor(() -> "李四".equals(row(address, 0).nameView.getText().toString()));
        assertEquals("浙江省宁波市海曙区文三路1号", row(address, 0).addressView.getText().toString());
    }
}
