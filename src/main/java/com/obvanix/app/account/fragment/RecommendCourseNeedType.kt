/*
 * Gives Gson the full type NetGsonBean<List<CourseBean>>, so each list entry parses as CourseBean.
 */
package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.CourseBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class RecommendCourseNeedType : TypeToken<NetGsonBean<List<CourseBean>>>()
