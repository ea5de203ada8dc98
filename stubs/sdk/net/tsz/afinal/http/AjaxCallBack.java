// Stand-in for afinal (net.tsz.afinal; no registry serves it): the callbacks of one HTTP request.
package net.tsz.afinal.http;

/** Callbacks of one request, all on the main thread: start, progress (bytes), then success or failure. */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count is the whole length (-1 when the server does not say), current the bytes so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
