package com.lanvolor.wuka.module.home.entity

/**
 * One past search word of the user or device.
 */
data class HistorySearchBean(var historyName: String? = null)
