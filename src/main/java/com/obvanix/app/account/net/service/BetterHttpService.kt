/*
 * Sends POST requests through a Retrofit NetService and reports each outcome to a NetListener or
 * NetExtraListener, with callbacks delivered on the main thread. The resId-based methods read the
 * endpoint path from a string resource, merge the caller's parameters with the common ones from
 * getMap, pass them through parserMap and enqueue the call. postGetData then decodes the body with
 * Gson into the listener's needType and unwraps a NetGsonBean or NetGsonExtraBean envelope by its
 * code. An optional BetterDialog stays up while the call runs, and cancelling the dialog cancels
 * the call. The companion object builds one shared instance lazily, and the short overloads at the
 * end only fill in default arguments.
 */
package com.obvanix.app.account.net.service

import android.os.Handler
import android.os.Looper

import com.obvanix.app.account.R
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.dialog.BetterDialog
import com.obvanix.app.account.net.getMap
import com.obvanix.app.account.net.onFailure
import com.obvanix.app.account.net.parserMap
import com.obvanix.app.account.net.bean.NetGsonBean
import com.obvanix.app.account.net.bean.NetGsonExtraBean
import com.obvanix.app.account.net.listener.NetExtraListener
import com.obvanix.app.account.net.listener.NetListener
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MD5
import com.google.gson.GsonBuilder
import com.socks.library.KLog
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each construction builds its own Retrofit and NetService, so callers are expected to go through
 * the companion's instance rather than calling the constructor.
 */
class BetterHttpService {

    private val netService: NetService

    init {
        // The base URL comes from the host string resource, so the application instance must
        // already exist when the first instance is created.
        val baseUrl = BaseApplication.getInstance().getString(R.string.host)
        val gson = GsonBuilder()
                .setLenient()// 宽松解析（容错）
                .create()
        // The OkHttp client is the one held by the application, so whatever that client is
        // configured with applies to every call made here.
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(BaseApplication.getInstance().okHttpClient)
                // Callbacks on the main thread.
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
        netService = retrofit.create(NetService::class.java)
    }

