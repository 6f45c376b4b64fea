/*
 * Runs on the UI thread with one page of rows loaded by LoadExpendListRunnable and merges it into
 * the money list (type 1) or the flow list (any other type) of ExpendDetailAcitivity. It advances
 * that list's page counter, sets the footer state through setFooterState, refreshes the adapter
 * and stops whichever refresh or load-more animation is running. The two branches do the same work
 * on different fields.
 */
package net.pelvavik.activity;

import java.util.List;

class ExpendListResultRunnable implements Runnable {

    final LoadExpendListRunnable task;
    final List list;

    ExpendListResultRunnable(LoadExpendListRunnable loadExpendListRunnable, List list) {
        task = loadExpendListRunnable;
        this.list = list;
    }

    @Override
    public void run() {
        // A non-empty page is appended; an empty page means either the end of the data or a list
        // with no rows at all.
        if (list.size() > 0) {
            if (task.type == 1) {
                // Page 1 is a fresh load, so old rows are dropped before the new ones are added.
                if (task.activity.moneyPage == 1) {
                    task.activity.moneyList.clear();
                }
                task.activity.moneyList.addAll(list);
                task.activity.moneyPage++;
                // A full page, for example 10 rows when moneyPageSize is 10, may have more behind
                // it and gets footer state 2; a shorter page gets state 3.
                if (list.size() == task.activity.moneyPageSize) {
                    task.activity.setFooterState(2, 1);
                } else {
                    task.activity.setFooterState(3, 1);
                }
                // The counter has already been increased, so 2 here means page 1 was just loaded
                // and pull-to-refresh is the animation to finish; higher values finish load-more.
                if (task.activity.moneyPage == 2) {
                    task.activity.moneyAdapter.notifyDataSetChanged();
                    task.activity.moneyRefreshLayout.finishRefresh();
                } else {
                    task.activity.moneyAdapter.notifyDataSetChanged();
                    task.activity.moneyRefreshLayout.finishRefreshLoadMore();
                }
            } else {
                if (task.activity.flowPage == 1) {
                    task.activity.flowList.clear();
                }
                task.activity.flowList.addAll(list);
                task.activity.flowPage++;
                if (list.size() == task.activity.flowPageSize) {
                    task.activity.setFooterState(2, 2);
                } else {
                    task.activity.setFooterState(3, 2);
                }
                if (task.activity.flowPage == 2) {
                    task.activity.flowAdapter.notifyDataSetChanged();
                    task.activity.flowRefreshLayout.finishRefresh();
                } else {
                    task.activity.flowAdapter.notifyDataSetChanged();
                    task.activity.flowRefreshLayout.finishRefreshLoadMore();
                }
            }
        } else {
            if (task.type == 1) {
                // An empty page after rows are already shown marks the end with footer state 3 and
                // clears moneyHasMore; with no rows at all, state 5 is set instead.
                if (task.activity.moneyList.size() > 0) {
                    task.activity.moneyHasMore = false;
                    task.activity.setFooterState(3, 1);
                    task.activity.moneyRefreshLayout.finishRefreshLoadMore();
                } else {
                    task.activity.setFooterState(5, 1);
                    if (task.activity.moneyPage == 1) {
                        task.activity.moneyRefreshLayout.finishRefresh();
                        if (task.activity.moneyList.size() == 0) {
                            task.activity.moneyRefreshLayout.finishRefreshLoadMore();
                        }
                    } else {
                        task.activity.moneyRefreshLayout.finishRefreshLoadMore();
                    }
                }
            } else {
                if (task.activity.flowList.size() > 0) {
                    task.activity.flowHasMore = false;
                    task.activity.setFooterState(3, 2);
                    task.activity.flowRefreshLayout.finishRefreshLoadMore();
                } else {
                    task.activity.setFooterState(5, 2);
                    if (task.activity.flowPage == 1) {
                        task.activity.flowRefreshLayout.finishRefresh();
                        if (task.activity.flowList.size() == 0) {
                            task.activity.flowRefreshLayout.finishRefreshLoadMore();
                        }
                    } else {
                        task.activity.flowRefreshLayout.finishRefreshLoadMore();
                    }
                }
            }
        }
    }

}
