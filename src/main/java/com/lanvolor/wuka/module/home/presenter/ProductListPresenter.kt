/*
 * Declares ProductListPresenter, which has no members, supertype or behaviour.
 */
package com.lanvolor.wuka.module.home.presenter

public class ProductListPresenter
