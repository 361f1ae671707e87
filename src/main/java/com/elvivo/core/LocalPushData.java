/*
 * A parcelable record of one scheduled local notification, so it can travel as an Intent extra and
 * be rebuilt through CREATOR.
 */
package com.elvivo.core;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalPushData implements Parcelable{
	
	public static final Parcelable.Creator<LocalPushData> CREATOR = new Parcelable.Creator<LocalPushData>() {

		@Override
		public LocalPushData[] newArray(int size) {
			return new LocalPushData[size];
		}

		@Override
		public LocalPushData createFromParcel(Parcel source) {
 
			return new LocalPushData(source);
		}
	};
	
	public String 	mNameString; //推送消息的名称
	public String	mMsgString; //推送消息出来的内容
	public int		mRepeatType; // 消息重复推送的类型 0 为不重复，推送后移除； 1 每天重复； 2 每周重复
	public double	mPushTime;  //推送时间，以秒为单位的时间戳
	
	
	public LocalPushData(String name,String msg,int type,double pTime)
	{
		mNameString = name;
		mMsgString = msg;
		mRepeatType = type;
		mPushTime = pTime;
	}
	
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them: string, string, int,
	 * double. Changing one side alone misreads every later field.
	 */
	public LocalPushData(Parcel source)
	{
		mNameString = source.readString();
		mMsgString = source.readString();
		mRepeatType = source.readInt();
		mPushTime = source.readDouble();
	}

	@Override
	public int describeContents() {
		// Zero, since the record holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mNameString);
		dest.writeString(mMsgString);
		dest.writeInt(mRepeatType);
		dest.writeDouble(mPushTime);
	}

}
