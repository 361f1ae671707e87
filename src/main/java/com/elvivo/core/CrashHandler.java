/*
 * Installs itself as the process-wide default handler for uncaught exceptions and appends each
 * crash to a log file. Each entry is a timestamp banner followed by the stack trace. The exception
 * is then handed to the handler that was installed before. init must run before a crash so the log
 * path is set; until then LOGPATH is an empty string.
 */
package com.elvivo.core;

import android.os.Environment;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * uncaughtException writes the file only after getInstance has created this.
	 */
	private static CrashHandler m_instance = null;
	
	private static String	LOGPATH = "";
	private Thread.UncaughtExceptionHandler mDefaultHandler = null;
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		if(m_instance != null)
		{
			try {
				Log.i("Android ====>.. "," \u93c8\u590a\u7d13\u752f\ufffd path = "+LOGPATH);
				
				// hh is the 12-hour field with no AM/PM marker, so a crash at 14:05:09 is logged
				// as 02:05:09.
				SimpleDateFormat sdf=new SimpleDateFormat(" yyyy-MM-dd   hh:mm:ss");
				Date curDate =new Date(System.currentTimeMillis());
				
				String time=sdf.format(curDate);
				time = "===============" + time+"================\n \n" ;

				// Both writers open in append mode, so earlier crashes are kept. The banner writer
				// is closed before the trace stream opens, so the banner always comes first.
				FileWriter fw = new FileWriter(LOGPATH,true);  
				fw.write(time);
				fw.flush();  
				fw.close(); 
				
				FileOutputStream fileOutputStream = new FileOutputStream(LOGPATH,true);
				
				PrintStream printStream = new PrintStream(fileOutputStream);
				ex.printStackTrace(printStream);
				
				
				printStream.flush();
				printStream.close();
				
				fileOutputStream.close();
				
				 
			} catch (FileNotFoundException e) {
				// A write failure is only printed, and the exception still goes on to the previous
				// handler.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The handler that was installed before, on Android the one that ends the process.
		if(mDefaultHandler != null)
		{
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
	
	public void init(String path)
	{
		// Without this check, a second init would save this object as its own previous handler,
		// and uncaughtException would call itself endlessly.
		if(Thread.getDefaultUncaughtExceptionHandler() != this)
		{
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
		// A blank or whitespace-only path counts as none.
		if(path != null && !"".equals(path.trim()))
		{
			LOGPATH = path;
		}
		else
		{
			LOGPATH = getSDCardPath();
			// The separator check gives one slash either way: "/sdcard" and "/sdcard/" both become
			// "/sdcard/xiyouCrashLog.log".
			if (!LOGPATH.endsWith("/") && !LOGPATH.endsWith("\\"))
			{
				LOGPATH += "/xiyouCrashLog.log";
			}
			else
			{
				LOGPATH += "xiyouCrashLog.log";
			}
		}
		
		
	}
	public static CrashHandler getInstance()
	{
		if(null == m_instance)
		{
			m_instance = new CrashHandler();
		}
		return m_instance;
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
			// This fallback needs Cocos2dxActivity's static context to be set already.
			return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
		}
	}

}
