/*
 * Builds two styled dialogs from layouts: a centered notice with a single close button, and a
 * bottom-anchored photo chooser that reports the tapped row through OperateListener. Both inflate
 * the view, show the dialog, wire the buttons, then size the window to wrap its content with the
 * chosen gravity.
 */
package com.lanvolor.wuka.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.order.view.OperateListener

class DialogUtils {
    companion object {
        fun showDialog(context: Context, title: String) {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_show, null)
            val dialog = Dialog(context, R.style.dialog)
            dialog.setContentView(view)
            dialog.show()
            // Touching outside does not close this notice; only the continue button does.
            dialog.setCanceledOnTouchOutside(false)

            val tvContinue = view.findViewById<TextView>(R.id.tv_continue)
            val tvTitle = view.findViewById<TextView>(R.id.tv_show)

            // An empty title keeps whatever text the layout already shows.
            if (title.length > 0) {
                tvTitle.text = title
            }

            tvContinue.setOnClickListener {
                dialog.dismiss()
            }

            val window = dialog.window
            // The edited params are assigned back to window.attributes so the window applies the
            // new size and gravity.
            val params = window.attributes
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            window.attributes = params
        }

        fun choosePhotoDialog(context: Context, listener: OperateListener) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_choose_photo, null)
            val dialog = Dialog(context, R.style.dialog)
            dialog.setContentView(view)
            dialog.show()
            // Touching outside closes the chooser without calling the listener, just like the
            // cancel button.
            dialog.setCanceledOnTouchOutside(true)

            val tvPhoto = view.findViewById<TextView>(R.id.tv_photo)
            val tvPicture = view.findViewById<TextView>(R.id.tv_picture)
            val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)

            tvPhoto.setOnClickListener {
                // The listener runs before dismiss, with 1 for the tv_photo row and 2 for the
                // tv_picture row, so callers switch on these codes.
                listener.operate(1)
                dialog.dismiss()
            }

            tvPicture.setOnClickListener {
                listener.operate(2)
                dialog.dismiss()
            }

            tvCancel.setOnClickListener {
                dialog.dismiss()
            }

            val window = dialog.window
            val params = window.attributes
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            window.attributes = params
        }
    }
}
