package com.ralsatix.shihaoo.main.event;

/**
 * 描述：订单刷新 监听
 */

public class OrderEvent {
}
