/*
 * Fetches a URI with an HTTP GET and parses the response body as a JSON object, after first
 * running NetworkSetup.setup. Each call builds its own client with 30-second connect and read
 * timeouts. It uses plain sockets for http on port 80 and SslClientFactory's socket factory for
 * https on 443.
 */
package net.alvorix.welfare.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetcher {
	
	public static JSONObject fetchJson(String uri) throws ClientProtocolException, IOException{
		NetworkSetup.setup();
		JSONObject json = null;
		BasicHttpParams params = new BasicHttpParams(); 
		
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		// Turns off Nagle's algorithm so small requests go out without buffering delay.
		HttpConnectionParams.setTcpNoDelay(params, true);
	    SchemeRegistry schemeRegistry = new SchemeRegistry();
	    schemeRegistry.register(new Scheme("http", 
	            PlainSocketFactory.getSocketFactory(), 80));
	    schemeRegistry.register(new Scheme("https", 
	            SslClientFactory.getSocketFactory(), 443));
	    ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
	    
		DefaultHttpClient client = new DefaultHttpClient(cm,params); 
		HttpGet get = new HttpGet(uri);
		// Transport and protocol errors leave as ClientProtocolException or IOException; any
		// status code is accepted and its body is parsed the same way.
		HttpResponse resp = client.execute(get);
		HttpEntity entity = resp.getEntity();
		BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
		String line;
		StringBuilder jbuilder = new StringBuilder();
		// The text gathered so far is parsed after each line, so a body spread over several lines
		// parses once its last line is in; a body that never parses gives null.
		while((line = reader.readLine())!=null){
			// readLine strips line breaks, so the lines are joined with nothing between them.
			jbuilder.append(line);
			try {
				json = new JSONObject(jbuilder.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
		}
		return json;
	}
}
