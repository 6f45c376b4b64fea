/*
 * Posts a prepared error report as one form field named params that holds the JSON text; any
 * failure is only printed, with no retry.
 */
package net.alvorix.welfare.util;

import com.alibaba.fastjson.JSONObject;

class ErrorUploadThread extends Thread {
	
	final JSONObject params;
	final ErrorReporter owner;
	
	
	ErrorUploadThread(ErrorReporter owner,JSONObject params){
		this.owner = owner;
		this.params = params;
	}
	
	@Override
	public void run(){
		try {
			NetworkUtil.getInstance().postForm("http://api.example"+"/logErrorService/add", "params="+params.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
