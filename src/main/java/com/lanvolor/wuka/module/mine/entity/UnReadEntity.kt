/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.lanvolor.wuka.module.mine.entity

class UnReadEntity
