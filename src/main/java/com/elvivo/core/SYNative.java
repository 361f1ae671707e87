/*
 * Exposes device, notification, clipboard, movie and battery features to Lua scripts in a
 * Cocos2d-x game through one shared instance. Lua calls the static methods, which return strings
 * and delegate to the instance from getInstance. Results that arrive later are handed back by
 * posting a call to a stored Lua function id onto the GL thread. The activity passed to init is
 * used by almost every instance method, so init must run before them. Movie playback shares
 * player, view and flag fields across the UI-thread setup, the surface callback and the player
 * listeners.
 */
package com.elvivo.core;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SYNative 
{


/**
 * Stores the activity used for system services, UI and GL-thread posting. Methods that dereference
 * mContext without checking throw until this has run; updateNotification alone returns early while
 * it is null.
 */
public void init(Cocos2dxActivity ct)
{
	mContext = ct;
}

public Cocos2dxActivity getContext()
{
	return mContext;
}

private Cocos2dxActivity mContext = null;
/**
 * Lua function ids registered from scripts; 0 means none is registered.
 */
private int mMemoryWarningFuncId = 0;
private int m_keyboardstateFunId = 0;

	private static SYNative s_Instance;
    /**
     * Builds the instance on first use. After Clean, the next call builds a fresh object with an
     * empty notification list and no activity.
     */
    public static SYNative getInstance() {
        if (s_Instance == null) {
            s_Instance = new SYNative();
        }
        return s_Instance;
    }
	
	
/**
 * Drops the notification list, the activity and the static reference, so the next getInstance
 * returns a new object. This object's callback ids and movie fields are left as they are.
 */
public void Clean()
{
	
	mLocalPushDatas = null;
	mContext = null;
	
	if(s_Instance != null)
	{
		s_Instance = null;
	}
}




/////////   call back function to lua 
public void callbackLuaFunc(final int luaFunctionId,final String strResult)
{
	// Lua is called on the GL thread. The function id stays registered, so the same function can
	// be called again later.
	mContext.runOnGLThread(new Runnable() {
		@Override
		public void run() {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, strResult);
		}
	});	
}
public void callbackLuaFuncNRelease(final int luaFunctionId,final String strResult)
{
	mContext.runOnGLThread(new Runnable() {
		@Override
		public void run() {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, strResult);
			// Releases the id after its single call, so the Lua side must not reuse it.
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
		}
	});	
}



////////////////// 设备相关  内存使用信息
public long getTotalMemory() {
    // Reads only the first line of /proc/meminfo and returns 0 if reading fails.
    String meminfoPath = "/proc/meminfo";
	long initial_ = 0;
    try {
        BufferedReader reader = new BufferedReader(new FileReader(meminfoPath), 8192);
        String line = reader.readLine();
		
		String initial = "";
        // Concatenates every digit character in order, so "MemTotal: 3882112 kB" yields "3882112".
        for(int i =0 ;i < line.length(); i ++)
		{
			int c = line.charAt(i);
			if(c>='0' && c<='9') 
			{
				initial = initial + (char)c;
			}
		}
		
		// the first line is MemTotal in kB
		initial_ = Integer.valueOf(initial).intValue() * 1024L;
		reader.close();
		return initial_;
    } catch (IOException e) {
    }
    return initial_;
}

 
public void setMemoryWarningFuncId(int funcId)
{
	Log.i("setMemoryWarningFuncId ===>>>>>","funcId=" + funcId);
	mMemoryWarningFuncId = funcId;
}

public void ReceiveMemoryWarning()
{
	Log.i("ReceiveMemoryWarning ===>>>>>","mMemoryWarningFuncId=" + mMemoryWarningFuncId);
	// Zero means startListenMemoryWarning was never called, so the warning is dropped. The id is
	// not released, so every warning reaches the same function.
	if( mMemoryWarningFuncId != 0)
	{
		callbackLuaFunc(mMemoryWarningFuncId,"");
	}
}
	
// lua called
public static String startListenMemoryWarning(int functionId)
{
	getInstance().setMemoryWarningFuncId(functionId);
	return "1";
}


