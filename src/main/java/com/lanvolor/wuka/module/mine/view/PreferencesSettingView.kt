/*
 * Callbacks for preference settings: the unlogin-user case, the full preference list, a logged-in
 * member's saved preferences, a toast, and confirmation of personal or enterprise updates.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.PreferenceSettingEntity
import com.charm.aspectmvp.view.BaseMvpView

/**
 * mine
 */
interface PreferencesSettingView : BaseMvpView {
    fun returnUnloginUserPreference()
    fun returnData(responseList: List<PreferenceSettingEntity>)
    fun toastShow(message: String)
    fun returnLoginPreferenceByMemberId(data: List<PreferenceSettingEntity>)
    //个人
    fun returnUpdatePrefPersonal()
    //企业
    fun returnUpdatePrefEnterprise()
}
