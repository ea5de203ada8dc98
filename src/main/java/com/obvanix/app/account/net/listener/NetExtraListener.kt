package com.obvanix.app.account.net.listener

import android.app.Activity

import java.lang.reflect.Type

/**
 * @title 泛型有额外数据的网络监听
 */
abstract class NetExtraListener<T,T1> {
    /**
     * 成功 取出泛型T、额外数据T1和服务器时间，并分发到其它成功回调
     * @param data
     * @param extra_data
     * @param cur_time
     */
    open fun onSuccess(data:T,extra_data:T1,cur_time:Long){
        // All three narrower overloads run in turn, so a subclass overriding several receives the
        // same response once per override.
        onSuccess(data,extra_data)
        onSuccess(data,cur_time)
        onSuccess(data)
    }

    /**
     * 成功 自动取出泛型T
     * @param data
     */
    open fun onSuccess(data:T){}

    /**
     * 成功 取出泛型T和额外数据T1
     * @param data
     * @param extra_data
     */
    open fun onSuccess(data:T,extra_data:T1){}

    /**
     * 成功 取出泛型T和额外数据服务器时间
     * @param data
     * @param cur_time
     */
    open fun onSuccess(data:T,cur_time:Long){
    }

    open fun notLogin(){}

    open fun onFail(){}

    open fun onOver(){}

    /**
     * The default shows the message and, for codes 15 or 11, logs out and opens login.
     */
    open fun onError(code:Int,message:String?){
        com.obvanix.app.account.net.onError(code,message)
    }

    /**
     * 获取泛型T的类型
     * @return
     */
    abstract fun needType():Type

    open fun needLogin():Boolean{
        return false
    }


    open fun needBindActivity():Activity?{
        return null
    }
}
