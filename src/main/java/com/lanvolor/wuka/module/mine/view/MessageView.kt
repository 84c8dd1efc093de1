package com.lanvolor.wuka.module.mine.view

import com.charm.aspectmvp.view.BaseMvpView

/**
 * mine
 */
interface MessageView : BaseMvpView
