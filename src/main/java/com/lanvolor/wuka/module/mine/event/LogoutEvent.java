package com.lanvolor.wuka.module.mine.event;

/**
 * 登出成功后发送事件
 */

public class LogoutEvent {
}
