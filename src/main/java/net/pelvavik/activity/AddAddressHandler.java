/*
 * Handles a reply posted to it as a JSON string. A reply whose type is not "success" shows its
 * message as a centred toast. A successful reply with code 1 confirms the add, reloads the shared
 * Address list and closes the AddAddress screen. Parse errors or missing keys are logged, and the
 * message is dropped.
 */
package net.pelvavik.activity;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import net.alvorix.welfare.util.DisplayHelper;
import net.alvorix.welfare.util.ErrorReporter;

class AddAddressHandler extends Handler{
        AddAddressHandler(AddAddress address){
            super();
            this.address = address;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Map resultMap = JSON.parseObject((String)msg.obj);
                if(!resultMap.get("type").toString().equals("success")){
                    DisplayHelper.showToast(address.context, Gravity.CENTER, resultMap.get("message").toString());
                }else if(msg.what == 1){
                    DisplayHelper.showToast(address.context, Gravity.CENTER, "添加成功");
                    Address.instance.loadAddresses();
                    address.finish();
                }

            }catch(Exception e) {
                ErrorReporter.getInstance().logException(e);
            }
        }

    final AddAddress address;
    }
