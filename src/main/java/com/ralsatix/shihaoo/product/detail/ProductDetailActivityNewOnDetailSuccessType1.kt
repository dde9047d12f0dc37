/*
 * Gson TypeToken subclass that captures ArrayList<DetailEditEntity>, so the full generic list type
 * is available for deserialization.
 */
package com.ralsatix.shihaoo.product.detail

import cn.jmessage.support.google.gson.reflect.TypeToken
import com.ralsatix.shihaoo.product.detail.entity.DetailEditEntity
import java.util.ArrayList

class ProductDetailActivityNewOnDetailSuccessType1:TypeToken<ArrayList<DetailEditEntity>>()