// lua called
public static String getMemoryInfo()
{
	
	// Returns "total,available,own" in megabytes with two decimals.
	ActivityManager am = (ActivityManager) getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(mi);

	am.getMemoryClass();
	Debug.MemoryInfo Minfo = new Debug.MemoryInfo();
    Debug.getMemoryInfo(Minfo);
    
	int selfUse = Minfo.getTotalPss();
    
	long avail = mi.availMem;
	
	
	long sumMem = SYNative.getInstance().getTotalMemory();
	
    // Total and available are in bytes, so both are divided by 1048576. PSS is in kB, so it is
    // divided by 1024. For example, 4294967296 bytes gives "4096.00".
    double unit = 1024*1024;
    return  String.format("%.2f,%.2f,%.2f", sumMem / unit, avail/unit, selfUse/1024.0 );
}

// lua called
public static String getDeviceName()
{
	
	return android.os.Build.MODEL;
}
	
	
	///////////////////////////////////////////////////////////////// 用户通知功能
	
public static final int BUTTONTIMEUP  = 10000;
/**
 * Playback position in milliseconds to seek to on the next prepare; -1 means none is recorded.
 */
public static int pausePoint = -1;
private MediaPlayer m_mp;
private SurfaceView m_sv;
private TextView m_tvstop;
/**
 * Becomes true in onPrepared and false whenever the movie overlay is torn down. While it is true,
 * playMovie_ does nothing.
 */
private boolean isplaying = false;
private boolean cancount = true;
	
private View MovieLayout;

//播放视频完成函数 注册函数
private int mvCompleteCallBack = 0;
/**
 * Nonzero lets a touch release on the movie surface skip the movie.
 */
private int mvCanJump = 1;
	
public static String createSettingNotification(String content)
{
	getInstance().createSettingNotification_(content);
	return "OK";
}
	
public void createSettingNotification_(String content)
{
	
		
	if( content != null && !"".equals( content.trim() ))
	{
		content.split(",");
	}
}



///////////////////////
private List<LocalPushData> mLocalPushDatas = new ArrayList<LocalPushData>();

 

public static void createLocalNotificationInCollection(String cStr)
{
	Log.i(" Android ==== >>>  createLocalNotificationInCollection  ", cStr);
	getInstance().createLocalNotificationInCollection_(cStr);
	
}

/**
 * Expects entries separated by "###", each holding four fields separated by ":::": name, message,
 * repeat type and push time. For example, "a:::Hi:::1:::3600" schedules name "a", message "Hi",
 * type 1, time 3600. Entries with another field count, or with a time of zero or less, are
 * skipped.
 */
public void createLocalNotificationInCollection_(String cstr)
{
	if(cstr == null || "".equals(cstr.trim()) || "nil".equals( cstr.trim() ) )
	{
		return;
	}
	
	
	
	// Replaces the whole list first, so earlier notifications are dropped. If no entry survives,
	// updateNotification is never reached and the service receives nothing from this call.
	mLocalPushDatas = new ArrayList<LocalPushData>();
	String[] entries = cstr.split("###");
	if (entries != null && entries.length > 0)
	{
		for (int i = 0; i < entries.length; i++)
		{
			String entry = entries[i];
			if(entry==null || "".equals( entry.trim() )) continue;
			
			String[] fields = entry.split(":::");
			if (fields != null && fields.length == 4)
			{
				String name = fields[0];
				String msg = fields[1];
				int type = (int)paserTime(fields[2],0);
				long pushtime =  paserTime(fields[3],0);
				
				if(pushtime > 0)
				{
					 // Current time in seconds, used only to log how far ahead the push time lies.
					 long ctime = System.currentTimeMillis() / 1000;
					 Log.i(" Android ===== >> msg p2  " + i, name+"--"+ type + "   " + pushtime + "  " + ctime + "  " + (pushtime - ctime));
					 
					 createLocalNotification_(name, msg, type, pushtime);
				}
			}
		}

	}

	
}

/**
 * Trims the text and parses it as a long. A null input or any exception during parsing returns the
 * default instead.
 */
