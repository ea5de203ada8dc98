/*
 * Gson type token for decoding a NetGsonBean response whose payload is a CommentTongji.
 */
package com.obvanix.app.account.activity.live

import com.obvanix.app.account.bean.CommentTongji
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class CommentStatNeedType : TypeToken<NetGsonBean<CommentTongji>>()
