/*
 * Builds and signs the common request parameters, and reacts to failed requests. getMap gives the
 * shared fields, and the caller then adds its own. parserMap sorts the map and adds an MD5
 * signature under _api_sign. onFailure turns transport exceptions into toasts or logs. onError
 * shows server messages and logs the user out on two codes.
 */
package com.obvanix.app.account.net

import android.content.Intent
import android.util.Log
import android.widget.Toast

import com.obvanix.app.account.activity.logreg.LoginPreActivity
import com.obvanix.app.account.base.BaseApplication
import com.obvanix.app.account.util.BaseUtil
import com.obvanix.app.account.util.MD5
import com.obvanix.app.account.util.ToastBetter

import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * @title 网络工具类
 */

const val NET_KEY="YOUR_API_KEY"

const val NET_PRIVATE="YOUR_API_PRIVATE_KEY"
fun getMap():HashMap<String,String>{
    val  map=HashMap<String,String>()
    // Seconds since the epoch, not milliseconds, as a string that becomes part of the signed text.
    map.put("_api_time",  (System.currentTimeMillis() / 1000).toString()+"")
    map.put("_api_key", NET_KEY)
    map.put("_api_format","json")
    val token = BaseApplication.getToken()
    map.put("_api_token", token)
    val userId = BaseApplication.getUserId_2()
    map.put("user_id", userId)
    map.put("_api_device","2")
    val versionCode = BaseUtil.getVersionCode()
    map.put("_api_app_version",versionCode)
    map.put("_api_app_type", "11")
    return map
}

fun parserMap(map:HashMap<String,String?>, url:String):HashMap<String,String>{
    val sortMapByValues = MD5.sortMapByValues(map)
    val sb = StringBuilder()
    sb.append("/")
    sb.append(url)
    for ((key,value) in sortMapByValues){
        sb.append(key)
        sb.append("=")
        sb.append(value)
        sb.append("&")
    }
    // Swaps the trailing "&" for NET_PRIVATE before hashing. For example, url "a" with entries a=1
    // then b=2 gives "/aa=1&b=2" followed by the private key.
    sb.replace(sb.length-1, sb.length, NET_PRIVATE)
    sortMapByValues.put("_api_sign", MD5.GetMD5Code(sb.toString()))
    return sortMapByValues
}

fun onFailure(t: Throwable){
    when(t){
        is SocketTimeoutException->{
            ToastBetter.show("网速不给力，请稍后再试！",Toast.LENGTH_SHORT)
        }
        is ConnectException ->{
            ToastBetter.show("网络连接失败，请检查网络设置！",Toast.LENGTH_SHORT)
        }
        is RuntimeException ->{
            Log.e("net_error",t.message ?: "")
        }
    }
}
private const val LOGIN_LATE=15
private const val NOT_LOGIN=11
fun onError(code:Int,message:String?){
    if(message!=null){
        ToastBetter.show(message,Toast.LENGTH_SHORT)
    }
    // Codes 15 and 11 log the user out: every activity finishes, login state and info are cleared,
    // and the login screen opens. NEW_TASK is required because the screen starts from the
    // application context, not an activity.
    if(code == LOGIN_LATE || code == NOT_LOGIN){
        //退出登录
        BaseApplication.getInstance().finishActivitys()
        BaseApplication.setLoginStatus(false, 1)
        BaseApplication.setLoginInfo("")
        val intent= Intent(BaseApplication.getInstance(), LoginPreActivity::class.java)
        intent.flags= Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApplication.getInstance().startActivity(intent)
    }
}
