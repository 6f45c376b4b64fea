/*
 * Loads bitmaps from web addresses, local paths or numeric resource ids into ImageViews or
 * callbacks, using a static in-memory LRU cache and a cache folder on external storage; it also
 * builds emoji spans and decodes raw resources. displayImageSized checks memory first, then queues
 * an ImageLoadRunnable with addTask. The loop thread's Handler pulls each task through nextTask in
 * FIFO or LIFO order and hands it to a fixed thread pool. Decoding tries the disk cache, then
 * downloads or reads the file with downsampling, and processAndCache stores each fresh result in
 * both caches under the buildCacheKey key.
 */
package net.alvorix.welfare.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片加载器，支持图片缓存
 *
 */
public class ImageLoader
{
	private static ImageLoader instance;
	private LoopThread loopThread;
	ExecutorService executor;
	/**
	 * Holds as many permits as the pool has threads; LoopHandler takes one after each hand-off, so
	 * the loop thread blocks once all permits are held.
	 */
	volatile Semaphore poolSemaphore;
	/**
	 * Starts with zero permits; LoopThread releases exactly one after creating workerHandler,
	 * which is the signal addTask waits for.
	 */
	volatile Semaphore handlerReadySemaphore;
	/**
	 * Assigned on the loop thread in LoopThread.run and null until then, so a very early addTask
	 * has to wait.
	 */
	Handler workerHandler;
	private Handler handler;
	
	private int concurrency = 1;
	private TaskOrder taskOrder;	
	/**
	 * Pending load tasks, touched only under this object's lock through the synchronized addTask
	 * and nextTask.
	 */
	private LinkedList<Runnable> taskQueue;
	
	private ImageLoader()
	{
		taskOrder = TaskOrder.LIFO;
		handlerReadySemaphore = new Semaphore( 0 );
	}
	
	private ImageLoader( int concurrency, TaskOrder taskOrder )
	{
		// Sets the LIFO default and the zero-permit semaphore before init starts the loop thread
		// that releases it.
		this();
		
		init( concurrency, taskOrder );
	}
	
	/**
	 * Defaults to 3 pool threads and LIFO, so the most recently queued load runs first.
	 */
	public static ImageLoader getInstance()
	{
		int concurrency = 3;
		TaskOrder taskOrder = TaskOrder.LIFO;
		return getInstanceWithConfig( concurrency, taskOrder );
	}
	
	/**
	 * The arguments count only on the first call; once instance exists, later calls return it
	 * unchanged whatever concurrency or order they pass.
	 */
	public static ImageLoader getInstanceWithConfig( int concurrency, TaskOrder taskOrder )
	{
		if( instance == null )
		{
			instance = new ImageLoader( concurrency, taskOrder );
		}
		
		return instance;
	}
	
	private void init( int concurrency, TaskOrder taskOrder )
	{		
		loopThread = new LoopThread( this );
		loopThread.start();

		// 使用最大可用内存值的1/8作为缓存的大小
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// For example a maxMemory of 268435456 gives a cacheSize of 33554432.
		int cacheSize = maxMemory / 8;
		// 设置图片缓存大小为程序最大可用内存的1/8
		memoryCache = new BitmapLruCache( this, cacheSize );
		
		executor = Executors.newFixedThreadPool( concurrency );
		poolSemaphore = new Semaphore( concurrency );
		taskQueue = new LinkedList<Runnable>();
		// A null order falls back to LIFO, so nextTask always takes one of its two branches.
		this.taskOrder = taskOrder == null ? TaskOrder.LIFO : taskOrder;
	}
	
	/**
	 * Waits only while workerHandler is still null, taking the single permit LoopThread releases;
	 * each call then queues one task and posts one ADD_TASK message, keeping messages and queued
	 * tasks one to one.
	 */
	private synchronized void addTask( Runnable task )
	{
		try
		{
			if( workerHandler == null )
			{
				handlerReadySemaphore.acquire();
			}
		}catch( InterruptedException e )
		{
			
		}
		taskQueue.add( task );
		workerHandler.sendEmptyMessage( LoopThread.ADD_TASK );
	}
	