public static long paserTime(String numstr , long deflongnum)
{
	Log.i("  paserTime ==== ", numstr);
	
	if(numstr != null)
	{
		String trimstr = numstr.trim();
		try
		{
			Log.i("  paserTime ==== ", ""+Integer.valueOf(trimstr));
			return Long.parseLong(trimstr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	return deflongnum;
}

public static String createLocalNotification(String name, String msg, int repeatType,
		float pushTime)
{
	// The float push time is widened to double here.
	getInstance().createLocalNotification_(name, msg, repeatType, pushTime);
	
	return "1";
}

/**
 * Replaces an entry with the same name in place, keeping its position, or appends a new one. The
 * name must be non-null because name.equals is called on it. The whole list is then sent to the
 * service.
 */
public void createLocalNotification_(String name, String msg, int repeatType,
		double pushTime)
{
	LocalPushData data = new LocalPushData(name, msg, repeatType, pushTime);
	int idx = -1;
	for (int i = 0; i < mLocalPushDatas.size(); i++)
	{
		LocalPushData data_ = mLocalPushDatas.get(i);
		Log.i("SYNative", String.format("data_name=%s, name=%s  time = %s",
				data_.mNameString, name, String.valueOf(data.mPushTime)));
		if (name.equals(data_.mNameString) )
		{
			idx = i;
			break;

		}
	}
	if (idx == -1)
	{
		mLocalPushDatas.add(data);
	} else
	{
		mLocalPushDatas.set(idx, data);
	}

	this.updateNotification();
}

public static String deleteLocalNotification(String name)
{
	getInstance().deleteLocalNotification_(name);
	
	return "1";
}

public void deleteLocalNotification_(String name)
{
	for(int i = 0 ;i < mLocalPushDatas.size(); i++)
	{
		LocalPushData data_ = mLocalPushDatas.get(i);
		// Compares by reference as well as equals, so a null name matches only entries whose name
		// is null. Only the first match is removed, and the service is updated even when nothing
		// matched.
		if( data_.mNameString == name || (name != null && name.equals(data_.mNameString)))
		{
			mLocalPushDatas.remove(i);
			break;
		}
	}
	this.updateNotification();

}

public void updateNotification()
{
	if (mContext == null)
	{
		return;
	}

	if (mLocalPushDatas == null)
	{
		return;
	}

	// Sends the full list rather than a change: "size" holds the count and "data0" to "dataN-1"
	// hold the entries. Because putExtra receives a LocalPushData, that class must be Serializable
	// or Parcelable.
	Intent start = new Intent();
	int size = mLocalPushDatas.size();
	start.putExtra("size", size);
	for (int i = 0; i < mLocalPushDatas.size(); i++)
	{
		start.putExtra(String.format("data%d", i),
				mLocalPushDatas.get(i));
	}
	start.setClass(mContext, LocalPushService.class);
	mContext.startService(start);	
}



public static String exitGame()
{
	getInstance().mContext.finish();

	// Ends the process, so the returned value never reaches the caller.
	System.exit(0);
	return "1";
}



/**
 * "versionCode" and "versionName" are answered from PackageInfo. Any other key, or a null
 * versionName, is looked up in the application meta-data and converted with String.valueOf. A
 * missing key or any exception, such as absent meta-data, yields mdef. For example,
 * ("versionCode", "0") with version code 12 gives "12".
 */
public String  getAppChannelInfo_(String mkey,String mdef)
{
	String result_ = mdef;
	try
	{
		PackageManager pm = mContext.getPackageManager();
		PackageInfo pInfo = pm.getPackageInfo(mContext.getPackageName(),0);
		
		if( "versionCode".equals(mkey))
		{
			// String.valueOf of an int is never null, so this branch always returns here.
			result_ = String.valueOf(pInfo.versionCode);
			if(result_!=null) return result_;
		}else if( "versionName".equals(mkey))
		{
			result_ = pInfo.versionName;
			if(result_!=null) return result_;
		}
		
		Log.i("getAppChannelInfo_     ", mkey);
		ApplicationInfo appinfo = mContext.getPackageManager()
				.getApplicationInfo(mContext.getPackageName(),
						PackageManager.GET_META_DATA);
		Object obj = appinfo.metaData.get(mkey);
		
		if (obj == null)
		{
			result_ = mdef;
		} else
		{
			result_ = String.valueOf(obj);
		}

	} catch (Exception e)
	{
		e.printStackTrace();
		result_ = mdef;
	}

	return result_;
}


// lua called
public static String getAppChannelInfo(String mkey,String mdef)
{
	return getInstance().getAppChannelInfo_(mkey, mdef);
}



public void _initKeyBoardCallBack(int fid)
{
	m_keyboardstateFunId = fid;
}

// lua called
	//初始化 键盘监听 回调函数
public static String initKeyBoardCallBack(int fid)
{
	Log.i("注册了软键盘 监听 ","  注册了软键盘 监听   " + fid);
	SYNative.getInstance()._initKeyBoardCallBack(fid);
	return "1";
}
	


public void _KeyBoardStateChange(final int k_state)
{
	Log.i("===============>>>> ", k_state+"AAAAAAAAAAAAAAAAAA " +m_keyboardstateFunId);
	// Only positive ids are called. The id is not released, so every later state change reaches
	// the same function.
	if(m_keyboardstateFunId > 0)
	{
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {

				// Builds a Lua chunk; state 1 becomes " return { k_s = 1 }".
				String resultstr_ = String.format(" return { k_s = %d }", k_state);
				Log.i("============>>>> resultstr ", resultstr_);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(SYNative.this.m_keyboardstateFunId, resultstr_);
			}
		});
	}else
	{
		Log.e("初始化设置错误", " 没有设置 软键盘状态监听 回调的 函数 ！！！");
	}


}

public static void KeyBoardStateChange(final int k_state)
{
	SYNative.getInstance()._KeyBoardStateChange(k_state);
}




/**
 * Returns "" at once, while the clipboard is read on the UI thread and the text is delivered later
 * to cbfid, which is then released.
 */
public String  getPasteboardText_(final int maxlength,final int cbfid)
{
	
	mContext.runOnUiThread(new Runnable() {
		@SuppressWarnings("deprecation")
		@Override
		public void run() {

			
			Log.i("==========>>>> getPasteboardText_  ", Build.VERSION.SDK_INT+"--"+maxlength);
			ClipboardManager cb = (ClipboardManager)(mContext.getSystemService(Context.CLIPBOARD_SERVICE)); 
			
			Log.i("==========>>>> getPasteboardText_ 2 cc ", "--"+maxlength);
			
			CharSequence cstr = cb.getText();
			Log.i("==========>>>> getPasteboardText_ 33  ", Build.VERSION.SDK_INT+"--"+maxlength );
			boolean isback = false;
			if( cstr != null )
			{	
				// Copying through StringBuffer turns the CharSequence into a String.
				StringBuffer sb_ = new StringBuffer(cstr);
				String str_=sb_.toString();
				if(str_ != null )
				{
					// Truncates to maxlength characters; "hello world" with maxlength 5 gives
					// "hello".
					if(str_.length() > maxlength)
					{
						str_ = str_.substring(0, maxlength);
					}
					Log.i("==========>>>> getPasteboardText_ 44  ", str_);
					if( cbfid > 0)
					{
						isback = true;
						callbackLuaFuncNRelease(cbfid, str_);
					}
				}
			}
			
			// An empty clipboard, or a non-positive cbfid, still produces a callback, with an
			// empty string.
			if(!isback)
			{
				callbackLuaFuncNRelease(cbfid, "");
			}
		}
	});
	
	return "";
}


//lua called
public static String getPasteboardText(int maxlength, int cbfid)
{
	Log.i("************>>>>  getPasteboardText ", maxlength+"");
	return getInstance().getPasteboardText_(maxlength, cbfid);
}



public static String getLocation()
{
	// Always "0"; no location is read.
	return "0";
}

public static String playMovie(String moviePath, int finishListener, int canSkip )
{	

	return getInstance().playMovie_(moviePath, finishListener, canSkip);
}
//播放视频
private String mvPath; 

/**
 * Does nothing while isplaying is true, which is set only once the player is prepared. The player
 * itself is created in surfaceCallback when the inflated surface comes into existence. Always
 * returns "1".
 */
public String playMovie_(final String moviePath, final int finishListener,final int canSkip )
{

	if (!isplaying)
	{
		mvCanJump = canSkip;
		mvCompleteCallBack = finishListener;
		mvPath = moviePath;
		cancount = true;

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				LayoutInflater inflater = getContext()
						.getLayoutInflater();
				MovieLayout = inflater.inflate(R.layout.movieplay, null);
				m_sv = (SurfaceView) (MovieLayout
						.findViewById(R.id.mv_display));

				SurfaceHolder holder = m_sv.getHolder();
				holder.addCallback(surfaceCallback);

				// Places the movie surface above the activity's other surface views so the video
				// is drawn over the game.
				m_sv.setZOrderMediaOverlay(true);
				m_sv.setFocusableInTouchMode(true);
				m_tvstop = (TextView) MovieLayout
						.findViewById(R.id.mv_stop);
				m_sv.setKeepScreenOn(true);

				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				getContext().addContentView(MovieLayout, layoutParams);

				// The stop label starts hidden; mhandler hides it again on BUTTONTIMEUP.
				m_tvstop.setVisibility(View.GONE);

				m_tvstop.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Releases the player before removing the overlay and clearing the view
						// fields. Completion is then reported as true, even though the movie was
						// stopped early.
						if (m_mp != null)
						{
							m_mp.stop();
							m_mp.reset();
							m_mp.release();
							m_mp = null;
						}
						if (MovieLayout != null)
						{

							if (m_sv != null)
							{
								m_sv.setKeepScreenOn(false);
							}

							ViewParent vp = MovieLayout
									.getParent();
							if (vp != null)
							{
								((ViewGroup) vp)
										.removeView(MovieLayout);
							}

							MovieLayout = null;
							m_tvstop = null;
							m_sv = null;
						}

						mvCallback(true);
						isplaying = false;
					}
				});

				m_sv.setOnTouchListener(new View.OnTouchListener() {

					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
						// Only a finger release can skip. Returning true consumes every touch
						// event on the surface.
						switch (event.getAction()) {
							case MotionEvent.ACTION_UP:
								if(mvCanJump != 0)
								{
									if (m_mp != null)
									{
										m_mp.stop();
										m_mp.reset();
										m_mp.release();
										m_mp = null;
									}
									if (MovieLayout != null)
									{
		
										if (m_sv != null)
										{
											m_sv.setKeepScreenOn(false);
										}
		
										ViewParent vp = MovieLayout
												.getParent();
										if (vp != null)
										{
											((ViewGroup) vp)
													.removeView(MovieLayout);
										}
		
										MovieLayout = null;
										m_tvstop = null;
										m_sv = null;
									}
		
									mvCallback(true);
									isplaying = false;
								}
								break;
							default:
								break;
							}
						return  true;
					}	
				});
			}
		});

	}

	return "1";
}





