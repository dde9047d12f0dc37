package com.ralsatix.shihaoo.main.event;

/**
 * 描述：订单提交事件
 */

public class SubmitEvent {
}
