/*
 * Gson type token for parsing a NetGsonBean carrying a CommentTongji payload.
 */
package com.obvanix.app.account.activity.chapter

import com.obvanix.app.account.bean.CommentTongji
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class ChapterPlayActivityGetHadCommentNeedType : TypeToken<NetGsonBean<CommentTongji>>(){
}
