package com.elvivo.core;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MoMoDateCenter {
	
	private static MoMoDateCenter instance; 
	/**
	 * Static and null until initDataCenter runs. Before that, getContext() returns null and every
	 * report method fails at runOnUiThread.
	 */
	public static Cocos2dxActivity mContext;
	/**
	 * When false, the three report methods log and return before touching the context.
	 */
	public static boolean OPEN_DATA = true;
	
	/*
	 * get() function get date center obj
	 */
	public static MoMoDateCenter getInstance()
	{
        if (instance == null){
        	instance = new MoMoDateCenter();
        }
        return instance;
	}
	
	public void initDataCenter(Cocos2dxActivity mc)
	{
		mContext = mc;
	}
	
	/**
	 * get the context
	 */
	public Cocos2dxActivity getContext()
	{
		return mContext;
	}
	

	/*
	 * get account login and login success
	 * param:appid : this game app id
	 * param:userid : this user id
	 * param:channelid : this user login game channel
	 */
	public static void DataLoginSuccess(String appid,String userid, String channelid  )
	{
		// A static entry point that forwards to the singleton, creating it if needed.
		getInstance().DataLoginSuccess_(appid, userid, channelid);
	}
	
	
	/*
	 * recoder a user's login
	 * param:appid : this game app id
	 * param:userid : this user id
	 * param:channelid : this user login game channel
	 */
	public void DataLoginSuccess_(String appid,String userid, String channelid  )
	{
		// Logged before the OPEN_DATA check, so the ids appear in the log even while reporting is
		// switched off.
		Log.i("MoMoInter=====>>>>  DataLoginSuccess_ ", appid + "  " + userid + "   " + channelid);
		
		if(!OPEN_DATA)
		{
			Log.i("MoMoInter=====>>>> ", "陌陌数据统计插件已经被关闭");
			return;
		}
					
	    // Only an empty Runnable is posted to the UI thread, so apart from logging, a successful
	    // login report does no work.
	    this.getContext().runOnUiThread(new Runnable() {
	        @Override
	        public void run() {	   
	        }
	    });				

	}

	
	/*
	 * pay success callback
	 * @param:appid:game app id
	 * @param:tradeno:every pay order no 
	 * @param:channelid:channel id
	 * @param:tradeFee:the price for propid
	 * @param:propid:the buy prop id
	 */
	public static void DataPaySuccess(String appid,String channelid, String tradeno, float tradeFee, String propid )
	{
		// The argument order here is appid, channelid, tradeno. Callers must not swap the two ids
		// with tradeno.
		getInstance().DataPaySuccess_(appid, channelid, tradeno, tradeFee, propid);
	}
	
	
	/*
	 * pay success callback
	 * @param:appid:game app id
	 * @param:tradeno:every pay order no 
	 * @param:channelid:channel id
	 * @param:tradeFee:the price for propid
	 * @param:propid:the buy prop id
	 */
	public void DataPaySuccess_(String appid,String channelid, String tradeno, float tradeFee, String propid )
	{
		Log.i("MoMoInter=====>>>>  DataPaySuccess_ ", " \n appid " + appid  +" \ntradeno= "+ tradeno  +"  \n channelid="+channelid +" \n  tradeFee="+tradeFee +"\n propid =" +propid );
		
		if(!OPEN_DATA)
		{
			Log.i("MoMoInter=====>>>> ", " 陌陌数据统计插件已经被关闭");
			return;
		}
						 
	    this.getContext().runOnUiThread(new Runnable() {
	        @Override
	        public void run() {	 
            }
		    
		});		    
	}
	
	
	/**
	 * 关闭dataCenter 
	 */
	public static void DataExit()
	{
		Log.i("MoMoInter=====>>>> DataExit", "DataExit");
		
		if(!OPEN_DATA)
		{
			Log.i("MoMoInter=====>>>> ", "陌陌数据统计插件已经被关闭");
			return;
		}
						 	 
	    // Depends on initDataCenter having set the context, the same as the instance methods.
	    getInstance().getContext().runOnUiThread(new Runnable() {
	        @Override
	        public void run() {		
	        }
	    });				    
	}
	
	

}
