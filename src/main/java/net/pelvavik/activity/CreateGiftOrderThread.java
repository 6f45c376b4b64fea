/*
 * Adds nothing to CreateVipOrderThread; it posts the same order request and replies to RobMoney's
 * handler.
 */
package net.pelvavik.activity;

import com.alibaba.fastjson.JSONObject;

/**
 * RobMoney's VIP gift order; made and paid like the other grab popup orders.
 */
class CreateGiftOrderThread extends CreateVipOrderThread {

    CreateGiftOrderThread(RobMoney money, JSONObject params) {
        super(money, params);
    }
}
