/*
 * Type token that lets Gson parse a NetGsonBean wrapping StudyMoreData with its generic argument
 * kept.
 */
package com.obvanix.app.account.activity.studyplan

import com.obvanix.app.account.bean.ktlin.StudyMoreData
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class LearnMoreNeedType : TypeToken<NetGsonBean<StudyMoreData>>()
