/*
 * A message dialog with a message and two buttons, set up through its nested Builder: callers
 * chain the setters, call build with a Context, then show the dialog. The dialog keeps a reference
 * to that same Builder and reads its fields only when onCreate inflates the layout, so the text
 * and callbacks shown are whatever the Builder holds at first show.
 */
package com.sh.gamesdk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.sh.gamesdk.R

/**
 * The constructor is private, so build is the only way to create the dialog.
 */
class GameMessageDialog private constructor(context: Context, val builder: Builder) :
    Dialog(context, R.style.GameDialogMessage) {

    private lateinit var tvMessage: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var vLine: View
    private lateinit var vLine2: View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mView = LayoutInflater.from(getContext()).inflate(R.layout.game_dialog_message, null)
        setContentView(mView)

        //设置页面
        tvMessage = mView.findViewById<TextView>(R.id.tv_message)!!
        tvCancel = mView.findViewById<TextView>(R.id.tv_cancel)!!
        tvConfirm = mView.findViewById<TextView>(R.id.tv_confirm)!!
        vLine = mView.findViewById<View>(R.id.v_line_one)!!
        vLine2 = mView.findViewById<View>(R.id.v_line_two)!!
        // A null message shows as empty text rather than the literal null.
        tvMessage.text = builder.message ?: ""
        if (tvCancel.text.isNullOrBlank()) {
            vLine2.visibility = View.GONE
            tvCancel.visibility = View.GONE
        } else {
            tvCancel.text = builder.cancelText ?: ""
        }
        tvConfirm.text = builder.confirmText ?: ""

        //给按钮添加点击回调
        tvCancel.setOnClickListener { builder.onCancel?.invoke(this) }
        tvConfirm.setOnClickListener { builder.onConfirm?.invoke(this) }
    }

    /**
     * Every setter returns the same Builder for chaining, and the properties stay readable but can
     * only be changed through those setters.
     */
    class Builder() {
        var message: String? = null
            private set

        var cancelText: String? = null
            private set

        var confirmText: String? = null
            private set

        var onCancel: ((dialog: Dialog) -> Unit)? = null
            private set

        var onConfirm: ((dialog: Dialog) -> Unit)? = null
            private set

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setCancelText(cancelText: String?): Builder {
            this.cancelText = cancelText
            return this
        }

        fun setConfirmText(confirmText: String?): Builder {
            this.confirmText = confirmText
            return this
        }

        fun setOnCancel(block: ((dialog: Dialog) -> Unit)?): Builder {
            this.onCancel = block
            return this
        }

        fun setOnConfirm(block: ((dialog: Dialog) -> Unit)?): Builder {
            this.onConfirm = block
            return this
        }

        fun build(context: Context): GameMessageDialog {
            return GameMessageDialog(context, this)
        }
    }
}