	/**
	 * Called once per ADD_TASK message; with tasks A then B queued, FIFO returns A and LIFO
	 * returns B. LinkedList throws NoSuchElementException if the queue is empty.
	 */
	final synchronized Runnable nextTask()
	{
		Runnable task = null;

		if( taskOrder == TaskOrder.FIFO )
		{
			task = taskQueue.removeFirst();
		}else if( taskOrder == TaskOrder.LIFO )
		{
			task = taskQueue.removeLast();
		}
		
		return task;
	}
	
	/**
	 * Static, so every loader shares it; entries are keyed by buildCacheKey output, so one path
	 * cached as both types gives two separate entries.
	 */
	public static android.support.v4.util.LruCache<String, Bitmap> memoryCache;
	
	/**
	 * 从内存中获取图片缓存
	 * 
	 * @param urlPath	网络地址，或者本地绝对地址
	 * @return
	 */
	public Bitmap getCachedBitmap( String urlPath, int type )
	{
		String key = buildCacheKey( urlPath, type );		
		
		return memoryCache.get( key );
	}
	
	/**
	 * 从内存中添加图片缓存,必须保证key和value值都不为空，建议key和value的值与getCachedBitmap方法参数相同
	 * 
	 * @param key
	 * @param value
	 */
	public void cacheBitmap( String key, Bitmap bitmap )
	{
		// Stores under the key as given, so a key not built by buildCacheKey is never found by
		// getCachedBitmap.
		memoryCache.put( key, bitmap );
	}
	
	/**
	 * 从内存中删除图片缓存
	 * 
	 * @param key		键
	 */
	public void removeCachedBitmap( String key )
	{
		// The bitmap is recycled before removal; a recycled bitmap can no longer be drawn, so no
		// view may still be showing it.
		Bitmap bm = memoryCache.get( key );
		if( bm != null )
		{
			bm.recycle();
		}
		memoryCache.remove( key );
	}
	
	/**
	 * 从网络地址或本地文件加载图片到控件中（自动获取屏幕大小）
	 * 
	 * @param iv		
	 * @param urlPath	网络地址或本地文件
	 */
	public void displayImage( ImageView iv, String urlPath )
	{
		displayImageOfType( iv, urlPath, TYPE_LARGE );
	}
	
	/**
	 * Only pick the s_ or b_ key prefix in buildCacheKey; the decoded size comes from width and
	 * height.
	 */
	public static final int TYPE_SMALL = 1;
	public static final int TYPE_LARGE = 2;
	
	/**
	 * 根据图片类型（大小）从网络地址或本地文件加载图片到控件中（自动获取屏幕大小）
	 * 
	 * @param iv		
	 * @param urlPath	网络地址或本地文件
	 */
	public void displayImageOfType( ImageView iv, String urlPath, int type )
	{
		// Before layout getWidth and getHeight return 0; the decoders replace values below 1 with
		// the screen size from DisplayHelper.
		displayImageSized( iv, urlPath, iv.getWidth(), iv.getHeight(), type );
	}
	
	/**
	 * 
	 * 从网络地址或本地文件加下载图片加载到控件中（指定期望图片大小）
	 * 
	 * @param iv
	 * @param urlPath	网络地址或本地文件
	 * @param width	指定图片期望宽度
	 * @param height	指定图片期望高度
	 */
	public void displayImageSized( ImageView iv, String urlPath, int width, int height, int type )
	{
		// 先给控件设置tag,解决listview加载图片时出现的错位情况
		iv.setTag( urlPath );
		Bitmap cachedBitmap = getCachedBitmap( urlPath, type );
		
		if( cachedBitmap != null )
		{
			// A cache hit is shown at once on the calling thread without queueing.
			iv.setImageBitmap( cachedBitmap );
		}else{
			// A string Validator.isDecimal accepts is used as a resource id, e.g. "2130837504"
			// goes to setImageResource, and is never cached.
			if( Validator.isDecimal( urlPath ) )
			{
				iv.setImageResource( Integer.parseInt( urlPath ) );
			}else{
				final ImageViewHandler handler = new ImageViewHandler( this, urlPath );
				ImageLoadRunnable runnable;
				
				// 从网络地址或者本地绝对路径获取bitmap
				runnable = new ImageLoadRunnable( this, urlPath, width, height, type, iv, handler );
				// Queued rather than run here, so loads from this path pass through the loop
				// thread and the fixed pool.
				addTask( runnable );
			}
		}		
	}
	
	public interface BitmapCallback
	{
		void onBitmapLoaded( Bitmap bp );
	}
	
