/*
 * Two public mutable static fields that any code in the process can read or overwrite.
 */
package com.ralsatix.shihaoo.order;

public class ConstantsPay {
    public static int isOrderPage = 0;
    public static String orderId = "";
}
