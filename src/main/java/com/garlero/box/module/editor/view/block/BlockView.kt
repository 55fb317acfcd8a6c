/*
 * Groups four BlockItemView rows (mnemonic words, address, public key, private key) to edit or
 * show a BlockchainBean. init enables or disables all four fields from the blockview_editor
 * attribute, and the isEditorStatus setter passes the mode on to each row. setData stores the bean
 * and fills the rows. getData writes the trimmed row text back into that same stored instance, or
 * into a new one when none was set.
 */
package com.garlero.box.module.editor.view.block

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.garlero.box.common.bean.BlockchainBean
import com.garlero.box.common.callback.IEditorDataCallback
import com.garlero.box.module.editor.R

class BlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), IEditorDataCallback<BlockchainBean> {

    /**
     * Kept so that getData updates the bean passed to setData in place and leaves any of its other
     * fields unchanged.
     */
    private var blockchainBean: BlockchainBean? = null

    /**
     * Set this before setData, because each row checks it only when setEtString runs.
     */
    var isEditorStatus = true
        set(value) {
            field = value

            findViewById<BlockItemView>(R.id.biv_mnemonic_words).isEditorStatus = value
            findViewById<BlockItemView>(R.id.biv_address).isEditorStatus = value
            findViewById<BlockItemView>(R.id.biv_key_public).isEditorStatus = value
            findViewById<BlockItemView>(R.id.biv_key_private).isEditorStatus = value
        }


    init {
        LayoutInflater.from(context).inflate(R.layout.editor_view_blockview, this, true)

        val ta = context.obtainStyledAttributes(attrs, R.styleable.BlockView)
        try {
            val editor = ta.getBoolean(R.styleable.BlockView_blockview_editor, false)
            findViewById<BlockItemView>(R.id.biv_mnemonic_words).setEtEnable(editor)
            findViewById<BlockItemView>(R.id.biv_address).setEtEnable(editor)
            findViewById<BlockItemView>(R.id.biv_key_public).setEtEnable(editor)
            findViewById<BlockItemView>(R.id.biv_key_private).setEtEnable(editor)
        } finally {
            ta.recycle()
        }
    }

    override fun setData(data: BlockchainBean?) {
        blockchainBean = data

        findViewById<BlockItemView>(R.id.biv_mnemonic_words).setEtString(data?.mnemonicWords)
        findViewById<BlockItemView>(R.id.biv_address).setEtString(data?.address)
        findViewById<BlockItemView>(R.id.biv_key_public).setEtString(data?.keyPublic)
        findViewById<BlockItemView>(R.id.biv_key_private).setEtString(data?.keyPrivate)
    }

    override fun getData(): BlockchainBean {
        // Example: setData(null) stores null, so the first getData creates an empty
        // BlockchainBean, fills its four fields and keeps it for later calls.
        if (blockchainBean == null)
            blockchainBean = BlockchainBean()
        blockchainBean?.apply {
            mnemonicWords = findViewById<BlockItemView>(R.id.biv_mnemonic_words).getEtString()
            address = findViewById<BlockItemView>(R.id.biv_address).getEtString()
            keyPublic = findViewById<BlockItemView>(R.id.biv_key_public).getEtString()
            keyPrivate = findViewById<BlockItemView>(R.id.biv_key_private).getEtString()
        }
        return blockchainBean!!
    }
}
