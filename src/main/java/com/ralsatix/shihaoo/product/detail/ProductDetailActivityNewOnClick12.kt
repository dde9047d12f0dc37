/*
 * No-argument callback that calls showMakeSureElder directly, with no login check.
 */
package com.ralsatix.shihaoo.product.detail

class ProductDetailActivityNewOnClick12(private val activity: ProductDetailActivityNew):Function0<Unit>{
    override fun invoke() {
        activity.showMakeSureElder()
    }
}
