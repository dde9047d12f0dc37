/*
 * AspectJ around closure that unpacks its stored activity, view and join point and runs the
 * original onClick body, returning null.
 */
package com.ralsatix.shihaoo.order

import android.view.View

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class AjcClosure1(args: Array<Any>) : AroundClosure(args) {

    override fun run(args: Array<Any>): Any? {
        val state = state
        OrderSubmitActivityNew.onClick_aroundBody0(state[0] as OrderSubmitActivityNew, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
