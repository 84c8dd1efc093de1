/*
 * Empty event class whose instances carry nothing beyond their type.
 */
package com.lanvolor.wuka.module.home.event;

public class ChangeFragmentEvent {
}
