/*
 * Event object carrying one int level, zero by default.
 */
package com.lanvolor.wuka.module.mine.event;

public class SelectMenuEvent {
    public int level_one = 0;//切换首页级别及其他级别
}
