// Stand-in for JPush / JCore (cn.jpush, cn.jiguang; no registry serves the Android SDK): plain push, no message ever arrives.
package cn.jpush.android.service;

import android.app.Activity;

/** The screen a tapped push notification would open through; none is shown here. */
public class JNotifyActivity extends Activity {
}
