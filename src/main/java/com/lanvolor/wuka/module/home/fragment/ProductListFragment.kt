/*
 * Declares ProductListFragment, an empty class with no supertype or members.
 */
package com.lanvolor.wuka.module.home.fragment

class ProductListFragment
