/*
 * Abstract callback for a typed request. needType supplies the Type used to read the response. The
 * other methods are open hooks with empty or default bodies.
 */
package com.obvanix.app.account.net.listener

import android.app.Activity

import java.lang.reflect.Type

/**
 * @title 泛型的网络监听
 */
abstract class NetListener<T>{
    /**
     * 成功 自动取出泛型T
     * @param data
     */
    open fun onSuccess(data:T){}

    /**
     * 成功 取出泛型T和服务器时间
     * @param data
     * @param cur_time
     */
    open fun onSuccess(data:T,cur_time:Long){
        // Forwards here so that subclasses can ignore server time.
        onSuccess(data)
    }

    open fun notLogin(){}


    open fun onFail(){}

    open fun onOver(){}

    open fun onError(code:Int,message:String?){
        com.obvanix.app.account.net.onError(code,message)
    }

    /**
     * 获取泛型T的类型
     * @return
     */
    abstract fun needType(): Type

    open fun needLogin():Boolean{
        return false
    }


    open fun needBindActivity():Activity?{
        return null
    }
}
