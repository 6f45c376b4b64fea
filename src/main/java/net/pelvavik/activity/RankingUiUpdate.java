/*
 * Applies one fetched page of ranking rows to RankingActivity for the tab in owner.tabType; 1 and
 * 2 pick the first two rankings and any other value picks the third. A non-empty page is merged
 * into data1, data2 or data3 and advances that tab's page counter. It then sets the footer state,
 * fills the three header slots from the first three merged rows, redraws the tab's adapter and
 * stops its refresh spinner. An empty page leaves the counter alone and either marks the end of
 * paging or shows the empty state. RankingLoader reads the counter advanced here to compute the
 * next request's offset.
 */
package net.pelvavik.activity;

import android.graphics.drawable.BitmapDrawable;

import java.util.List;

import net.alvorix.welfare.R;
import net.alvorix.welfare.util.ImageLoader;

/**
 * Posted by RankingLoader through runOnUiThread, so every view it changes is changed on the UI
 * thread.
 */
class RankingUiUpdate implements Runnable {
    final RankingLoader owner;
    /**
     * Rows from the reply's "json" list; after merging, each is read back as a map with the keys
     * vip, icon, money, nickname and num.
     */
    final List items;

    RankingUiUpdate(RankingLoader loader, List list) {
        owner = loader;
        items = list;
    }

