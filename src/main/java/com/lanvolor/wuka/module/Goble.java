/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.lanvolor.wuka.module;

public class Goble {
}