public void pauseMedia()
{
	
	Log.i("=========>>>>>> pauseMedia ", (m_mp==null)+"   "+ pausePoint);
	if(m_mp != null)
	{
		m_mp.pause();
		// Backs off 1.5 seconds from the current position and clamps at 0, so 4000 ms becomes 2500
		// and 1000 becomes 0.
		pausePoint = m_mp.getCurrentPosition() - 1500;/// 减去 1.5秒
		
		if(pausePoint < 0 ) pausePoint = 0;
		
		Log.i("=========>>>>>> pauseMedia  2", (m_mp==null)+"   "+ pausePoint);
	}else
	{
		pausePoint = -1;
	}
	
}

public void resumeMedia()
{

	Log.i("=========>>>>>> resumeMedia ", (m_mp==null)+"   "+ pausePoint);
	if(m_mp != null)
	{
		// Restarts without seeking. The backed-off pausePoint is applied only when the surface is
		// recreated and the player is prepared again.
		if(pausePoint >= 0)
		{
			m_mp.start();
		}
	}
	
}

public void mvCallback(boolean result)
{
	Log.i("*********************** 2 mvCompleteCallBack ", mvCompleteCallBack+"");
	// Sends " return { true }" or " return { false }" and releases the id.
	if(mvCompleteCallBack > 0)
	{
		String strresult = " return { true }";
		
		if(!result)
		{
			strresult = " return { false }";
		}
		
		callbackLuaFuncNRelease(mvCompleteCallBack, strresult);
	}
}
	
	

