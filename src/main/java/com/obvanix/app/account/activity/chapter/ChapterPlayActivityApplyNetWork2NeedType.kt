/*
 * Gson type token capturing NetGsonBean wrapping ChapterPlayActivity.HomeWorkRecordingBean for
 * parsing.
 */
package com.obvanix.app.account.activity.chapter

import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class ChapterPlayActivityApplyNetWork2NeedType : TypeToken<NetGsonBean<ChapterPlayActivity.HomeWorkRecordingBean>>(){
}