	public void loadBitmapWithCallback( String urlPath, BitmapCallback callback, int type )
	{
		// -1 for both sizes makes the decoders fall back to the screen size.
		loadBitmapWithCallbackSized( urlPath, callback, -1, -1, type );
	}
	
	public void loadBitmapWithCallbackSized( String urlPath, BitmapCallback callback, int width, int height, int type )
	{
		Bitmap cachedBitmap = getCachedBitmap( urlPath, type );
		
		// A hit calls back at once on the caller's thread and a null callback is skipped; a miss
		// starts a new thread per call, outside the task queue and pool.
		if( cachedBitmap != null )
		{
			if( callback != null )
			{
				callback.onBitmapLoaded( cachedBitmap );
			}
		}else{
			final BitmapCallbackHandler handler = new BitmapCallbackHandler( this, callback );
			Thread loadThread = new BitmapLoadThread( this, urlPath, width, height, type, handler );
			
			loadThread.start();
		}

	}
	
	/**
     * 读取图片
     * @param urlPath	网络地址或本地文件地址
     * @return
     */
	public Bitmap getBitmap( String urlPath, int type )
	{
		// Runs on the calling thread and may do disk and network I/O.
		return decodeBitmap( urlPath, -1, -1, type );
	}
	
	/**
	 * 网络图片加载
	 * 
	 * @param urlPath			网络地址或本地文件地址
	 * @param desiredWidth		期望宽度
	 * @param desiredHeight	期望高度
	 * @return
	 */
	public Bitmap decodeBitmap( String urlPath, int desiredWidth, int desiredHeight, int type )
	{
		Bitmap bitmap = null;
				
		// A file already saved under the same key skips the network or source file entirely.
		bitmap = loadDiskCache( urlPath, type );
		
		// The "http" prefix also matches https addresses; any other string is taken as a local
		// file path.
		if( bitmap == null )
		{			
			// 判断是网络地址还是本地地址，decode对应的图片
			if( urlPath.startsWith( "http" ) )
			{
				if( bitmap == null )
				{
					// 网络图片下载并保存到缓存并保存到磁盘中以后的byte数组
					bitmap = downloadBitmap( urlPath, desiredWidth, desiredHeight, type );
				}
			}else{
				bitmap = decodeLocalBitmap( urlPath, desiredWidth, desiredHeight, type );
			}
		}
		
		return bitmap;
	}
	
	/**
	 * Compares the key against each file name in the cache folder; a missing folder or no match
	 * gives null, and a hit also enters memoryCache through loadLocalBitmap.
	 */
	public Bitmap loadDiskCache( String urlPath, int type )
	{
		Bitmap bitmap = null;
		
		// 尝试从磁盘中获取缓存
		String fileName = buildCacheKey( urlPath, type );
		String dir = FileUtil.getInstance().getExternalDirectory() + "/" + AppConfig.appFolder;
		File cacheDir = new File( dir );
		if( cacheDir.exists() )
		{
			String[] fileList = cacheDir.list();
			for( int i = 0; i < fileList.length; i++ )
			{
				String fileNameItem = fileList[i];
				if( fileNameItem.equals( fileName ) )
				{
					bitmap = loadLocalBitmap( dir + "/" + fileNameItem );
					break;
				}
			}
		}
		
		return bitmap;
	}
	
