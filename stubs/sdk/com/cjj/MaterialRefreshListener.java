/*
 * Stand-in for com.cjj:materialrefreshlayout (MaterialRefreshListener), which no registry serves.
 * Same shape as the library: onRefresh must be implemented, onRefreshLoadMore may be.
 */
package com.cjj;

public abstract class MaterialRefreshListener {

    /** A pull down at the top of the content started a refresh. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** A pull up at the end of the content started loading more; nothing to do by default. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
