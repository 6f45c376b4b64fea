/*
 * Receives list replies as JSON strings for the OneBuy screen. A non-success reply shows its
 * message as a toast. A successful code 1 reply replaces the screen's items with the reply's json
 * array, refreshes the adapter, hides the progress dialog and chooses between the list and the
 * empty box. Exceptions are logged, and the message is dropped.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

class OneBuyHandler extends Handler{
        OneBuyHandler(OneBuy buy){
            super();
            this.buy = buy;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Map resultMap = JSON.parseObject((String)msg.obj);
                if(!resultMap.get("type").toString().equals("success")){
                    DisplayHelper.showToast(buy.context, Gravity.CENTER, resultMap.get("message").toString());
                }else if(msg.what == 1){
                    List orders = (List) resultMap.get("json");
                    // The same list object is cleared and refilled rather than replaced, so any
                    // holder of itemList keeps seeing current rows; notifyDataSetChanged then
                    // redraws them.
                    buy.itemList.clear();
                    buy.itemList.addAll(orders);
                    buy.adapter.notifyDataSetChanged();
                    buy.progressDialog.hide();
                    if (buy.itemList.size() == 0){
                        buy.listView.setVisibility(View.GONE);
                        buy.emptyBox.setVisibility(View.VISIBLE);
                    } else{
                        buy.listView.setVisibility(View.VISIBLE);
                        buy.emptyBox.setVisibility(View.GONE);
                    }
                }

            }catch(Exception e) {
                ErrorReporter.getInstance().logException(e);
            }
        }

    final OneBuy buy;
    }
