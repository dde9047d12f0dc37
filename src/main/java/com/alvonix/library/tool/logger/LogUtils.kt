/*
 * Wraps the orhanobut Logger behind a holder that cannot be instantiated, and drops every logging
 * call unless debug is true. Turning debug on builds a pretty-print format from the current tag
 * and registers it as an Android log adapter, so debug must be set before any message reaches
 * logcat.
 */
package com.alvonix.library.tool.logger

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

/**
 * Log 工具类
 *
 */

class LogUtils private constructor() {
    init {
        // All members live in the companion, so any attempt to construct an instance fails here.
        throw IllegalStateException("you can't instantiate me!")
    }

    companion object {
        var tag : String
            private set

        init {
            tag = "logcat"
        }


        var debug = false
            /**
             * JvmName exposes the getter to Java as isDebug.
             */
            @JvmName("isDebug") get
            set(value) {
                field = value
                // Only a true value registers an adapter; setting false silences the guards below
                // but leaves already added adapters in place.
                if (debug) {
                    val formatStrategy = PrettyFormatStrategy.newBuilder()
                            .showThreadInfo(true)  // 显示线程信息
                            .methodCount(0)       // 决定打印多少行（每一行代表一个方法）
                            .methodOffset(7)       // hides internal method calls up to offset 偏移量
                            .tag(tag)   // Custom tag for each log
                            .build()

                    Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
                }
            }

        fun d(message: String) {
            if (debug) {
                // Always logs under the fixed tag debug, not the tag field.
                Logger.t("debug").d(message)
            }
        }

        fun w(message: String) {
            if (debug) {
                Logger.w(message)
            }
        }

        fun v(message: String) {
            if (debug) {
                Logger.v(message)
            }
        }

        fun e(message: String, tag: String=this.tag) {
            if (debug) {
                Logger.t(tag).e(message)
            }
        }

        /**
         * A one-argument call v(message) resolves to the overload above, so this one runs only
         * when a tag is passed.
         */
        fun v(message:String,tag: String=this.tag){
            if (debug){
                Logger.t(tag).v(message)
            }
        }

        fun json(message:String,tag: String=this.tag){
            if (debug){
                Logger.t(tag).json(message)
            }
        }
    }
}
