/*
 * Extensions that multiply a seconds timestamp by 1000 into milliseconds before formatting; the
 * String form throws on non-numeric text.
 */
package com.module.utils

import com.telrenex.library.kotlin.getMyAppContext

/**
 * 将时间戳转换为指定类型的时间日期格式
 */
fun Long.toTimeFormat():String{
    return TimeFormat3(getMyAppContext(),this*1000).time

}

/**
 * 将时间戳转换为指定类型的时间日期格式
 */
fun String.toTimeFormat():String{
    return TimeFormat2(getMyAppContext(),this.toLong()*1000).time
}