    @Override
    public void run() {
        // Non-empty pages are merged here; an empty page skips to the else branch at the bottom.
        if (items.size() > 0) {
            // Tab 1 works only on data1, page1, pageSize1, adapter1, refreshLayout1 and the
            // header1 views.
            if (owner.tabType == 1) {
                // Page 1 means a fresh load, so old rows are dropped before adding; higher pages
                // append. Example: page1 is 1 and 20 rows arrive, so data1 ends with exactly those
                // 20.
                if (owner.activity.page1 == 1) {
                    owner.activity.data1.clear();
                }
                owner.activity.data1.addAll(items);
                // Advanced after merging so the next load asks for the following page: with
                // pageSize1 20, page1 goes from 1 to 2 and RankingLoader's next offset is 20.
                owner.activity.page1++;
                // A page exactly pageSize1 long may have more rows behind it and selects footer
                // state 2; a shorter one, say 7 rows of 20, selects state 3.
                if (items.size() == owner.activity.pageSize1) {
                    owner.activity.setFooterState(2, 1);
                } else {
                    owner.activity.setFooterState(3, 1);
                }
                // Header slot one always reads data1.get(0), which exists because items was
                // non-empty and has just been added.
                if (owner.activity.data1.get(0).get("vip") != null && !owner.activity.data1.get(0).get("vip").toString().equals("")
                        && !owner.activity.data1.get(0).toString().equals("1")) {
                    // Vip values "2", "3" and "4" choose ic_vip_1_small, ic_vip_2_small and
                    // ic_vip_3_small; any other value leaves the badge image as it was.
                    if (owner.activity.data1.get(0).get("vip").toString().equals("2")) {
                        owner.activity.header1FirstVip.setImageResource(R.drawable.ic_vip_1_small);
                    } else if (owner.activity.data1.get(0).get("vip").toString().equals("3")) {
                        owner.activity.header1FirstVip.setImageResource(R.drawable.ic_vip_2_small);
                    } else if (owner.activity.data1.get(0).get("vip").toString().equals("4")) {
                        owner.activity.header1FirstVip.setImageResource(R.drawable.ic_vip_3_small);
                    }
                }
                // A row without an icon value gets the bundled icon_robmoney drawable, decoded
                // through ImageLoader, instead of keeping the picture shown before.
                if (owner.activity.data1.get(0).get("icon") != null) {
                    ImageLoader.getInstance().displayImage(owner.activity.header1FirstIcon, owner.activity.data1.get(0).get("icon").toString());
                } else {
                    BitmapDrawable icon = ImageLoader.getInstance().decodeRawResource(owner.activity, R.drawable.icon_robmoney);
                    owner.activity.header1FirstIcon.setImageDrawable(icon);
                }
                // Money, nickname and num are read with toString(), so a row missing any of them
                // throws a NullPointerException here.
                owner.activity.header1FirstMoney.setText(owner.activity.data1.get(0).get("money").toString() + "");
                owner.activity.header1FirstName.setText(owner.activity.data1.get(0).get("nickname").toString());
                owner.activity.header1FirstCount.setText(owner.activity.data1.get(0).get("num").toString() + "");
                // The second slot is filled only when at least two rows are merged; with a single
                // row the header1Second views keep what they showed before.
                if (owner.activity.data1.size() > 1) {
                if (owner.activity.data1.get(1).get("vip") != null && !owner.activity.data1.get(1).get("vip").toString().equals("")
                        && !owner.activity.data1.get(1).toString().equals("1")) {
                    // The second slot's badge uses the same vip-to-drawable mapping as slot one.
                    if (owner.activity.data1.get(1).get("vip").toString().equals("2")) {
                        owner.activity.header1SecondVip.setImageResource(R.drawable.ic_vip_1_small);
                    } else if (owner.activity.data1.get(1).get("vip").toString().equals("3")) {
                        owner.activity.header1SecondVip.setImageResource(R.drawable.ic_vip_2_small);
                    } else if (owner.activity.data1.get(1).get("vip").toString().equals("4")) {
                        owner.activity.header1SecondVip.setImageResource(R.drawable.ic_vip_3_small);
                    }
                }
                // Same icon fallback as slot one, for the second row.
                if (owner.activity.data1.get(1).get("icon") != null) {
                    ImageLoader.getInstance().displayImage(owner.activity.header1SecondIcon, owner.activity.data1.get(1).get("icon").toString());
                } else {
                    BitmapDrawable icon = ImageLoader.getInstance().decodeRawResource(owner.activity, R.drawable.icon_robmoney);
                    owner.activity.header1SecondIcon.setImageDrawable(icon);
                }
                owner.activity.header1SecondMoney.setText(owner.activity.data1.get(1).get("money").toString() + "");
                owner.activity.header1SecondName.setText(owner.activity.data1.get(1).get("nickname").toString());
                owner.activity.header1SecondCount.setText(owner.activity.data1.get(1).get("num").toString() + "");
                }
                // Third slot, guarded by size > 2 so data1.get(2) stays in range; with two rows
                // the header1Third views are left untouched.
                if (owner.activity.data1.size() > 2) {
                if (owner.activity.data1.get(2).get("vip") != null && !owner.activity.data1.get(2).get("vip").toString().equals("")
                        && !owner.activity.data1.get(2).toString().equals("1")) {
                    if (owner.activity.data1.get(2).get("vip").toString().equals("2")) {
                        owner.activity.header1ThirdVip.setImageResource(R.drawable.ic_vip_1_small);
                    } else if (owner.activity.data1.get(2).get("vip").toString().equals("3")) {
                        owner.activity.header1ThirdVip.setImageResource(R.drawable.ic_vip_2_small);
                    } else if (owner.activity.data1.get(2).get("vip").toString().equals("4")) {
                        owner.activity.header1ThirdVip.setImageResource(R.drawable.ic_vip_3_small);
                    }
                }
                if (owner.activity.data1.get(2).get("icon") != null) {
                    ImageLoader.getInstance().displayImage(owner.activity.header1ThirdIcon, owner.activity.data1.get(2).get("icon").toString());
                } else {
                    BitmapDrawable icon = ImageLoader.getInstance().decodeRawResource(owner.activity, R.drawable.icon_robmoney);
                    owner.activity.header1ThirdIcon.setImageDrawable(icon);
                }
                // The text fields of slot three use the same toString() reads, so missing keys
                // throw here too.
                owner.activity.header1ThirdMoney.setText(owner.activity.data1.get(2).get("money").toString() + "");
                owner.activity.header1ThirdName.setText(owner.activity.data1.get(2).get("nickname").toString());
                owner.activity.header1ThirdCount.setText(owner.activity.data1.get(2).get("num").toString() + "");
                }
                // data1 changed in place, so the adapter is told to redraw before the tab 1
                // spinner stops.
                owner.activity.adapter1.notifyDataSetChanged();
                owner.activity.refreshLayout1.setRefreshing(false);
            } else if (owner.tabType == 2) {
                // Example for a later page: page2 is 3 and pageSize2 is 20, so the 40 rows already
                // held stay and the new rows are appended.
                if (owner.activity.page2 == 1) {
                    owner.activity.data2.clear();
                }
                owner.activity.data2.addAll(items);
                // In that example page2 moves from 3 to 4, so RankingLoader next asks for offset
                // 60.
                owner.activity.page2++;
                // Same full-page test as tab 1, with 2 as the tab argument to setFooterState.
                if (items.size() == owner.activity.pageSize2) {
                    owner.activity.setFooterState(2, 2);
                } else {
                    owner.activity.setFooterState(3, 2);
                }
                // Header slot one of tab 2 shows data2's first row, so appending a later page
                // leaves it showing the same row.
                if (owner.activity.data2.get(0).get("vip") != null && !owner.activity.data2.get(0).get("vip").toString().equals("")
                        && !owner.activity.data2.get(0).toString().equals("1")) {
                    // Same mapping as tab 1: vip values "2" to "4" pick the three small vip
                    // badges.
                    if (owner.activity.data2.get(0).get("vip").toString().equals("2")) {
                        owner.activity.header2FirstVip.setImageResource(R.drawable.ic_vip_1_small);
                    } else if (owner.activity.data2.get(0).get("vip").toString().equals("3")) {
                        owner.activity.header2FirstVip.setImageResource(R.drawable.ic_vip_2_small);
                    } else if (owner.activity.data2.get(0).get("vip").toString().equals("4")) {
                        owner.activity.header2FirstVip.setImageResource(R.drawable.ic_vip_3_small);
                    }
                }
                // Uses the icon value when present and icon_robmoney otherwise.
                if (owner.activity.data2.get(0).get("icon") != null) {
                    ImageLoader.getInstance().displayImage(owner.activity.header2FirstIcon, owner.activity.data2.get(0).get("icon").toString());
                } else {
                    BitmapDrawable icon = ImageLoader.getInstance().decodeRawResource(owner.activity, R.drawable.icon_robmoney);
                    owner.activity.header2FirstIcon.setImageDrawable(icon);
                }
                owner.activity.header2FirstMoney.setText(owner.activity.data2.get(0).get("money").toString() + "");
                owner.activity.header2FirstName.setText(owner.activity.data2.get(0).get("nickname").toString());
                owner.activity.header2FirstCount.setText(owner.activity.data2.get(0).get("num").toString() + "");
                // These size checks keep data2.get(1) and data2.get(2) in range when fewer than
                // three rows exist.
                if (owner.activity.data2.size() > 1) {
                if (owner.activity.data2.get(1).get("vip") != null && !owner.activity.data2.get(1).get("vip").toString().equals("")
                        && !owner.activity.data2.get(1).toString().equals("1")) {
                    if (owner.activity.data2.get(1).get("vip").toString().equals("2")) {
                        owner.activity.header2SecondVip.setImageResource(R.drawable.ic_vip_1_small);
                    } else if (owner.activity.data2.get(1).get("vip").toString().equals("3")) {
                        owner.activity.header2SecondVip.setImageResource(R.drawable.ic_vip_2_small);
                    } else if (owner.activity.data2.get(1).get("vip").toString().equals("4")) {
                        owner.activity.header2SecondVip.setImageResource(R.drawable.ic_vip_3_small);
                    }
                }
                if (owner.activity.data2.get(1).get("icon") != null) {
                    ImageLoader.getInstance().displayImage(owner.activity.header2SecondIcon, owner.activity.data2.get(1).get("icon").toString());
                } else {
                    BitmapDrawable icon = ImageLoader.getInstance().decodeRawResource(owner.activity, R.drawable.icon_robmoney);
                    owner.activity.header2SecondIcon.setImageDrawable(icon);
                }
                owner.activity.header2SecondMoney.setText(owner.activity.data2.get(1).get("money").toString() + "");
                owner.activity.header2SecondName.setText(owner.activity.data2.get(1).get("nickname").toString());
                owner.activity.header2SecondCount.setText(owner.activity.data2.get(1).get("num").toString() + "");
                }
                if (owner.activity.data2.size() > 2) {
                if (owner.activity.data2.get(2).get("vip") != null && !owner.activity.data2.get(2).get("vip").toString().equals("")
                        && !owner.activity.data2.get(2).toString().equals("1")) {
                    if (owner.activity.data2.get(2).get("vip").toString().equals("2")) {
                        owner.activity.header2ThirdVip.setImageResource(R.drawable.ic_vip_1_small);
                    } else if (owner.activity.data2.get(2).get("vip").toString().equals("3")) {
                        owner.activity.header2ThirdVip.setImageResource(R.drawable.ic_vip_2_small);
                    } else if (owner.activity.data2.get(2).get("vip").toString().equals("4")) {
                        owner.activity.header2ThirdVip.setImageResource(R.drawable.ic_vip_3_small);
                    }
                }
                // Third slot icon for tab 2, with the same null fallback.
                if (owner.activity.data2.get(2).get("icon") != null) {
                    ImageLoader.getInstance().displayImage(owner.activity.header2ThirdIcon, owner.activity.data2.get(2).get("icon").toString());
                } else {
                    BitmapDrawable icon = ImageLoader.getInstance().decodeRawResource(owner.activity, R.drawable.icon_robmoney);
                    owner.activity.header2ThirdIcon.setImageDrawable(icon);
                }
                owner.activity.header2ThirdMoney.setText(owner.activity.data2.get(2).get("money").toString() + "");
                owner.activity.header2ThirdName.setText(owner.activity.data2.get(2).get("nickname").toString());
                owner.activity.header2ThirdCount.setText(owner.activity.data2.get(2).get("num").toString() + "");
                }
                // The tab 2 list is redrawn and its spinner stopped last, once all data and header
                // changes are done.
                owner.activity.adapter2.notifyDataSetChanged();
                owner.activity.refreshLayout2.setRefreshing(false);
            } else {
                // page3 at 1 replaces data3 with the new rows; at 2 or more the rows are appended.
                if (owner.activity.page3 == 1) {
                    owner.activity.data3.clear();
                }
                owner.activity.data3.addAll(items);
                // Incremented only for non-empty pages, so an empty reply leads to the same offset
                // being requested next time.
                owner.activity.page3++;
                // Example: pageSize3 20 and 20 rows give state 2; 13 rows give state 3.
                if (items.size() == owner.activity.pageSize3) {
                    owner.activity.setFooterState(2, 3);
                } else {
                    owner.activity.setFooterState(3, 3);
                }
                // First slot for tab 3; data3.get(0) is in range because at least one row was just
                // added.
                if (owner.activity.data3.get(0).get("vip") != null && !owner.activity.data3.get(0).get("vip").toString().equals("")
                        && !owner.activity.data3.get(0).toString().equals("1")) {
                    if (owner.activity.data3.get(0).get("vip").toString().equals("2")) {
                        owner.activity.header3FirstVip.setImageResource(R.drawable.ic_vip_1_small);
                    } else if (owner.activity.data3.get(0).get("vip").toString().equals("3")) {
                        owner.activity.header3FirstVip.setImageResource(R.drawable.ic_vip_2_small);
                    } else if (owner.activity.data3.get(0).get("vip").toString().equals("4")) {
                        owner.activity.header3FirstVip.setImageResource(R.drawable.ic_vip_3_small);
                    }
                }
                // Icon value, or the icon_robmoney fallback, as in the other tabs.
                if (owner.activity.data3.get(0).get("icon") != null) {
                    ImageLoader.getInstance().displayImage(owner.activity.header3FirstIcon, owner.activity.data3.get(0).get("icon").toString());
                } else {
                    BitmapDrawable icon = ImageLoader.getInstance().decodeRawResource(owner.activity, R.drawable.icon_robmoney);
                    owner.activity.header3FirstIcon.setImageDrawable(icon);
                }
                owner.activity.header3FirstMoney.setText(owner.activity.data3.get(0).get("money").toString() + "");
                owner.activity.header3FirstName.setText(owner.activity.data3.get(0).get("nickname").toString());
                owner.activity.header3FirstCount.setText(owner.activity.data3.get(0).get("num").toString() + "");
                // The second slot is filled only when data3 has two or more rows.
                if (owner.activity.data3.size() > 1) {
                if (owner.activity.data3.get(1).get("vip") != null && !owner.activity.data3.get(1).get("vip").toString().equals("")
                        && !owner.activity.data3.get(1).toString().equals("1")) {
                    if (owner.activity.data3.get(1).get("vip").toString().equals("2")) {
                        owner.activity.header3SecondVip.setImageResource(R.drawable.ic_vip_1_small);
                    } else if (owner.activity.data3.get(1).get("vip").toString().equals("3")) {
                        owner.activity.header3SecondVip.setImageResource(R.drawable.ic_vip_2_small);
                    } else if (owner.activity.data3.get(1).get("vip").toString().equals("4")) {
                        owner.activity.header3SecondVip.setImageResource(R.drawable.ic_vip_3_small);
                    }
                }
                // The second slot falls back to icon_robmoney when its icon value is null.
                if (owner.activity.data3.get(1).get("icon") != null) {
                    ImageLoader.getInstance().displayImage(owner.activity.header3SecondIcon, owner.activity.data3.get(1).get("icon").toString());
                } else {
                    BitmapDrawable icon = ImageLoader.getInstance().decodeRawResource(owner.activity, R.drawable.icon_robmoney);
                    owner.activity.header3SecondIcon.setImageDrawable(icon);
                }
                owner.activity.header3SecondMoney.setText(owner.activity.data3.get(1).get("money").toString() + "");
                owner.activity.header3SecondName.setText(owner.activity.data3.get(1).get("nickname").toString());
                owner.activity.header3SecondCount.setText(owner.activity.data3.get(1).get("num").toString() + "");
                }
                // The third slot is filled only when data3 has three or more rows.
                if (owner.activity.data3.size() > 2) {
                if (owner.activity.data3.get(2).get("vip") != null && !owner.activity.data3.get(2).get("vip").toString().equals("")
                        && !owner.activity.data3.get(2).toString().equals("1")) {
                    if (owner.activity.data3.get(2).get("vip").toString().equals("2")) {
                        owner.activity.header3ThirdVip.setImageResource(R.drawable.ic_vip_1_small);
                    } else if (owner.activity.data3.get(2).get("vip").toString().equals("3")) {
                        owner.activity.header3ThirdVip.setImageResource(R.drawable.ic_vip_2_small);
                    } else if (owner.activity.data3.get(2).get("vip").toString().equals("4")) {
                        owner.activity.header3ThirdVip.setImageResource(R.drawable.ic_vip_3_small);
                    }
                }
                // Third slot icon, with the same null fallback.
                if (owner.activity.data3.get(2).get("icon") != null) {
                    ImageLoader.getInstance().displayImage(owner.activity.header3ThirdIcon, owner.activity.data3.get(2).get("icon").toString());
                } else {
                    BitmapDrawable icon = ImageLoader.getInstance().decodeRawResource(owner.activity, R.drawable.icon_robmoney);
                    owner.activity.header3ThirdIcon.setImageDrawable(icon);
                }
                owner.activity.header3ThirdMoney.setText(owner.activity.data3.get(2).get("money").toString() + "");
                owner.activity.header3ThirdName.setText(owner.activity.data3.get(2).get("nickname").toString());
                owner.activity.header3ThirdCount.setText(owner.activity.data3.get(2).get("num").toString() + "");
                }
                // The adapter refresh follows the data and header updates, so the list draws the
                // merged rows.
                owner.activity.adapter3.notifyDataSetChanged();
                owner.activity.refreshLayout3.setRefreshing(false);
            }
        } else {
            if (owner.tabType == 1) {
                // Rows already exist, so a later page came back empty: hasMore1 is cleared and
                // footer state 3 is set.
                if (owner.activity.data1.size() > 0) {
                    owner.activity.hasMore1 = false;
                    owner.activity.setFooterState(3, 1);
                } else {
                    // Nothing has been loaded at all: tab 1 gets footer state 5 and its spinner is
                    // stopped.
                    owner.activity.setFooterState(5, 1);
                    owner.activity.refreshLayout1.setRefreshing(false);
                }
            } else if (owner.tabType == 2) {
                // Same end-of-list handling for tab 2, clearing hasMore2.
                if (owner.activity.data2.size() > 0) {
                    owner.activity.hasMore2 = false;
                    owner.activity.setFooterState(3, 2);
                } else {
                    // Tab 2 with no rows at all gets footer state 5.
                    owner.activity.setFooterState(5, 2);
                    owner.activity.refreshLayout2.setRefreshing(false);
                }
            } else {
                // Tab 3 end of list: hasMore3 is cleared once data3 holds rows.
                if (owner.activity.data3.size() > 0) {
                    owner.activity.hasMore3 = false;
                    owner.activity.setFooterState(3, 3);
                } else {
                    // Tab 3 with no rows gets footer state 5, and its spinner is stopped.
                    owner.activity.setFooterState(5, 3);
                    owner.activity.refreshLayout3.setRefreshing(false);
                }
            }
        }
    }
}
