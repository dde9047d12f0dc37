package com.ralsatix.shihaoo.main.event;

/**
 * 描述：视频事件
 */

public class VideoEvent {
}
