/*
 * String helpers for trimming one end character and splitting into a list.
 */
package com.alvonix.library.kotlin

/**
 * An empty string makes substring throw here and in subFirstOne.
 */
fun String.subLastOne(): String = this.substring(0, this.length - 1)
fun String.subFirstOne(): String = this.substring(1, this.length)
fun String.toSplitList(regex: String): ArrayList<String> {
    val list = arrayListOf<String>()
    if (this.isEmpty()) return list
    val strArray: List<String> = this.split(Regex(regex))
    // For "a,b," with regex ",", the split gives [a, b, ""]; the last non-empty index is 1, so two
    // items are kept.
    val count = strArray.indexOfLast { it.isNotEmpty() } + 1
    list.addAll(strArray.take(count))//去除以“，”结尾之后，可能出现的空数据
    return list
}
