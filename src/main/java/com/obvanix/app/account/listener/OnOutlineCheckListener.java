/*
 * Single callback that hands over the chosen CourseNameBean.
 */
package com.obvanix.app.account.listener;

import com.obvanix.app.account.bean.CourseNameBean;

public interface OnOutlineCheckListener {
	public void checkOutlineCourse(CourseNameBean nameBean);
}
