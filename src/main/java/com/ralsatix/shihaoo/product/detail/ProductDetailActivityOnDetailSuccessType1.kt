/*
 * Gson TypeToken subclass that keeps the generic type ArrayList<DetailEditEntity> available at
 * runtime for deserialization.
 */
package com.ralsatix.shihaoo.product.detail

import cn.jmessage.support.google.gson.reflect.TypeToken
import com.ralsatix.shihaoo.product.detail.entity.DetailEditEntity

class ProductDetailActivityOnDetailSuccessType1 : TypeToken<ArrayList<DetailEditEntity>>()
