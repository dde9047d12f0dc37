package com.alvonix.net.gson

import com.alvonix.net.base.mvp.BaseModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtils {
    private val gson = Gson()

    /**
     * Parses a reply whose data is one G object.
     */
    @JvmStatic
    fun <G> fromJsonObject(json: String, type: Class<G>): BaseModel<*> =
            gson.fromJson(json, TypeToken.getParameterized(BaseModel::class.java, type).type)

    /**
     * Parses a reply whose data is a list of G.
     */
    @JvmStatic
    fun <G> fromJsonArray(json: String, type: Class<G>): BaseModel<*> {
        val listType = TypeToken.getParameterized(List::class.java, type).type
        return gson.fromJson(json, TypeToken.getParameterized(BaseModel::class.java, listType).type)
    }
}
