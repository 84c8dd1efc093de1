/*
 * Declares an empty class with no declared properties, methods or constructor parameters.
 */
package com.lanvolor.wuka.module.home.entity

class UserInfoEntity
