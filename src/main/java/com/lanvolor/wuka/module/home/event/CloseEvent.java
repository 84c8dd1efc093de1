/*
 * Event carrying one public flag, isClose, which is false until set.
 */
package com.lanvolor.wuka.module.home.event;

public class CloseEvent {
    public boolean isClose = false;
}
