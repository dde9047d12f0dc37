/*
 * AspectJ around-closure that, when run, passes the activity, clicked View and JoinPoint held in
 * its state array, in that order, to onClick_aroundBody0 and returns null.
 */
package com.ralsatix.shihaoo.product.detail

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ProductDetailActivityNewAjcClosure1(os: Array<Any?>) :
    AroundClosure(os) {

    override fun run(args: Array<Any?>): Any? {
        val state = this.state
        ProductDetailActivityNew.onClick_aroundBody0(
            state[0] as ProductDetailActivityNew,
            state[1] as View, state[2] as JoinPoint
        )
        return null
    }
}
