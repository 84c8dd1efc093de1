/*
 * Event object with one refresh flag, false by default.
 */
package com.lanvolor.wuka.module.mine.event;

public class UpadatteLogoEvent {

    public boolean isRefresh = false;//是否重新刷新
}
