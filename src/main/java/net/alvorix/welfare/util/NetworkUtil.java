/*
 * Wraps blocking HTTP calls and connectivity checks behind a lazily created singleton. fetchUrl
 * reads a GET response, postForm sends URL-encoded form data and uploadFile sends multipart data;
 * those two share the session cookie kept in AppConfig. fetchWithHttpClient uses Apache HttpClient
 * instead of HttpURLConnection. Response bodies are read line by line and joined without
 * separators. The connectivity checks query ConnectivityManager, while getNetworkType returns this
 * class's own codes rather than ConnectivityManager's.
 */
package net.alvorix.welfare.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProxySelector;
import java.net.URL;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络请求处理
 * 
 */
public class NetworkUtil
{
	private static NetworkUtil instance = null;
	
	private NetworkUtil()
	{
	}
	
	public static NetworkUtil getInstance()
	{
		// Created on first call; the class keeps no state of its own.
		if ( instance == null )
		{
			instance = new NetworkUtil();
		}
		
		return instance;
	}
	
	/**
	 * 判断地址url是否可达
	 * 
	 * @param url
	 */
	public boolean isUrlReachable( String url ){
		Boolean result = false;
		
		// A null or empty url gives false without any request.
		if( url != null && url.length() > 0 )
		{
			HttpURLConnection urlConnection = null;
			String path = url;
			
			try{				
				// i runs from 0 to 3, so up to four requests; any code other than 200, even a
				// redirect, leads to another try, while any exception ends the loop and leaves
				// false.
				for( int i = 0; i <= 3; i++  )
				{
					URL requestUrl = new URL( path );
					urlConnection = (HttpURLConnection) requestUrl.openConnection();
					int responseCode = urlConnection.getResponseCode();
					
					if( responseCode == 200 )
					{
						result = true;
						break;
					}
				}
			}catch ( Exception e ) {				
				ErrorReporter.getInstance().logException( e );
			}
		}
		
		return result;	
	}
	
	/**
	 * HttpUrlConnection方式同步获取网络地址数据
	 * 
	 * @param urlPath
	 * @return
	 * @throws IOException
	 */
	public String fetchUrl( String urlPath ) throws IOException{
		// Lines are joined without separators, so "a\nb" comes back as "ab"; an error status makes
		// getInputStream throw IOException.
		HttpURLConnection conn = (HttpURLConnection) ( new URL( urlPath ) ).openConnection();
		conn.connect();
		
		String stream = "";
		BufferedReader input = new BufferedReader( new InputStreamReader( conn.getInputStream(), "utf-8" ) );
		String inputLine;
		
		while( ( inputLine = input.readLine() ) != null )
		{
			stream += inputLine;
		}
		
		input.close();
		conn.disconnect();
		
		return stream;
	}
	
