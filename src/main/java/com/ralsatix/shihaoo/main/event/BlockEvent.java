package com.ralsatix.shihaoo.main.event;

/**
 * 描述：用户拉入黑名单事件
 */

public class BlockEvent {
}
