/*
 * Wraps QMUI swipe buttons. ActionBuilder passes each setting straight to a QMUI builder, and
 * build records every new wrapper in a shared weak map keyed by its QMUI action. of uses that map
 * to turn the QMUI action reported on a click back into the wrapper that callers hold.
 */
package com.garlero.box.common.res.packex.swipe

import android.content.Context
import android.graphics.drawable.Drawable
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * 侧滑按钮：QMUISwipeAction 的包装，由 ActionBuilder 建造；同一个 builder 可连续 build 多个按钮
 */
class MyQMUISwipeAction private constructor(val action: QMUISwipeAction) {

    class ActionBuilder {
        private val builder = QMUISwipeAction.ActionBuilder()
        private var context: Context? = null

        /** 建造按钮所在的界面 */
        fun context(context: Context) = apply { this.context = context }
        fun text(text: String) = apply { builder.text(text) }
        fun textSize(textSize: Int) = apply { builder.textSize(textSize) }
        fun textColor(color: Int) = apply { builder.textColor(color) }
        fun iconTextGap(gap: Int) = apply { builder.iconTextGap(gap) }
        fun backgroundColor(color: Int) = apply { builder.backgroundColor(color) }
        fun icon(icon: Drawable?) = apply { builder.icon(icon) }

        /** 图标与文字的排列：QMUISwipeAction.ActionBuilder.HORIZONTAL / VERTICAL */
        fun orientation(orientation: Int) = apply { builder.orientation(orientation) }

        /** 为 true 时文字画在图标之前 */
        fun reverseDrawOrder(reverse: Boolean) = apply { builder.reverseDrawOrder(reverse) }

        /**
         * Registration is what lets of() find this wrapper later; a QMUISwipeAction made elsewhere
         * has no entry.
         */
        fun build(): MyQMUISwipeAction =
            MyQMUISwipeAction(builder.build()).also { built[it.action] = WeakReference(it) }
    }

    companion object {
        /**
         * The key is weak and the value is a WeakReference, so an entry keeps neither the QMUI
         * action nor its wrapper alive.
         */
        private val built = WeakHashMap<QMUISwipeAction, WeakReference<MyQMUISwipeAction>>()

        /**
         * Null gives null, and an action that was never built gives null; a built action whose
         * wrapper was collected gets a new wrapper, which replaces the dead entry.
         */
        internal fun of(action: QMUISwipeAction?): MyQMUISwipeAction? = action?.let { a ->
            built[a]?.let { ref -> ref.get() ?: MyQMUISwipeAction(a).also { built[a] = WeakReference(it) } }
        }
    }
}
