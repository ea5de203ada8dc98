/*
 * Captures the generic type NetGsonBean<StudyMoreData> so Gson can parse that wrapped response.
 */
package com.obvanix.app.account.activity.studyplan

import com.obvanix.app.account.bean.ktlin.StudyMoreData
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class StudyMoreTypeToken :TypeToken<NetGsonBean<StudyMoreData>>() {
}
