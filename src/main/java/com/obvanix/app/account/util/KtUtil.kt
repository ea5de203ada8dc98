/*
 * Small shortcuts for toasts, a casting findViewById and a check that external storage is mounted
 * read-write.
 */
package com.obvanix.app.account.util

import android.os.Environment
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

fun toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT){
    ToastBetter.show(message,duration)
}

fun <T:View> View.find(id:Int):T{
    return findViewById<View>(id) as T
}

/**
 * Unlike the top-level toast, this calls Toast directly with the fragment's context.
 */
fun Fragment.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT){
    Toast.makeText(this.context,message, duration).show()
}
fun isExternalStorageAvailable(): Boolean {
    val extStorageState = Environment.getExternalStorageState()
    return Environment.MEDIA_MOUNTED == extStorageState
}
