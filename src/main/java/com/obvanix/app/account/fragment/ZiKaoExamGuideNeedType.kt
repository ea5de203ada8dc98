/*
 * Captures NetGsonBean<ExamZkGuideDetail> so Gson can rebuild the wrapper and its payload type.
 */
package com.obvanix.app.account.fragment

import com.obvanix.app.account.bean.ktlin.ExamZkGuideDetail
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class ZiKaoExamGuideNeedType : TypeToken<NetGsonBean<ExamZkGuideDetail>>()
