/*
 * An overlay menu that shows MenuBean entries in a four-column grid and runs an entry's block when
 * it is tapped. setData replaces the list that the adapter shares. show() and hide() fade alpha
 * over 200 ms, and a tap on the background runs the caller's block and then hides the view.
 */
package com.garlero.box.module.main.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlero.box.common.model.interceptVIP
import com.garlero.box.module.main.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class AddBlurrView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundLinearLayout(context, attrs, defStyleAttr) {
    /**
     * This instance is handed to the adapter, so it is changed in place rather than reassigned.
     */
    private var menuList = mutableListOf<MenuBean>()
    private val adapter: MenuAdapter

    private val duration: Long = 200

    init {
        LayoutInflater.from(context).inflate(R.layout.main_view_addblurrview, this, true)

        val rvMenu = findViewById<RecyclerView>(R.id.rv_menu)
        adapter = MenuAdapter(menuList)
        rvMenu.layoutManager = GridLayoutManager(context, 4)
        rvMenu.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (interceptVIP(context)) return@setOnItemClickListener
            menuList[position].block.invoke()
        }

        // Starts transparent so that show() fades in from zero.
        alpha = 0f
    }

    fun setData(data: List<MenuBean>) {
        menuList.clear()
        menuList.addAll(data)
        adapter.notifyDataSetChanged()
    }

    fun show() {
        visibility = VISIBLE
        animate().alpha(1f).setDuration(duration).setListener(object : AnimatorListenerAdapter() {

        })
    }

    fun hide() {
        animate().alpha(0f).setDuration(duration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // GONE is set only once the fade ends, so isShowing() still returns true during
                // the fade-out.
                visibility = GONE
            }
        })
    }

    fun isShowing(): Boolean {
        return visibility == VISIBLE
    }

    fun setOnEmptyClick(block: AddBlurrView.() -> Unit) {
        findViewById<View>(R.id.view_bg).onClick {
            // The caller's block runs with this view as receiver, before hide() starts.
            block.invoke(this)
            hide()
        }
    }

}
