/*
 * An AspectJ around closure that, when the advice proceeds, unpacks its state array into the
 * activity, the clicked view and the join point, then runs
 * DynamicDetailActivity.onClick_aroundBody0.
 */
package com.ralsatix.shihaoo.social.dynamic

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class `DynamicDetailActivity$AjcClosure1` : AroundClosure {
    constructor(args: Array<Any?>) : super(args)

    override fun run(args: Array<Any?>): Any? {
        val state = this.state
        DynamicDetailActivity.onClick_aroundBody0(state[0] as DynamicDetailActivity, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
