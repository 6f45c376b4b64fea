/*
 * Adds nothing to CreateVipOrderThread; it sends the same order request and replies to RobFlow's
 * handler.
 */
package net.pelvavik.activity;

import com.alibaba.fastjson.JSONObject;

/**
 * RobFlow's VIP gift order; made and paid like the other grab popup orders.
 */
class CreateVipPriceOrderThread extends CreateVipOrderThread {

    CreateVipPriceOrderThread(RobFlow flow, JSONObject params) {
        super(flow, params);
    }
}
