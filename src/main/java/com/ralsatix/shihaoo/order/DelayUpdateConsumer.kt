/*
 * Sets ConstantsPay.isOrderPage back to 0 on any Long it receives.
 */
package com.ralsatix.shihaoo.order

import io.reactivex.functions.Consumer

internal object DelayUpdateConsumer : Consumer<Long> {
    @Throws(Exception::class)
    override fun accept(aLong: Long) {
        ConstantsPay.isOrderPage = 0
    }
}