/**
 * surfaceCreated runs each time the surface is created, including when it comes back after being
 * destroyed. It releases any existing player and builds a new one from the asset at mvPath,
 * prepared asynchronously.
 */
public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
	
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}
	
	public void surfaceCreated(SurfaceHolder holder) 
	{
		if(m_mp != null)
		{
			m_mp.stop();
			m_mp.reset();
			m_mp.release();
			m_mp = null;
		}
		if(m_mp == null)
		{
			try 
			{
				AssetManager am = getContext().getAssets();
			
				// mvPath is opened as a path inside the APK's assets.
				AssetFileDescriptor afd = am.openFd(mvPath);
				m_mp = new MediaPlayer();
				m_mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				m_mp.setDisplay(m_sv.getHolder());
				m_mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
				afd.close();
				
				m_mp.setOnPreparedListener(preparedListener);
				m_mp.setOnCompletionListener(completionListener);
				m_mp.setLooping(false);
				m_mp.prepareAsync();
			}catch(Exception ex)
			{
				ex.printStackTrace();
				
				// On any setup failure, Lua is told false and the overlay is removed, so
				// playMovie_ can run again.
				mvCallback(false);
				
				if(m_mp != null)
				{
					m_mp.stop();
					m_mp.reset();
					m_mp.release();
					m_mp = null;
				}
				if(MovieLayout != null)
				{
					
					if(m_sv!=null)
					{
						m_sv.setKeepScreenOn(false);
					}	
					
					ViewParent vp = MovieLayout.getParent();
					if( vp != null)
					{
						((ViewGroup)vp).removeView(MovieLayout);
					}
					MovieLayout = null;
					m_tvstop = null;
				}
				
				isplaying = false;
			}
			
		}
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) 
	{
		
	}
	
};		
    
    
public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
	
	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		Log.i("************>>>>  onPrepared ", m_mp.isPlaying()+ "onPrepared    " + m_mp.getCurrentPosition() + " --- " + pausePoint);
		// Only a positive pausePoint is applied, so resuming from 2500 ms starts there. The point
		// is then cleared.
		if(pausePoint > 0)
		{
			m_mp.seekTo(pausePoint);
			pausePoint = -1;
		}
		m_mp.start();	
		isplaying = true;
	}
};

