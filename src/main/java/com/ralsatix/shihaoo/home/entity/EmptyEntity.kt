/*
 * A class with no properties or methods, so its instances carry no data.
 */
package com.ralsatix.shihaoo.home.entity

class EmptyEntity
