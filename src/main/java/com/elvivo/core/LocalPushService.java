/*
 * Background service that keeps a list of pending local notifications, fed by intents that carry a
 * "size" extra and parcel extras "data0" to "dataN-1". Each start or bind passes its intent to
 * pushDataFlush, which rebuilds the list, saves it as JSON in xiyoupmsg.dat and starts a new
 * polling thread. A null intent reloads the saved file instead. TaskThread wakes about once a
 * second under the service's lock and posts a notification for each due item while the app is not
 * in the foreground. On destroy, the service restarts itself and broadcasts an action that its own
 * receiver answers by restarting it from the saved file.
 */
package com.elvivo.core;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地推送服务类
 * 采用intent的方式传递具体数据，并保存到本地文件中
 * 
 */


public class LocalPushService extends Service{
	
	//待推送的数据，由定时线程每隔一段时间检测
	private ArrayList<LocalPushData> mLocalPushDatas = new ArrayList<LocalPushData>();
	/**
	 * Replaced by every pushDataFlush; only the newest thread keeps its running flag true.
	 */
	private TaskThread mPushThread = null;
	
	//用来对服务进行回收时被调用
	private Intent   mSaveIntent = null;
	
	private boolean mIsRunning = false;

	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i("PushService", "LocalPushService onBind") ;	
		// Returns no binder, so binding only feeds the intent into the list.
		pushDataFlush(intent);
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate(); 
		Log.i("PushService", "LocalPushService onCreate") ;
		IntentFilter filter = new IntentFilter();
		// Listens for the action that sendRestartBC broadcasts from onDestroy.
		filter.addAction("Elvivo_Xiyou_RestartService");
		this.registerReceiver(new ServiceDestoryBroadCastReceiver(), filter);
	}


	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("PushService", "LocalPushService onStart") ;
		pushDataFlush(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
 
		Log.i("PushService", "LocalPushService onStartCommand") ;
		pushDataFlush(intent);
		
		// START_STICKY lets the system recreate the service after killing it and call this with a
		// null intent, which pushDataFlush treats as a request to reload the saved file.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The service stops its polling thread, restarts itself directly with its last intent,
		// when it had one, and also broadcasts its current items to the restart receiver.
		if(mPushThread != null)
		{
			mPushThread.setRunningState(false);
		}
		if(mSaveIntent != null)
		{
			startService(mSaveIntent);
		}
		Log.i("PushService" ,"push_service destroy");
		sendRestartBC();
	}
	
	/**
	 * 发送一个重启服务的广播
	 */
	public synchronized void sendRestartBC()
	{
		Intent intent = new Intent();
		intent.setAction("Elvivo_Xiyou_RestartService");
		int size = mLocalPushDatas.size();
		intent.putExtra("size", size);
		for (int i = 0; i < mLocalPushDatas.size();i++)
		{
			// Uses the same keys that pushDataFlush reads, but the receiver in this class ignores
			// these extras and reads the saved file.
			intent.putExtra(String.format("data%d",i),mLocalPushDatas.get(i));
		}
		sendBroadcast(intent);
	}
	
	
	/**
	 * 刷新数据，并行启动定时服务线程
	 * @param intent
	 * 
	 */
	 
	public synchronized void pushDataFlush(Intent intent)
	{
		
		// Kept even when null. onDestroy restarts the service with this same intent when it is set.
		mSaveIntent = intent;
		if(intent != null)
		{
			mLocalPushDatas = new ArrayList<LocalPushData>();

			/**解析传递过来的数据**/
			int size =  intent.getIntExtra("size", 0);
			Log.i(" size ===> ", String.format("size:%d", size));
			
			// A missing "size" reads as 0, so a non-null intent without items replaces the list
			// with an empty one and saves that.
			for (int i = 0; i < size; i++) {
				LocalPushData data = intent.getParcelableExtra(String.format("data%d",i));
				Log.i(" pushDataFlush  data =  ",String.valueOf(data) );
				if(data != null)
				{
					boolean isAdd = true;
					//判断时间是否过时
					double curTime = System.currentTimeMillis() / 1000.0;	
					// Past repeating items roll forward to their first time after now. A daily
					// item at 1000 checked at 100000 becomes 1000+86400=87400, which is still at
					// or before now, then 173800.
					if(data.mPushTime <= curTime)
					{
						if(data.mRepeatType == 1)
						{
							data.mPushTime = getCycleTime(data.mPushTime, 24*60*60, curTime);
						}
						else if(data.mRepeatType == 2)
						{
							data.mPushTime = getCycleTime(data.mPushTime, 7*24*60*60, curTime);
						}
						else
						{
							// Any repeat type other than 1 or 2 counts as one-shot, so a past
							// one-shot item is dropped.
							isAdd = false;
						}
					}
					
					if(isAdd)
					{
						mLocalPushDatas.add(data);
					}
				}
			}
			// Overwrites the saved file with the new list.
			storeList(mLocalPushDatas);
		}
		else
		{
			ArrayList<LocalPushData> list = this.readLocalList();
			// A missing, empty or unreadable file leaves the current list as it is.
			if(list != null && list.size() > 0)
			{
				mLocalPushDatas = list;
			}
		}
		
		// Runs on both branches, so the thread restarts even when the list did not change.
		startPushThread();
	}

	public void storeList(ArrayList<LocalPushData> list)
	{
		if(list != null)
		{
			try {
				// Must build the same path as readLocalList, or saved items are never found.
				String	dataPath = getSDCardPath();
				if (!dataPath.endsWith("/") && !dataPath.endsWith("\\"))
				{
					dataPath += "/xiyoupmsg.dat";
				}
				else
				{
					dataPath += "xiyoupmsg.dat";
				}
				File file = new File(dataPath);
				if(file.getParentFile().exists() == false)
				{
					file.getParentFile().mkdirs();
				}
				
				if(file.exists() == false)
				{
					file.createNewFile();
				}
				
				JSONArray jarr = new JSONArray();
				for (int i = 0;i < list.size();i++ )
				{
					JSONObject jobj = new JSONObject();
					jobj.putOpt("mNameString", list.get(i).mNameString);
					jobj.putOpt("mMsgString", list.get(i).mMsgString);
					jobj.putOpt("mPushTime", list.get(i).mPushTime);
					jobj.putOpt("mRepeatType", list.get(i).mRepeatType);
					jarr.put(jobj);
				}
				String str = jarr.toString();
				if (str != null) {
					// Not opened in append mode, so the file holds only the latest list; an empty
					// list is written as "[]".
					FileOutputStream fileOutputStream = new FileOutputStream(file.getAbsolutePath());
					fileOutputStream.write(str.getBytes());
					fileOutputStream.flush();
					fileOutputStream.close();
				}
			} catch (Exception ex) {
				// Any failure is only printed, and the in-memory list stays as it was.
				ex.printStackTrace();
			}
		}
	}
	
	public ArrayList<LocalPushData> readLocalList()
	{

		ArrayList<LocalPushData> savedArrayList = null;
		try {
			String	dataPath = getSDCardPath();
			if (!dataPath.endsWith("/") && !dataPath.endsWith("\\"))
			{
				dataPath += "/xiyoupmsg.dat";
			}
			else
			{
				dataPath += "xiyoupmsg.dat";
			}
			File file = new File(dataPath);
			if(file.getParentFile().exists() == false)
			{
				file.getParentFile().mkdirs();
				// A missing directory is created, then treated as no saved data.
				return null;
			}
			
			if(file.exists() == false)
			{
				return null;
			}
			FileInputStream fileInputStream = new FileInputStream(file.toString());
			InputStreamReader ipsr = new InputStreamReader(fileInputStream);
			BufferedReader br = new BufferedReader(ipsr);
			
			int counter = -1;
			char[] buffer = new char[1024];
			StringBuilder sb = new StringBuilder();
			// Text is decoded with the platform default charset, the same one storeList uses for
			// getBytes.
			while((counter = ipsr.read(buffer)) > 0) {
				String proStr = new String(buffer, 0, counter);
				sb.append(proStr);
			}		
			br.close();
			ipsr.close();
			fileInputStream.close();
			String jsonStr = sb.toString();

			JSONArray jarr = new JSONArray(jsonStr);
			
			savedArrayList = new ArrayList<LocalPushData>();
			for(int i = 0; i < jarr.length(); i++)
			{
				JSONObject jobj = jarr.getJSONObject(i);
				if (jobj != null ) {
					String name = jobj.getString("mNameString");					
					String    msg = jobj.getString("mMsgString");
					// A missing key throws here, so the whole read fails and returns null.
					Double		pushTime = jobj.getDouble("mPushTime");
					int		repeatType = jobj.getInt("mRepeatType");

					if(name != null && msg != null)
					{
						LocalPushData pd = new LocalPushData(name,msg,repeatType,pushTime);
						savedArrayList.add(pd);
					}

				}
			}

			return savedArrayList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Callers treat null the same as an empty list.
		return null;
	}
	
	public double getCycleTime(double sTime,double dTime,double limitTime)
	{
		// This guard keeps a zero or negative step from looping forever.
		if(dTime <= 0)
		{
			return sTime;
		}
		// The result is the first sTime + k*dTime strictly after limitTime; for sTime 0, dTime 10
		// and limit 25 it gives 30.
		while(sTime <= limitTime)
		{
			sTime += dTime;
		}
		return sTime;
	}
	/**
	 * 开始定时对本地推送数据进行扫描
	 */
	public void startPushThread()
	{
		// The old thread is stopped only by its flag. It exits after its current pass; passes and
		// list changes hold the service's lock, so the two threads never scan at the same time.
		if(mPushThread != null)
		{
			mIsRunning = false;
			mPushThread.setRunningState(false);
			//停止旧线程前先保存当前数据
			if(mLocalPushDatas != null && mLocalPushDatas.size() > 0)
			{
				// Saves the current items before the new thread starts.
				storeList(mLocalPushDatas);
			}
		}
		mIsRunning = true;
		mPushThread = new TaskThread();
		mPushThread.start();
	}
	
	/**
	 * 创建一个推送任务
	 * @param notificationMsg	推送显示在内容处的消息体
	 * @param notificationName	推送的名称（未使用）
	 */
	public void createLocalNotification(String notificationMsg,String notificationName)
	{

		Context context = getApplicationContext();
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification  notification = new Notification();
		

		//获取图标ID
		Resources res = getResources();
		// getIdentifier gives 0 when there is no "icon" drawable, and the notification then has no
		// icon.
		int iconID = res.getIdentifier("icon", "drawable", getPackageName());
		if(iconID > 0)
		{
			notification.icon = iconID;
		}
		else 
		{
			Log.i("com.elvivo.xiyou", "建立推送的时候，找不到图标资源");
		}
		
		//获取回调Acitivty
		int callActivityID = res.getIdentifier("call_back_activity", "string", getPackageName());
		// Used unless a string resource named call_back_activity exists.
		String activityName = "com.elvivo.xiyou.Xiyou";
		if(callActivityID > 0)
		{
			activityName = res.getString(callActivityID);
		}
		else
		{
			Log.i("com.elvivo.xiyou", "找不到点击推送图标回调的activity名称 ，请在string 资源中配置 call_back_activity ");
		}	
		
		
		//设置显示提示（刚显示出来时在状态栏的提示）
		CharSequence tickerText = notificationMsg;

		//设置显示时间
		long when = System.currentTimeMillis(); 
		
		notification.tickerText = tickerText;
		notification.when = when;
		notification.defaults |= Notification.DEFAULT_SOUND;
		
	    Intent intent = new Intent();
	    intent.setClassName (context.getPackageName(),activityName);
	    // Request code 0 and no flags.
	    PendingIntent pd = PendingIntent.getActivity(context, 0, intent, 0);
	    
	    String appname = context.getResources().getText(R.string.app_name).toString();
	    notification.setLatestEventInfo(context,
	    		appname,
	    		notificationMsg,pd);
	    
	    // Assigned, not OR-ed, so this replaces the flags. The later notify uses id 0 each time,
	    // so a new notification replaces the one shown before.
	    notification.flags = Notification.FLAG_AUTO_CANCEL; 
	    
	  //Send the notification
	    mNotificationManager.notify(0, notification);
	}
	
	public boolean isAppOnForeground() {  
	    // Returns a list of application processes that are running on the device  
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(  
	            Context.ACTIVITY_SERVICE);  
	      
	  
	    String packageName = getApplicationContext().getPackageName();  
	  
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
	    if (appProcesses == null)  
	        return false;  
	  
	    // Only a process whose name equals the package name exactly counts; a process with a
	    // suffix such as ":remote" does not.
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
	        // The name of the process that this object is associated with.  
	        if (appProcess.processName.equals(packageName)  
	                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
	            return true;
	        }  
	    }  
	  
	    return false;  
	}

	public static String getSDCardPath()
	{
		boolean isExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		
		if (isExist)
		{
			return Environment.getExternalStorageDirectory().toString();
		}
		else
		{
			// Same lookup as in CrashHandler, so the data file sits in the storage root when
			// external storage is mounted.
			return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
		}
	}
	
	
	class	TaskThread extends  Thread
	{
		/**
		 * Volatile, so a flag cleared from another thread is seen on the next loop check.
		 */
		private volatile boolean isrunning = false;
		
		public TaskThread()
		{
			super();
			isrunning = true;
		}
		
		public void setRunningState(boolean bv){
			isrunning = bv;
		}
		
		@Deprecated
		public void destroy() {
			super.destroy();
		}
		@Override
		public void run() {
			super.run();
			while(isrunning)
			{
				try {
					// Sleeps first, so the first check runs about a second after start.
					Thread.sleep(1000);
					
					if(mLocalPushDatas == null)
					{
						Thread.sleep(10000);
						continue;
					}
					else synchronized(LocalPushService.this)
					{
						//对数据进行计算（对时间进行相应的比较，从而给出相应的本地推送）
						double curTime = System.currentTimeMillis() / 1000.0;
						
						// delIdx counts removals, so i - delIdx stays a valid index into the
						// shrinking list. With [A due one-shot, B], A is removed at i=0, and at
						// i=1 idx is 0, which is B.
						int delIdx = 0;
						for (int i = 0; i - delIdx < mLocalPushDatas.size(); i++)
						{
							int idx = i - delIdx;
							LocalPushData	data = mLocalPushDatas.get(idx);
							
							// Null items are skipped and stay in the list.
							if(data != null && data.mPushTime <= curTime)
							{
									//推送消息
									if(isAppOnForeground() == false)
									{
										// While the app is in the foreground, no notification is
										// shown, but the due item is still advanced or removed
										// below, so it is used up.
										createLocalNotification(data.mMsgString,data.mNameString);
									}
								 
								if(data.mRepeatType == 1)
								{
									// A repeating item moves forward to its first time after now.
									data.mPushTime = getCycleTime(data.mPushTime, 60*60*24.0, curTime);
								}
								else if(data.mRepeatType == 2)
								{
									data.mPushTime = getCycleTime(data.mPushTime, 60*60*24.0 * 7, curTime);
								}
								else 
								{
									mLocalPushDatas.remove(idx);
									delIdx++;
								}
								// Saved after each due item, so the file tracks advanced times and
								// removals.
								storeList(mLocalPushDatas);
							}
							
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt ends the thread for good; only startPushThread makes another
					// one.
					break;
				}
			}
		}
		@Override
		public synchronized void start() {
			super.start();
		}
	}


	public class ServiceDestoryBroadCastReceiver  extends BroadcastReceiver{
		 
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("Android ======>> onReceive ",intent.getAction());
			if(intent.getAction().equals("Elvivo_Xiyou_RestartService"))
			{
				//从本地文件读取数据后重新启动服务
				Intent resultIntent = new Intent();
				// With no saved file, the intent has no extras, so the restarted service sees size
				// 0 and saves an empty list.
				ArrayList<LocalPushData> list = LocalPushService.this.readLocalList();
				if(list != null && list.size() > 0)
				{
					int size =list.size();
					resultIntent.putExtra("size", size);
					for (int i = 0; i < list.size(); i++) {
						resultIntent.putExtra(String.format("data%d",i),list.get(i));
					}
				}
				// An explicit class target makes this start this service directly.
				resultIntent.setClass(context, LocalPushService.class);
				context.startService(resultIntent);
			}
		}
  
	 };
}
