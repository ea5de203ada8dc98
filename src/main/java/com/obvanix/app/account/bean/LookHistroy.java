/*
 * Viewing-history record that can be passed as a Serializable or as an Android Parcelable. A
 * Parcel stores no field names, so writeToParcel and the Parcel constructor must handle the same
 * fields in the same order with matching types. CREATOR rebuilds instances through that
 * constructor.
 */
package com.obvanix.app.account.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LookHistroy implements Serializable,Parcelable{

	public String id;
	public String user_id;
	public String subject_id;
	public String course_id;
	public String course_name; //课程名称
	public int course_type; //课程类型
	public int is_vip;
	public String top_id; //科目老账号id
	public long enter_time; //入听时间
	public int learn_duration;
	public int source; //来源
	public long create_time;
	public String subject_name; //科目名称
	public String course_type_name;
	public String source_name;
	public int is_valid;	//状态,1-有效,0-无效

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * course_type is written last, after is_valid, not next to course_name. Any new field must be
	 * appended here and read at the same position in the Parcel constructor, or every later value
	 * will shift.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.id);
		parcel.writeString(this.user_id);
		parcel.writeString(this.subject_id);
		parcel.writeString(this.course_id);
		parcel.writeString(this.course_name);
		parcel.writeString(this.top_id);
		parcel.writeInt(this.is_vip);
		parcel.writeLong(this.enter_time);
		parcel.writeInt(this.learn_duration);
		parcel.writeInt(this.source);
		parcel.writeLong(this.create_time);
		parcel.writeString(this.subject_name);
		parcel.writeString(this.course_type_name);
		parcel.writeString(this.source_name);
		parcel.writeInt(this.is_valid);
		parcel.writeInt(this.course_type);
	}

	public LookHistroy() {
	}

	/**
	 * Reads back in exactly the order writeToParcel writes, ending with is_valid and then
	 * course_type. It is protected, so other code rebuilds instances through CREATOR.
	 */
	protected LookHistroy(Parcel in) {
		this.id = in.readString();
		this.user_id = in.readString();
		this.subject_id = in.readString();
		this.course_id = in.readString();
		this.course_name = in.readString();
		this.top_id = in.readString();
		this.is_vip = in.readInt();
		this.enter_time = in.readLong();
		this.learn_duration = in.readInt();
		this.source = in.readInt();
		this.create_time = in.readLong();
		this.subject_name = in.readString();
		this.course_type_name = in.readString();
		this.source_name = in.readString();
		this.is_valid = in.readInt();
		this.course_type = in.readInt();
	}

	/**
	 * The Android framework uses this creator to rebuild single instances and to size arrays when
	 * unparcelling.
	 */
	public static final Parcelable.Creator<LookHistroy> CREATOR = new Parcelable.Creator<LookHistroy>() {
		@Override
		public LookHistroy createFromParcel(Parcel source) {
			return new LookHistroy(source);
		}

		@Override
		public LookHistroy[] newArray(int size) {
			return new LookHistroy[size];
		}
	};
}
