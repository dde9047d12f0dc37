package com.ralsatix.shihaoo.main.event;

/**
 * 描述：绑定完成事件
 */

public class BindEvent {
}