	public Bitmap downloadBitmap( String urlPath, int desiredWidth, int desiredHeight, int type )
	{
		Bitmap bitmap = null;
		
		InputStream is = null;
		
		try{
			boolean isScaled = false;			
			is = new URL( urlPath ).openStream();
			
			BitmapFactory.Options op = new BitmapFactory.Options();
			
			// The whole response is buffered so it can be decoded twice: first for bounds only,
			// then for pixels at the chosen sample size.
			byte[] imageByte = readStream( is );
			
			op.inJustDecodeBounds = true;
			
			BitmapFactory.decodeByteArray( imageByte, 0, imageByte.length, op );
			
			if( desiredWidth < 1 )
			{
				desiredWidth = DisplayHelper.screenWidth;
			}
			
			if( desiredHeight < 1 )
			{
				desiredHeight = DisplayHelper.screenHeight;
			}
			
			// Example: a 3000x4000 image for a 1080x1920 target gives hRatio round(2.08)=2 and
			// wRatio round(2.78)=3, so inSampleSize is 3. An image within both limits keeps sample
			// size 1 and is not marked scaled.
			if( op.outHeight > desiredHeight || op.outWidth > desiredWidth )
			{
				int hRatio = Math.round( op.outHeight / (float) desiredHeight );
				int wRatio = Math.round( op.outWidth / (float) desiredWidth );
				op.inSampleSize = hRatio > wRatio ? hRatio : wRatio;
				isScaled = true;
			}
			
			op.inJustDecodeBounds = false;
			op.inPurgeable = true;
			op.inInputShareable = true;
			// RGB_565 uses 2 bytes per pixel and drops any alpha channel.
			op.inPreferredConfig = Bitmap.Config.RGB_565;
						
			bitmap = BitmapFactory.decodeByteArray( imageByte, 0, imageByte.length, op );
			
			// If processAndCache throws, bitmap keeps the decoded but uncached result; an earlier
			// failure leaves it null.
			bitmap = processAndCache( bitmap, urlPath, isScaled, type, true );
		}catch( Exception e )
		{			
			ErrorReporter.getInstance().logException( e );
		}finally
		{
			try
			{
				if( is != null )
				{
					is.close();
				}
			}catch( IOException e )
			{
				ErrorReporter.getInstance().logException( e );
			}
		}
		
		return bitmap;
	}
	
	public Bitmap decodeLocalBitmap( String path, int desiredWidth, int desiredHeight, int type )
	{
		Bitmap bitmap = null;
		
		try{
			boolean isScaled = false;
			BitmapFactory.Options op = new BitmapFactory.Options();
			
			op.inJustDecodeBounds = true;
			
			// Same sizing rule as downloadBitmap, but the file is read twice from disk instead of
			// being buffered.
			BitmapFactory.decodeFile( path, op );
			
			if( desiredWidth < 1 )
			{
				desiredWidth = DisplayHelper.screenWidth;
			}
			
			if( desiredHeight < 1 )
			{
				desiredHeight = DisplayHelper.screenHeight;
			}
			
			if( op.outHeight > desiredHeight || op.outWidth > desiredWidth )
			{
				int hRatio = Math.round( op.outHeight / (float) desiredHeight );
				int wRatio = Math.round( op.outWidth / (float) desiredWidth );
				op.inSampleSize = hRatio > wRatio ? hRatio : wRatio;
				isScaled = true;
			}
			
			op.inJustDecodeBounds = false;
			op.inPurgeable = true;
			op.inInputShareable = true;
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			
			bitmap = BitmapFactory.decodeFile( path, op );
			
			
			bitmap = processAndCache( bitmap, path, isScaled, type, true );
		}catch( Exception e )
		{
			ErrorReporter.getInstance().logException( e );
		}
		
		return bitmap;
	}
	
	public Bitmap loadLocalBitmap( String filePath )
	{
		Bitmap bitmap = null;
		
		try{
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = false;
			op.inPurgeable = true;
			op.inInputShareable = true;
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			
			bitmap = BitmapFactory.decodeFile( filePath, op );
			
			// The name after the last slash is the key the file was saved under, so the bitmap
			// enters memoryCache under the same key getCachedBitmap builds.
			String fileName = filePath.substring( filePath.lastIndexOf( "/" ) + 1 );
			cacheBitmap( fileName, bitmap );
		}catch( Exception e )
		{
			ErrorReporter.getInstance().logException( e );
		}
		
		return bitmap;
	}
	
	/**
	 * checkRotation only controls the EXIF rotation step; the memory cache is filled either way. Scaled
	 * images are stored at quality 70, others at 100. .nomedia keeps the media scanner from
	 * indexing the cache folder.
	 */
	public Bitmap processAndCache( Bitmap bitmap, String path, boolean isScaled, int type, boolean checkRotation ) throws Exception
	{
		String dir = FileUtil.getInstance().getExternalDirectory() + "/" + AppConfig.appFolder;
		File cacheDir = new File( dir );
		// The folder and its marker file are created on demand before anything is written.
		if( !cacheDir.exists() )
		{
			cacheDir.mkdirs();			
		}
		File noMediaFile = new File( dir + "/.nomedia" );
		if( !noMediaFile.exists() )
		{
			noMediaFile.createNewFile();
		}
		
		// 校验图片是否需要旋转
		if( checkRotation )
		{
			int degree = getExifRotation( path );
			if( degree > 0 )
			{
				bitmap = rotateBitmap( degree, bitmap );
			}
		}
		
		// 图片内存、磁盘缓存
		String fileName = buildCacheKey( path, type );
		if( isScaled )
		{
			saveBitmap( bitmap, dir, fileName, 70 );
		}else{
			saveBitmap( bitmap, dir, fileName, 100 );
		}
		
		cacheBitmap( fileName, bitmap );
		
		return bitmap;
	}
	
