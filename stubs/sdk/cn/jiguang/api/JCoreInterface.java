// Stand-in for JPush / JCore (cn.jpush, cn.jiguang; no registry serves the Android SDK): plain push, no message ever arrives.
package cn.jiguang.api;

/** The push core's switches. */
public class JCoreInterface {

    public static void setDebugMode(boolean debug) {
    }
}
