/*
 * No-argument callback that only calls the activity's service method.
 */
package com.ralsatix.shihaoo.product.detail

class ProductDetailActivityNewOnClick11(private val activity: ProductDetailActivityNew):Function0<Unit>{
    override fun invoke() {
        activity.service()
    }
}
