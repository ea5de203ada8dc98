// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): the result of a task.
package com.gensee.taskret;

/** Told whether a task succeeded, with a code and a description. */
public interface OnTaskRet {

    void onTaskRet(boolean success, int code, String desc);
}