public MediaPlayer.OnCompletionListener completionListener = new  MediaPlayer.OnCompletionListener() {
	
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		Log.i("************>>>>  onCompletion ", "onCompletion");
		Log.i("************>>>>  Thread ID onCompletion ", "  "+Thread.currentThread().getId());
		
		// Teardown is posted to the UI thread because views may only be removed there.
		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_mp != null)
				{
					m_mp.stop();
					m_mp.reset();
					m_mp.release();
					m_mp = null;
				}
				if (MovieLayout != null)
				{
	
					if (m_sv != null)
					{
						m_sv.setKeepScreenOn(false);
					}
	
					ViewParent vp = MovieLayout.getParent();
					if (vp != null)
					{
						((ViewGroup) vp).removeView(MovieLayout);
					}
	
					MovieLayout = null;
					m_tvstop = null;
				}
	
				isplaying = false;
				
				mvCallback(true);
				
				// Cleared after the callback so the next movie starts with no listener and
				// skipping allowed.
				mvCompleteCallBack = 0;
				mvCanJump = 1;
			}
		});
	}
};


/**
 * The no-argument Handler binds to the looper of the thread that constructs this instance.
 */
public Handler mhandler = new Handler()
{
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		Log.i("===========>>> handleMessage ", "***** "+msg.what);
		if(BUTTONTIMEUP == msg.what)
		{
			Log.i("===========>>> handleMessage ", "***** " +(m_tvstop != null)+" " + isplaying);
			if(m_tvstop != null && isplaying )
			{
				m_tvstop.setVisibility(View.GONE);
				cancount = true;
			}
		}
	}
};

	



public BroadcastReceiver m_br = new BroadcastReceiver () {
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		
	}
};

/////////////////////// CG 过场动画
public MediaPlayer getCGMediaPlay()
{
	// Null whenever no movie player exists.
	return this.m_mp;
}
public static String canPlayCG()
{
	
	Log.i("===========>>> canPlayCG ", "***** ");
	
	return "1";
}


/// get battery
public static String getBatteryInfo()
{
	
	return SYNative.getInstance().getBatteryInfo_();
}

public String getBatteryInfo_()
{
	// Registering a null receiver returns the last sticky battery-changed intent without keeping
	// any registration.
	Intent batteryInfoIntent = mContext.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	int maxEnergy= 100;               //获取手机最大电量
	int currentEnergy= batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);//获取当前电量
	int batteryStatus = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);//获取当前充电状态
	int chargeStatus = 0;        //充电状态   1为放电状态，2为充电状态，3为充电完成
	// Status 2 below full maps to 2, status 3 to 1, status 5 to 3. Everything else, including 2 at
	// level 100, maps to 0. For example, 85% while charging gives "85,2". The level is -1 when the
	// extra is absent.
	if(batteryStatus==BatteryManager.BATTERY_STATUS_CHARGING  && currentEnergy<maxEnergy)
	{    
		chargeStatus = 2;
	}
	else
	{         
		if(batteryStatus==BatteryManager.BATTERY_STATUS_DISCHARGING)
		{            //根据充电状态和充电量来决定放电的几种状态。
			chargeStatus = 1;
		}
		else if(batteryStatus == BatteryManager.BATTERY_STATUS_FULL)
		{
			//当电池充电完成的时候
			chargeStatus = 3;
		}
	}

	// Answers "level,status".
	return String.format("%d,%d", currentEnergy,chargeStatus);
}

////////////////////////
}