	public String buildCacheKey( String urlPath, int type )
	{
		String key = urlPath;
		key = key.replaceAll( "\\\\", "" ).replace( "/", "" ).replace( ":", "" );
		
		if( type == TYPE_SMALL )
		{
			key = "s_" + key;
		}else if( type == TYPE_LARGE )
		{
			key = "b_" + key;
		}
		
		return key;
	}
	
	/**
     * 保存bitmap到指定目录，路径绝对路径，会产生io开销，建议放在线程中执行
     * @param bitmap
     * @param path    路径
     * @param name    文件名
     * @throws Exception    
     */
    public void saveBitmap( Bitmap bitmap, String path, String name, int quality ) throws Exception
    {
    	FileOutputStream fileOutputStream = null;
    	
    	try{
    		File file = new File( path );
    		if( !file.exists() )
    		{
    			file.mkdirs();
    		}
    		File f = new File( path, name );
    		// An existing file of the same name is deleted and rewritten.
    		if( f.exists() )
    		{
    			f.delete();
    		}
    		
    		fileOutputStream = new FileOutputStream( f );
    		if( fileOutputStream != null )
    		{
    			// Takes the text after the last dot in lower case: "b_x.PNG" gives "png" and PNG
    			// output; any other suffix, or a name with no dot, gives JPEG. PNG output ignores
    			// quality.
    			String suffix = name.substring( name.lastIndexOf( "." ) + 1 ).toString().toLowerCase();

    	        if( suffix.equals( "png" ) )
    	        {
    	        	bitmap.compress( Bitmap.CompressFormat.PNG, quality, fileOutputStream );
    	        }else{
    	        	bitmap.compress( Bitmap.CompressFormat.JPEG, quality, fileOutputStream );
    	        }

    	        fileOutputStream.flush();
    		}
    		
        } catch( Exception e )
        {
            // Rethrows after the finally block has closed the stream.
            throw e;
        } finally
        {
            try
            {
                if( fileOutputStream != null )
                {
                    fileOutputStream.close();
                }
            }catch( Exception e )
            {
            	throw e;
            }
        }
    }
    
    /**
     * 将bitmap转换码byte[]
     * 
     * @param bitmap
     * @param type      1 png;2 jpg
     * @throws Exception
     */
    public static byte[] bitmapToBytes( Bitmap bitmap, int type, boolean recycle ) throws Exception
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Type 1 gives PNG, any other value JPEG, both at quality 100.
        if( type == 1 )
        {
            bitmap.compress( Bitmap.CompressFormat.PNG, 100, baos );
        }else{
            bitmap.compress( Bitmap.CompressFormat.JPEG, 100, baos );
        }
        
        // Compression is already done, so recycling here is safe for the returned bytes but the
        // bitmap must not be used afterwards.
        if( recycle )
        {
        	bitmap.recycle();
        }
        byte[] bytes = baos.toByteArray();
        baos.close();
        
