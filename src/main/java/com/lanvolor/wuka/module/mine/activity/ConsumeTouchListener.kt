package com.lanvolor.wuka.module.mine.activity

import android.view.MotionEvent
import android.view.View

/**
 * Consumes every touch event so the touched view does not react.
 */
object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent) = true
}
