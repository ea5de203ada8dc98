/*
 * Captures NetGsonBean<String> as a runtime Gson type, so generic erasure doesn't lose it.
 */
package com.obvanix.app.account.module.meiti.meiti.testcenter

import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class SetSelectDataNeedType: TypeToken<NetGsonBean<String>>() {
}