	/**
	 * 使用post方式提交表单数据
	 * 
	 * @param urlPath
	 * @param content
	 * @throws IOException
	 */
	public String postForm( String urlPath, String content ) throws IOException{
		// The session cookie lives in AppConfig.sessionCookie. It is sent with every request once
		// set, and taken from a response only while it is still null.
		HttpURLConnection conn = (HttpURLConnection) ( new URL( urlPath ) ).openConnection();
		if( AppConfig.sessionCookie != null )
		{
			conn.setRequestProperty( "cookie", AppConfig.sessionCookie );
		}
		conn.setDoOutput( true );
		conn.setDoInput( true );
		conn.setRequestMethod( "POST" );
		conn.setUseCaches( false );
		// Redirects are not followed, so a 3xx reply is read as it stands.
		conn.setInstanceFollowRedirects( false );
		// Content-Length counts UTF-8 bytes, not characters: "a=é" is 3 characters but 4 bytes.
		byte[] postData = content.toString().getBytes( "UTF-8" );
		conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
		conn.setRequestProperty( "Content-Length", Integer.toString( postData.length ) );
		conn.setRequestProperty( "Accept", "application/json" );
		DataOutputStream outputStream = new DataOutputStream( conn.getOutputStream() );
		outputStream.write( postData );
		outputStream.flush();
		outputStream.close();
		
		String result = "";
		BufferedReader input = new BufferedReader( new InputStreamReader( conn.getInputStream(), "utf-8" ) );
		// The response headers can be read here because getInputStream has already completed the
		// request.
		if( AppConfig.sessionCookie == null )
		{
			String cookieString = conn.getHeaderField( "Set-Cookie" );
			if( !ObjectUtil.isEmpty( cookieString ) )
			{
				// Keeps only the name=value before the first ';', e.g. "SID=abc; Path=/" becomes
				// "SID=abc"; a header with no ';' is kept whole.
				AppConfig.sessionCookie = cookieString.split( ";" )[0];
			}
		}
		
		String inputLine;		
		while( ( inputLine = input.readLine() ) != null )
		{
			result += inputLine;
		}
		
		input.close();
		
		conn.disconnect();
		
		return result;
	}
	/**
	 * 使用post方式上传文件
	 * 
	 * @param urlPath
	 * @param fileName 上传文件名称
	 * @param file 上传文件
	 * @param key 参数
	 * @param value 参数值
	 * @throws IOException
	 */
	public String uploadFile( String urlPath, String fileName, File file, String key, String value ) throws IOException
	{
		// The boundary is the current time in milliseconds written as decimal digits, and it must
		// not appear inside the value or the file bytes.
		String boundary = "" + ( new Date() ).getTime();
		HttpURLConnection conn = (HttpURLConnection) ( new URL( urlPath ) ).openConnection();
		if( AppConfig.sessionCookie != null )
		{
			conn.setRequestProperty( "cookie", AppConfig.sessionCookie );
		}
		
		// 10 * 60 * 1000 is 600000 ms, ten minutes, for both connect and read.
		conn.setReadTimeout( 10 * 60 * 1000 );
		conn.setConnectTimeout( 10 * 60 * 1000 );
		// 设置允许输入、输出，不使用缓存
		conn.setDoInput( true );
		conn.setDoOutput( true );
		conn.setUseCaches( false );
		conn.setRequestMethod( "POST" );
		conn.setRequestProperty( "Charset", "utf-8" );
		conn.setRequestProperty( "connection", "keep-alive" );
		
		conn.setRequestProperty( "Content-Type", "multipart/form-data; boundary=" + boundary );
		
		DataOutputStream outputStream = new DataOutputStream( conn.getOutputStream() );
		
		// 首先组拼文本类型的参数
		StringBuffer sb = new StringBuffer();
		// The text part is the delimiter line, the disposition header, a blank line, then value
		// and CRLF; getBytes here uses the platform default charset.
		sb.append( "--" + boundary + "\r\n" );
		sb.append( "Content-Disposition:form-data;name=\"" ).append( key ).append( "\"" ).append( "\r\n" ).append( "\r\n" );
		sb.append( value );
		sb.append( "\r\n" );
		outputStream.write( sb.toString().getBytes() );
		
		// With a null file only the text part and the closing delimiter are sent; fileName becomes
		// the form field name, and the sent file name comes from file.getName().
		if( null != file )
		{
			sb = new StringBuffer();
			sb.append( "--" + boundary + "\r\n" );
			sb.append( "Content-Disposition:form-data;name=\"" ).append( fileName ).append( "\"" ).append( ";filename=\"" ).append( file.getName() ).append( "\"" ).append( "\r\n" );
			sb.append( "Content-Type: application/octet-stream; charset=utf-8" ).append( "\r\n" ).append( "\r\n" );
			outputStream.write( sb.toString().getBytes() );
			// 获取输入流,即以该文件创建一个输入流,用来读取文件内容
			InputStream inputStream = new FileInputStream( file );
			
			byte[] buffer = new byte[1024]; // 缓冲区
			int len = 0;
			while( ( len = inputStream.read( buffer ) ) != -1 )
			{
				outputStream.write( buffer, 0, len );
			}
			
			inputStream.close();
			outputStream.write( "\r\n".getBytes() );
		}
		// Closing delimiter "--boundary--"; each part has already ended its content with a CRLF.
		outputStream.write( ( "--" + boundary + "--\r\n" ).getBytes() );
		
		outputStream.flush();
		outputStream.close();
		
		String result = "";
		BufferedReader input = new BufferedReader( new InputStreamReader( conn.getInputStream(), "utf-8" ) );
		// Fills the shared session cookie the same way postForm does.
		if( AppConfig.sessionCookie == null )
		{
			String cookieString = conn.getHeaderField( "Set-Cookie" );
			if( !ObjectUtil.isEmpty( cookieString ) )
			{
				AppConfig.sessionCookie = cookieString.split( ";" )[0];
			}
		}
		
		String inputLine;		
		while( ( inputLine = input.readLine() ) != null )
		{
			result += inputLine;
		}
		
		input.close();
		
		conn.disconnect();
		
		return result;
	}
	
