package com.lanvolor.wuka.module.home.entity

/**
 * 首页列表
 *
 */
class HomeListEntity {
}
