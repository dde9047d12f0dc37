/*
 * RxJava consumer that resets ConstantsPay.isOrderPage to 0, ignoring the emitted value.
 */
package com.ralsatix.shihaoo.order

import io.reactivex.functions.Consumer

internal object DelayUpdate1:Consumer<Long>{

    override fun accept(it: Long) {
        ConstantsPay.isOrderPage = 0

    }
}
