/*
 * Empty event class with no fields or methods.
 */
package com.lanvolor.wuka.module.product.event;

public class myEvent {
}
