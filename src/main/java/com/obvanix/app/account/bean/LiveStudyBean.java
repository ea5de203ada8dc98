/*
 * Serializable record linking a room ID and an entry time to a progress list of int arrays.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

public class LiveStudyBean implements Serializable{
	public long enter_time; //入听时间
	public String room_id; //房间ID
	public List<int[]> progress;
}
