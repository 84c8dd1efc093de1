/*
 * Carries one flag, isRefresh, which is false until a holder sets it.
 */
package com.lanvolor.wuka.module.mine.entity

class UpdateCompanyInfo {
    var isRefresh = false
}
