/*
 * Registers a JPush common service under the app's own package.
 */
package com.obvanix.app.account.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
