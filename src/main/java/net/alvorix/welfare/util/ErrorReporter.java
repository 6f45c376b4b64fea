/*
 * Records an exception locally and reports it to a server. logException appends a timestamped
 * stack trace to welfare.log in the app folder on external storage and prints it. Unless the
 * exception is a FileNotFoundException, it then calls uploadError. uploadError packs the trace
 * with device and app details into a JSON object and hands it to an ErrorUploadThread, so the
 * network post runs off the caller's thread.
 */
package net.alvorix.welfare.util;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

import net.pelvavik.service.MainService;

public class ErrorReporter {
	
	private static ErrorReporter instance;
	
	private ErrorReporter(){
		
	}
	
	public static ErrorReporter getInstance(){
		if(instance==null){
			instance = new ErrorReporter();
		}
		return instance;
	}
	
	public void logException(Exception e){
		String stackTrace = ExceptionFormatter.getInstance().format(e);
		String logFolder = FileUtil.getInstance().getExternalDirectory()+"/"+AppConfig.appFolder;
		File logFolderFile = new File(logFolder);
		// mkdirs also creates any missing parent folders, so the append below has a directory to
		// write into.
		if(!logFolderFile.exists()){
			logFolderFile.mkdirs();
		}
		
		// Frame 0 of a new Throwable is logException itself, so frame 1 is the method that called
		// it; its class and method name become the module.
		StackTraceElement element = new Throwable().getStackTrace()[1];
		String path = element.getClassName()+"."+element.getMethodName();
		String name = e.getClass().getName();

		String logFile = "welfare.log";
		try {
			FileUtil.getInstance().appendText(logFolder+"/"+logFile, "\n"+DateUtil.getInstance().formatDefault(new Date())+" "+path+"\n"+stackTrace);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		e.printStackTrace();
		if(!(e instanceof FileNotFoundException)){
			uploadError(path,name, stackTrace);
		}
	}
	
	
	public void uploadError(String module,String name,String descr){

		JSONObject params = new JSONObject();
		params.put("module", module);
		params.put("name",name);
		params.put("descr", descr);
		params.put("brand", DeviceInfo.getInstance().getBrand());
		params.put("model", DeviceInfo.getInstance().getModel());
		params.put("os", Integer.valueOf(2));
		params.put("osVersionCode", DeviceInfo.getInstance().getSdkVersion());
		params.put("osVersionName", DeviceInfo.getInstance().getOsVersionName());
		params.put("appVersionCode", Integer.valueOf(DeviceInfo.getInstance().getAppVersionCode(MainService.context)));
		params.put("appVersionName",DeviceInfo.getInstance().getAppVersionName(MainService.context));
		// createBy falls back to "-1" when userId is empty.
		params.put("createBy",!ObjectUtil.isEmpty(AppConfig.userId)?AppConfig.userId:"-1");

		new ErrorUploadThread(this,params).start();
	}
}
