package com.ralsatix.shihaoo.main.event;

/**
 * 描述：用户登录状态监听
 */

public class LoginEvent {
}