	/**
	 * Builds a new client and connection manager on every call. Connect and socket timeouts are
	 * 30000 ms; https uses port 443. The status is not checked, so error bodies come back as text.
	 * The body is decoded with the platform default charset, with line breaks dropped.
	 * The JVM's proxy settings apply (ProxySelector), as for HttpURLConnection.
	 */
	public static String fetchWithHttpClient( String url ) throws IOException
	{
		NetworkSetup.setup();
		
		int PORT_NUMBER = 443;
	    HttpParams params = new BasicHttpParams();
	    int connTimeout = 30000;

		HttpConnectionParams.setConnectionTimeout( params, connTimeout );
        HttpConnectionParams.setSoTimeout( params, connTimeout );
        HttpConnectionParams.setTcpNoDelay( params, true );

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SslClientFactory.getSocketFactory(), PORT_NUMBER));
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

        DefaultHttpClient hClient = new DefaultHttpClient( ccm, params );
        hClient.setRoutePlanner( new ProxySelectorRoutePlanner( schemeRegistry, ProxySelector.getDefault() ) );
    
        HttpGet httpGet = new HttpGet( url );

        HttpResponse response = hClient.execute( httpGet );
        
        //获取返回的数据
        HttpEntity entity = response.getEntity();
        BufferedReader br = new BufferedReader( new InputStreamReader( entity.getContent() ) );
	    StringBuilder sb = new StringBuilder();
	    String line = "";
	    
	    while( ( line = br.readLine() ) != null )
	    {
	      sb.append( line );
	    }
	    
	    return sb.toString();
	}
	/**
	 * 判断当前网络可用类型
	 * 
	 * @param context
	 * @param networkType 网络类型 -1为任何网络类型 0为移动网络 1为wifi
	 * @return
	 */
	private static boolean checkNetworkType(Context context, int networkType){
		boolean isAvailable = false;
		
		// A null context gives false without a query.
		if( context != null )
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
			
			NetworkInfo nf = null;
			// ConnectivityManager.TYPE_WIFI is 1 and TYPE_MOBILE is 0; any other value, such as
			// -1, checks the active network. A network that exists but is not available also gives
			// false.
			if( networkType == ConnectivityManager.TYPE_WIFI )
			{
				nf = cm.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
			}else if( networkType == ConnectivityManager.TYPE_MOBILE ){
				nf = cm.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
			}else{
				nf = cm.getActiveNetworkInfo();
			}
			
			if( nf != null && nf.isAvailable() )
			{
				isAvailable = true;
			}
		}
	
		return isAvailable;
	}
	/**
	 * 判断是否有任何网络可用
	 * @param context
	 * @return
	 */
	public boolean isNetworkAvailable(Context context){
		return checkNetworkType( context, -1 );
	}	
	/**
	 * 判断wifi是否可用
	 * @param context
	 * @return
	 */
	public boolean isWifiAvailable(Context context){
		return checkNetworkType( context, ConnectivityManager.TYPE_WIFI );
	}
	/**
	 * 判断移动网络是否可用
	 * @param context
	 * @return
	 */
	public boolean isMobileAvailable(Context context){
		return checkNetworkType( context, ConnectivityManager.TYPE_MOBILE );
	}
	
	/**
	 * These codes differ from ConnectivityManager's, where mobile is 0; getNetworkType returns
	 * them, with 0 for no active network or any other type.
	 */
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;
	public static final int TYPE_CMNET = 3;
	
	public int getNetworkType( Context context )
	{
		int netType = 0;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		
		if( networkInfo != null )
		{
			int nType = networkInfo.getType();
			
			if( nType == ConnectivityManager.TYPE_MOBILE )
			{
				// A mobile network with empty extra info gives 0, not TYPE_MOBILE; the comparison
				// ignores case, so "CMNET" also gives TYPE_CMNET.
				String extraInfo = networkInfo.getExtraInfo();
				
				if( !ObjectUtil.isEmpty( extraInfo ) )
				{
					if( extraInfo.toLowerCase().equals( "cmnet" ) )
					{
						netType = TYPE_CMNET;
					}else{
						netType = TYPE_MOBILE;
					}
				}
			}else if( nType == ConnectivityManager.TYPE_WIFI )
			{
				netType = TYPE_WIFI;
			}
		}
		
		return netType;
	}
}
