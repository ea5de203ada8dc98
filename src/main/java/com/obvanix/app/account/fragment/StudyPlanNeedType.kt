/*
 * Subclassing TypeToken keeps NetGsonBean<StudyPlanSummary> available to Gson with its type
 * argument intact.
 */
package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.ktlin.StudyPlanSummary
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class StudyPlanNeedType : TypeToken<NetGsonBean<StudyPlanSummary>>()
