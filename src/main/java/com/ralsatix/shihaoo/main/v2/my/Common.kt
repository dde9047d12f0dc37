/*
 * Returns ten fixed relation labels as a new mutable list, so callers can rely on their order.
 */
package com.ralsatix.shihaoo.main.v2.my

import java.util.ArrayList

fun getRelations(): ArrayList<String> {
    var arr = arrayListOf<String>()
    arr.add("其他")
    arr.add("未知")
    arr.add("儿子")
    arr.add("儿媳")
    arr.add("女儿")
    arr.add("女婿")
    arr.add("孙子")
    arr.add("孙女")
    arr.add("外孙")
    arr.add("外孙女")
    return arr
}