    /**
     * Posts to a literal url with the map sent exactly as given: no common params are added and
     * parserMap is not applied. The raw body text is handed to onSuccess, cast to T unchecked.
     */
    fun <T> postOriginal(url: String, map: HashMap<String, String>?, betterListener: NetListener<T>): Call<*> {
        // A null map throws NullPointerException here, before any call is enqueued.
        val call = netService.postGet(url, map!!)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val responseBody = response.body()
                // With no body, the listener gets only onOver: neither onSuccess nor onFail.
                if (responseBody == null) {
                    betterListener.onOver()
                    return
                }
                // string() reads the whole body into memory in one go.
                var json = responseBody.string()
                betterListener.onSuccess(json as T)
                betterListener.onOver()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A cancelled call fails with this message, so a cancel ends with no listener
                // callbacks at all, not even onOver.
                if (t.message.equals("Canceled")) return
                betterListener.onOver()
                // The one-argument call resolves to the imported package-level onFailure, not to
                // this two-argument override.
                onFailure(t)
                betterListener.onFail()
            }
        })
        return call
    }

    /**
     * The same raw-text delivery as the url form, except that the endpoint comes from resId and
     * the params are merged with getMap and passed through parserMap before sending.
     */
    fun <T> postOriginal(resId: Int, map: Map<String, String?>?, betterListener: NetListener<T>): Call<*> {
        val params = map as? HashMap<String, String?> ?: HashMap(map ?: emptyMap())
        val commonParams = getMap()
        // Common params go in after the caller's entries, so a common key overwrites a caller key
        // of the same name. A HashMap passed in is itself modified; any other map is copied.
        params.putAll(commonParams)
        // parserMap gets the endpoint string as well as the merged params. Its result, not params,
        // is what is sent.
        val parserParams = parserMap(params, BaseApplication.getInstance().getString(resId))

        val call = netService.post(BaseApplication.getInstance().getString(resId), parserParams)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val responseBody = response.body()
                if (responseBody == null) {
                    betterListener.onOver()
                    return
                }
                var json = responseBody.string()
                betterListener.onSuccess(json as T)
                betterListener.onOver()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                if (t.message.equals("Canceled")) return
                betterListener.onOver()
                onFailure(t)
                betterListener.onFail()
            }
        })
        return call
    }

    /**
     * The envelope-aware request for a NetExtraListener. Listener order is fixed: on success
     * onSuccess or onError, then onOver; on failure onOver, then the shared onFailure, then
     * onFail.
     */
    fun <T, T1> postGetData(resId: Int, map: Map<String, String?>?, betterListener: NetExtraListener<T, T1>, betterDialog: BetterDialog? = null, requestBody: RequestBody? = null): Call<*>? {
        // A guest asking for a login-only request gets notLogin and onOver, and null is returned,
        // so callers must allow for a null Call.
        if (betterListener.needLogin() && !BaseApplication.getLoginStatus()) {
            KLog.e("PostGetData", "${BaseApplication.getInstance().resources.getString(resId)}  需要登录执行")
            betterListener.notLogin()
            betterListener.onOver()
            return null
        }

        // The same merge as postOriginal: common keys win, and a HashMap argument is changed in
        // place.
        val params = map as? HashMap<String, String?> ?: HashMap(map ?: emptyMap())
        val commonParams = getMap()
        params.putAll(commonParams)

        val parserParams = parserMap(params, BaseApplication.getInstance().getString(resId))

        // With a requestBody, the overload taking a body is used and the parsed params still go
        // along with it.
        val call = if (requestBody == null) {
            netService.post(BaseApplication.getInstance().getString(resId), parserParams)
        } else {
            netService.post(BaseApplication.getInstance().getString(resId), parserParams, requestBody)
        }

        if (betterDialog != null && call != null) {
            betterDialog.show()
            // A cancel from the dialog cancels the call. The resulting "Canceled" failure then
            // returns early, so the dialog is not dismissed a second time.
            betterDialog.setOnCancelListener({
                if (!call.isCanceled) {
                    call.cancel()
                }
            })
        }

        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Here the dialog is dismissed before the activity check, so it closes even when
                // the bound activity is gone.
                if (betterDialog != null)
                    betterDialog.dismiss()
                // If the listener binds an activity that BaseUtil reports destroyed, the response
                // is dropped with no listener calls, not even onOver.
                if (betterListener.needBindActivity() != null && BaseUtil.isDestroyed(betterListener.needBindActivity())) {
                    return
                }

                val responseBody = response.body()
                if (responseBody == null) {
                    KLog.e("PostGetData", "${BaseApplication.getInstance().resources.getString(resId)}  responseBody==null")
                    betterListener.onOver()
                    return
                }
                var json = responseBody.string()
                // 接口地址MD5的后8位作为日志标签
                var md5Code = MD5.GetMD5Code(BaseApplication.getInstance().resources.getString(resId));
                // For a 32-character digest, substring(24) keeps characters 24 to 31. A digest
                // shorter than 8 gives no usable tag.
                if (md5Code.length >= 8) {
                    md5Code = md5Code.substring(md5Code.length - 8);
                } else md5Code = ""
                KLog.e("PostGetData", "${BaseApplication.getInstance().resources.getString(resId)}  开始解析  md5 = $md5Code")
                // The parsed params sent and the raw reply are both logged under the same tag, so
                // one request's pair can be matched in the log.
                KLog.json(md5Code, BaseApplication.gson.toJson(parserParams))
                KLog.json(md5Code, json)


                // Gson decodes into whatever Type the listener's needType returns. A parse error
                // is reported the same way as a network failure.
                val any = try {
                    BaseApplication.gson.fromJson<Any>(json, betterListener.needType())
                } catch (e: Exception) {
                    betterListener.onOver()
                    onFailure(e)
                    betterListener.onFail()
                    return
                }
                KLog.e("PostGetData", "${BaseApplication.getInstance().resources.getString(resId)}  解析成功")
                // Only a NetGsonExtraBean is unwrapped. Any other decoded type goes to onSuccess
                // whole, with no code check.
                when (any) {
                    is NetGsonExtraBean<*, *> -> {
                        // Code 0 means success and passes data, extra_data and cur_time. Any other
                        // code goes to onError with the server's message, and onOver still
                        // follows.
                        if (any.code == 0) {
                            betterListener.onSuccess(any.data as T, any.extra_data as T1, any.cur_time)
                        } else {
                            betterListener.onError(any.code, any.message)
                        }
                    }
                    else -> {
                        betterListener.onSuccess(any as T)
                    }
                }
                betterListener.onOver()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                if (t.message.equals("Canceled")) return
                if (betterDialog != null)
                    betterDialog.dismiss()
                if (betterListener.needBindActivity() != null && BaseUtil.isDestroyed(betterListener.needBindActivity())) {
                    return
                }
                betterListener.onOver()
                onFailure(t)
                betterListener.onFail()
            }
        })

        return call
    }

    /**
     * The single-envelope twin of the NetExtraListener form. It unwraps NetGsonBean and calls
     * onSuccess with data and cur_time.
     */
    fun <T> postGetData(resId: Int, map: Map<String, String?>?, betterListener: NetListener<T>, betterDialog: BetterDialog? = null, requestBody: RequestBody? = null): Call<*>? {
        if (betterListener.needLogin() && !BaseApplication.getLoginStatus()) {
            KLog.e("PostGetData", "${BaseApplication.getInstance().resources.getString(resId)}  需要登录执行")
            betterListener.notLogin()
            betterListener.onOver()
            return null
        }
        // The same in-place merge as above: common params overwrite caller keys.
        var params = map as? HashMap<String, String?> ?: HashMap(map ?: emptyMap())
        val commonParams = getMap()
        params.putAll(commonParams)

        val parserParams = parserMap(params, BaseApplication.getInstance().getString(resId))
        val call = if (requestBody == null) {
            netService.post(BaseApplication.getInstance().getString(resId), parserParams)
        } else {
            netService.post(BaseApplication.getInstance().getString(resId), parserParams, requestBody)
        }

        if (betterDialog != null && call != null) {
            betterDialog.show()
            betterDialog.setOnCancelListener({
                if (!call.isCanceled) {
                    call.cancel()
                }
            })
        }

        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Unlike the extra form, the activity check runs before the dismiss, so when the
                // activity is destroyed the dialog is left as it is.
                if (betterListener.needBindActivity() != null && BaseUtil.isDestroyed(betterListener.needBindActivity())) {
                    return
                }
                if (betterDialog != null)
                    betterDialog.dismiss()
                val responseBody = response.body()
                if (responseBody == null) {
                    KLog.e("PostGetData", "${BaseApplication.getInstance().resources.getString(resId)}  responseBody==null")
                    betterListener.onOver()
                    return
                }
                // 接口地址MD5的后8位作为日志标签
                var md5Code = MD5.GetMD5Code(BaseApplication.getInstance().resources.getString(resId));
                if (md5Code.length >= 8) {
                    md5Code = md5Code.substring(md5Code.length - 8);
                } else md5Code = ""

                var json = responseBody.string()
                KLog.e("PostGetData", "${BaseApplication.getInstance().resources.getString(resId)}  开始解析  md5 = $md5Code")
                KLog.json(md5Code, BaseApplication.gson.toJson(parserParams))
                KLog.json(md5Code, json)
                val any = try {
                    BaseApplication.gson.fromJson<Any>(json, betterListener.needType())
                } catch (e: Exception) {
                    betterListener.onOver()
                    onFailure(e)
                    betterListener.onFail()
                    return
                }
                KLog.e("PostGetData", "${BaseApplication.getInstance().resources.getString(resId)}  解析成功")

                // A NetGsonBean with code 0 yields data and cur_time. A non-zero code yields
                // onError. Other decoded types pass through unchanged.
                when (any) {
                    is NetGsonBean<*> -> {
                        if (any.code == 0) {
                            betterListener.onSuccess(any.data as T, any.cur_time)
                        } else {
                            betterListener.onError(any.code, any.message)
                        }
                    }
                    else -> {
                        betterListener.onSuccess(any as T)
                    }
                }
                betterListener.onOver()
            }

            // Cancels are ignored here too, and the check then dismiss order matches onResponse in
            // this method.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                if (t.message.equals("Canceled")) return
                if (betterListener.needBindActivity() != null && BaseUtil.isDestroyed(betterListener.needBindActivity())) {
                    return
                }
                if (betterDialog != null)
                    betterDialog.dismiss()
                betterListener.onOver()
                onFailure(t)
                betterListener.onFail()
            }
        })
        return call
    }

    /**
     * This and the next three overloads give Java callers, which cannot use Kotlin default
     * arguments, the shorter forms. The dialog and requestBody default to null.
     */
    fun <T, T1> postGetData(resId: Int, map: Map<String, String?>?, listener: NetExtraListener<T, T1>): Call<*>? {
        return postGetData(resId, map, listener, null, null)
    }

    fun <T, T1> postGetData(resId: Int, map: Map<String, String?>?, listener: NetExtraListener<T, T1>, dialog: BetterDialog?): Call<*>? {
        return postGetData(resId, map, listener, dialog, null)
    }

    fun <T> postGetData(resId: Int, map: Map<String, String?>?, listener: NetListener<T>): Call<*>? {
        return postGetData(resId, map, listener, null, null)
    }

    fun <T> postGetData(resId: Int, map: Map<String, String?>?, listener: NetListener<T>, dialog: BetterDialog?): Call<*>? {
        return postGetData(resId, map, listener, dialog, null)
    }


    /**
     * The older screens' form of a request that only a logged-in user sends: for a guest the
     * listener gets notLogin and onOver, as postGetData does when needLogin is true.
     */
    fun <T> postNeedLogined(resId: Int, map: Map<String, String?>?, listener: NetListener<T>): Call<*>? {
        // This checks login whatever the listener's needLogin says, and then delegates, so
        // postGetData repeats its own check.
        if (!BaseApplication.getLoginStatus()) {
            listener.notLogin()
            listener.onOver()
            return null
        }
        return postGetData(resId, map, listener, null, null)
    }

    /** The name that the older screens call postGetData by. */
    fun <T> post(resId: Int, map: Map<String, String?>?, listener: NetListener<T>): Call<*>? {
        return postGetData(resId, map, listener, null, null)
    }

    companion object {
        /**
         * The getter creates the instance on first read, under a lock on the class object, so
         * concurrent first reads still build only one.
         */
        private var ourInstance: BetterHttpService? = null
            get() {
                synchronized(BetterHttpService::class.java) {
                    if (field == null) {
                        field = BetterHttpService()
                    }
                }
                return field
            }

        val instance: BetterHttpService
            /**
             * Without the rename, this getter would compile to getInstance(), which would clash
             * with the explicit function below. Java sees it as instance() instead.
             */
            @JvmName("instance") get() = ourInstance!!

        /** The form that Java and most Kotlin callers use. */
        @JvmStatic
        fun getInstance(): BetterHttpService = instance
    }
}