        return bytes;
    }
    
    private static byte[] readStream( InputStream inStream ) throws Exception
    {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len = 0;
        // Copies 2048-byte chunks until read returns -1; the caller closes the source stream.
        while( ( len = inStream.read( buffer, 0, buffer.length ) ) != -1 )
        {
            outStream.write( buffer, 0, len );
            outStream.flush();
        }
        return outStream.toByteArray();
    }
    
    /**
     * 获取bitmap占用的字节大小
     * @param bitmap
     * @return
     */
    public int getBitmapSize( Bitmap bitmap )
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) //API 19
        {
            return bitmap.getAllocationByteCount();
        }
        
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 )
        {
        	return bitmap.getByteCount();
        }
        // Example: a 100x100 RGB_565 bitmap has 200 row bytes, so 200 times 100 rows gives 20000
        // bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
    
	public static int getImageViewFieldValue( Object object, String fieldName )
    {
        int value = 0;
        try {
            // Reads a declared int field of ImageView by name; any value not strictly between 0
            // and Integer.MAX_VALUE, or any failure such as an unknown name, gives 0.
            Field field = ImageView.class.getDeclaredField( fieldName );
            field.setAccessible( true );
            value = (Integer) field.get( object );
            if( value <= 0 || value >= Integer.MAX_VALUE )
            {
				value = 0;
			}
        }catch( Exception e ) {
            
        }
        return value;
    }
    
    public int getExifRotation( String urlPath )
    {
    	int rotate = 0;
    	
    	try {
    		if( !urlPath.startsWith( "http://" ) && !urlPath.startsWith( "https://" ) )
    		{
    			ExifInterface exif = new ExifInterface( urlPath );
	            int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
	            // Only the plain 90, 180 and 270 orientations map to a rotation; mirrored or
	            // missing tags give 0, and an unreadable file is logged and gives 0.
	            switch( orientation )
	            {
	                case ExifInterface.ORIENTATION_ROTATE_270:
	                    rotate = 270;
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_180:
	                    rotate = 180;
	                    break;
	                case ExifInterface.ORIENTATION_ROTATE_90:
	                    rotate = 90;
	                    break;
	            }
    		}
        } catch( IOException e )
        {
        	ErrorReporter.getInstance().logException( e );
        }
    	
    	return rotate;
    }
    
    public Bitmap rotateBitmap( int degree, Bitmap bitmap )
    {
    	Bitmap resultBitmap = null;
    	
    	Matrix m = new Matrix();
        m.postRotate(degree);
        // Returns a new bitmap turned clockwise by degree with filtering off; the input bitmap is
        // left as it is.
        resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
  
        return resultBitmap;
        
    }
	
	public static enum TaskOrder{
		FIFO,
		LIFO,
	}
	
	/**
	 * Parsed once from the face.json asset and shared statically; each element is read as a Map
	 * with a code entry.
	 */
	public static List faceList = null;
	
	public List loadFaces( Context context )
	{
		if( faceList == null )
		{
			String json = FileUtil.getInstance().readAssetFile( context, "face.json" );
			
			faceList = JSON.parseArray( json );
		}
		
		return faceList;
	}
	
	public SpannableString buildEmojiText( Context context, String text, int width, int height )
	{
		// Each bracketed token such as [smile] is checked by its inner text against the face
		// codes; a match is drawn as the drawable of that name, sized width by height, and
		// unmatched tokens stay as text.
		loadFaces( context );

		// The class excludes '[', '^' and ']', so empty brackets [] or nested ones do not match.
		Pattern pattern = Pattern.compile( "\\[[^\\[^\\]]+\\]" );
		Matcher matcher = pattern.matcher( text );
		SpannableString spannableString = new SpannableString( text );
		
		while( matcher.find() )
		{
			String group = matcher.group();
			String resourceKey = group.substring( 1, group.length() - 1 );
			
			boolean isOk = false;
			int i = 0;
			for( ; i < faceList.size(); i++ )
			{
				Map faceMap = (Map) faceList.get( i );
				String code = faceMap.get( "code" ).toString();
				
				if( code.equals( resourceKey ) )
				{
					isOk = true;
					break;
				}
			}
			
			if( isOk )
			{
				// getIdentifier returns 0 when no drawable has that name, and getDrawable then
				// throws, so each code in face.json needs a drawable of the same name.
				int resId = context.getResources().getIdentifier( resourceKey, "drawable", context.getPackageName() );
				Drawable drawable = context.getResources().getDrawable( resId );
				drawable.setBounds( 0, 0, width, height );
				ImageSpan imageSpan = new ImageSpan( drawable, ImageSpan.ALIGN_BOTTOM );
				
				int start = matcher.start();
				// end equals matcher.end(), so the span covers the brackets too, e.g. 0 to 7 for
				// [smile] at the start of the text.
				int end = start + group.length();
				
				spannableString.setSpan( imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
			}
		}
		
		return spannableString;
	}
	
	public BitmapDrawable decodeRawResource( Context context, int resId )
	{
		BitmapDrawable bitmapDrawable = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        
        // Decodes at full size in RGB_565 with no sampling; wrapping with the context's Resources
        // lets the drawable use the display density.
        Bitmap bitmap = BitmapFactory.decodeStream( context.getResources().openRawResource( resId ), null, options );
        bitmapDrawable = new BitmapDrawable( context.getResources(), bitmap );
        
        return bitmapDrawable;
	}
}
