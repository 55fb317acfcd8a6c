/*
 * Dialog fragment that shows an optional title and content and closes from a cancel icon.
 * getInstance passes both texts to the private constructor. onViewCreated writes each non-null
 * text into the inflated layout; a null one keeps the layout's own text.
 */
package com.garlero.box.module.prompt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.garlero.box.common.res.base.BaseFullDialogFragment
import com.garlero.box.module.vip.R
import com.qmuiteam.qmui.kotlin.onClick

class VIPPromptDialogFragment private constructor(
  val title: String?,
  val content: String?
) :
    BaseFullDialogFragment() {
  /**
   * With no arguments both texts are null, so the layout's default title and content show.
   */
  constructor() : this(null, null)

  companion object {
    fun getInstance(
      title: String? = null, content: String? = null
    ): AppCompatDialogFragment = VIPPromptDialogFragment(title, content)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.vip_dialog_prompt, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    title?.let { this.view!!.findViewById<AppCompatTextView>(R.id.tv_title).text = it }
    content?.let { this.view!!.findViewById<AppCompatTextView>(R.id.tv_content).text = it }
  }

  /**
   * Adds the cancel icon's dismiss handler after the base class's click setup.
   */
  override fun initClick(view: View) {
    super.initClick(view)
    this.view!!.findViewById<AppCompatImageView>(R.id.iv_cancel).onClick {
      dismiss()
    }
  }

}
