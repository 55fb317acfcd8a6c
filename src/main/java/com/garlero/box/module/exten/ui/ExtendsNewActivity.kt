/*
 * Lets the user fill in an inheritance record, send it through the create presenter, and then save
 * chosen storage items through a second presenter. The flow runs in a fixed order: btn_goto fills
 * the record and calls create, createSuccess primes InheritPresenter and opens a storage bottom
 * sheet, the sheet's confirm calls save, and saveSuccess closes the sheet and the screen. As a
 * side path, a camera scan can fill the address field through onActivityResult.
 */
package com.garlero.box.module.exten.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.codeqr.parseQRCode
import com.jalnovo.view.PLEditText
import com.jalnovo.view.TitlebarView
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.fragment.MyScancodeActivity
import com.garlero.box.common.fragment.OnSelectConfirmClick
import com.garlero.box.common.fragment.StorageBottomSheetFragment
import com.garlero.box.common.storage.Login
import com.garlero.box.common.view.DateView
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.module.exten.R
import com.garlero.box.module.exten.bean.CreateBean
import com.garlero.box.module.exten.mvp.create.CreateContract
import com.garlero.box.module.exten.mvp.create.CreatePresenter
import com.garlero.box.module.exten.mvp.inheritlist.InheritPresenter
import com.permissionx.guolindev.PermissionX
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import java.util.Date

class ExtendsNewActivity(private val layoutId:Int = R.layout.exten_activity_extends_new) : BaseMvpActivity<CreatePresenter>(),
    OnSelectConfirmClick,CreateContract.View {
    /**
     * 继承名称，由路由参数 extends_extends_namen_ew 注入
     */
    @JvmField
    var extendsName: String ?= null

    /**
     * This presenter is separate from mPresenter and gets its state only in createSuccess, so its
     * save must follow a successful create.
     */
    private val inheritPresenter = InheritPresenter<ExtendsNewActivity>()

    /**
     * Matched in onActivityResult to tell the scanner's result apart from other results.
     */
    val REQUEST_CODE_SCANCODE = 1

    /**
     * One reused record: each tap of btn_goto overwrites all of its set fields before calling
     * create.
     */
    private val data = Inherit()
    private var bottomFragment: StorageBottomSheetFragment? = null

    override fun getLayoutId(): Int = layoutId

    override fun createPresenter(): CreatePresenter = CreatePresenter()

    override fun initContentView() {
        super.initContentView()
        // Prefills the date field with the current moment.
        findViewById<DateView>(R.id.tv_time).setValue(Date(System.currentTimeMillis()))
    }

    override fun initClick() {
        super.initClick()
        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForIconLeft{
            finish()
        }
        findViewById<QMUIRoundButton>(R.id.btn_goto).onClick {
            // The name falls back to an empty string when the route gave none.
            data.name = extendsName ?:""
            data.state = "0"
            // Needs Login to hold a key; the !! throws if it does not.
            data.from_address = Login.getDbchainKey()!!.address
            data.receive_address = findViewById<PLEditText>(R.id.et_address).text.toString()
            data.receive_nikename = findViewById<AppCompatEditText>(R.id.et_name).text.toString()
            // Stores the picker's time in its toString form, not as a Date.
            data.receive_time = findViewById<DateView>(R.id.tv_time).time.toString()
            data.memo = findViewById<AppCompatEditText>(R.id.et_remark).text.toString()
            mPresenter.create(data)
        }

        findViewById<AppCompatImageView>(R.id.iv_scan_code).onClick {
            // Asks for the camera permission on every tap; the scanner opens only if it is
            // granted, and a denial does nothing.
            PermissionX.init(this@ExtendsNewActivity)
                .permissions(Manifest.permission.CAMERA)
                .request { allGranted: Boolean, grantedList: List<String?>?, deniedList: List<String?>? ->
                    if (allGranted) {
                        startActivityForResult(
                            Intent(this@ExtendsNewActivity, MyScancodeActivity::class.java),
                            REQUEST_CODE_SCANCODE
                        )
                    }
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and other request codes are ignored; a scan result replaces the address
        // text.
        if (requestCode == REQUEST_CODE_SCANCODE && resultCode == Activity.RESULT_OK) {
            findViewById<PLEditText>(R.id.et_address).setText(
                parseQRCode(
                    data
                )
            )
        }
    }

    override fun createSuccess(createBean: CreateBean) {
        // Sets the key, address and table from the create result, and points mViewExt at this
        // screen, before the sheet can trigger save.
        inheritPresenter.apply {
            aesKey = createBean.aesKey
            receiveAddress = createBean.receiveAddress
            inheritableTableBean = createBean.inheritableTableBean
            mViewExt = this@ExtendsNewActivity
        }

        // Kept in a field so saveSuccess can dismiss it later.
        bottomFragment = StorageBottomSheetFragment.getInstance(this.getString(com.garlero.box.common.res.R.string.common_select_extends_document), this)
        bottomFragment!!.show(supportFragmentManager, "bottomfragment_storage")
    }

    override fun querySuccess(dataList: List<CommonStorageMultiItemEntity>) {
        // The qualified super call picks CreateContract.View's implementation among the
        // supertypes.
        super<CreateContract.View>.querySuccess(dataList)
    }

    override fun removeSuccess(dataList: List<CommonStorageMultiItemEntity>) {
        super<CreateContract.View>.removeSuccess(dataList)
    }

    override fun saveSuccess() {
        // Safe call, since the sheet exists only after createSuccess.
        bottomFragment?.dismiss()
        finish()
    }

    override fun onClick(selectList: List<CommonStorageMultiItemEntity>) {
        // Passes the items confirmed in the sheet to the presenter primed in createSuccess.
        inheritPresenter.save(selectList)
    }
}
