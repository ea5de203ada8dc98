/*
 * Gson type token for a bare String, not wrapped in NetGsonBean.
 */
package com.obvanix.app.account.activity.live

import com.google.gson.reflect.TypeToken

class SendReplayContentNeedType : TypeToken<String>()
