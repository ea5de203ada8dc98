/*
 * Captures NetGsonBean<TestCenterPackageBean> as a runtime type, letting Gson parse that wrapped
 * payload despite generic erasure.
 */
package com.obvanix.app.account.module.meiti.meiti.testcenter

import com.obvanix.app.account.bean.testcenter.TestCenterPackageBean
import com.obvanix.app.account.net.bean.NetGsonBean
import com.google.gson.reflect.TypeToken

class TestCenterPackageNeedType: TypeToken<NetGsonBean<TestCenterPackageBean>>() {
}
