/*
 * Binds MessageView to the base presenter and adds no methods of its own.
 */
package com.lanvolor.wuka.module.mine.presenter

import com.lanvolor.wuka.module.mine.view.MessageView
import com.charm.aspectmvp.presenter.BaseMvpPresenter

class MessagePresenter : BaseMvpPresenter<MessageView>() {

}
