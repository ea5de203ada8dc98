/*
 * Gson type token for parsing a NetGsonBean wrapping a UserInfo payload.
 */
package com.obvanix.app.account.activity.chapter

import com.obvanix.app.account.bean.UserInfo
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class ChapterPlayActivityGetUserInfoNeedType : TypeToken<NetGsonBean<UserInfo>>(){
}
