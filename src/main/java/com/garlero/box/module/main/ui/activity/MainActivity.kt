/*
 * Hosts the main screen: a two-page ViewPager2 switched only through the bottom tab views, a
 * pop-up menu that opens editor routes or file pickers, and dialogs driven by two presenters.
 * Setup binds DBChain to the stored dbchainKey, or finishes the screen when no key is stored, then
 * wires the pager, the tabs and the menu. Files picked from the menu come back through
 * onActivityResult, which turns them into JSON and passes them to the upload route. MainPresenter
 * reports upgrades and inheritance offers through the view callbacks. The buttons of the
 * inheritance dialog pass the bean to ReceivePresenter, whose results come back as success toasts.
 */
package com.garlero.box.module.main.ui.activity

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.MotionEvent

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.launcher.ARouter
import com.jalnovo.base.base.ActivityLifecycleHelp
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.TableIconView
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.model.REQUEST_SELECT_AUDIO
import com.garlero.box.common.model.REQUEST_SELECT_DOCUMENT
import com.garlero.box.common.model.REQUEST_SELECT_IMAGE
import com.garlero.box.common.model.REQUEST_SELECT_OTHER
import com.garlero.box.common.model.REQUEST_SELECT_VIDEO
import com.garlero.box.common.model.getFileDataByActivityResult
import com.garlero.box.common.model.getFileTypeByRequestCode
import com.garlero.box.common.model.selectFileTypeByRequestCode
import com.garlero.box.common.model.sellableTableBeanIsInit
import com.garlero.box.common.moduleable.MainModuleable
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.toastDefaultSuccess
import com.garlero.box.common.util.toastStaring
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.module.exten.mvp.receive.ReceiveContract
import com.garlero.box.module.exten.mvp.receive.ReceivePresenter
import com.garlero.box.module.exten.ui.ReceivePromptDialogFragment
import com.garlero.box.module.main.R
import com.garlero.box.module.main.ui.mvp.MainContract
import com.garlero.box.module.main.ui.mvp.MainPresenter
import com.garlero.box.module.main.ui.view.MenuBean
import com.garlero.box.module.main.ui.view.UpgradeView
import com.garlero.dbchain.DBChain
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.onClick

import kotlinx.android.synthetic.main.main_activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : BaseMvpActivity<MainPresenter>, MainContract.View, ReceiveContract.View, UpgradeView.OnVisibleChangeListener {
    /**
     * A second presenter beside the base-class one, built with the activity and attached in
     * initContentView; it handles accepting and declining inheritance offers.
     */
    private val mReceivePresenter = ReceivePresenter()
    /**
     * Tab views kept in pager order; the page callback and selectTab treat a view's index in this
     * list as its page position.
     */
    private val tableIconViewList = ArrayList<TableIconView>()
    /**
     * Time of the last back press in milliseconds; starting at 0 means the first press is always
     * far outside the 3-second window.
     */
    private var lastBackTime = 0L

    private lateinit var viewpagerAdapter: AdapterFragmentPager
    /**
     * Position of the page on screen; both the page callback and selectTab update it, and it
     * starts at 0 to match the pager's first page.
     */
    private var currentIndex: Int = 0

    @LayoutRes
    private var layoutId = R.layout.main_activity_main

    /**
     * JvmOverloads produces the no-argument constructor the framework needs to create the
     * activity; any other layout passed in must still hold every view id used through the
     * synthetic imports.
     */
    @JvmOverloads constructor(@LayoutRes layoutId: Int = R.layout.main_activity_main) : super() {
        this.layoutId = layoutId
    }

    override fun getLayoutId(): Int = layoutId

    override fun createPresenter(): MainPresenter = MainPresenter()

    override fun getNavigationBarColor(): Int {
        return R.color.common_main_navigationbar
    }

    override fun initContentView() {
        // Attached before the rest of setup so the receive presenter already has its view when the
        // base class continues.
        mReceivePresenter.attachView(this)
        super.initContentView()

        // Swiping is off, so pages change only through the tabs, selectTab or onNewIntent.
        view_pager.setUserInputEnabled(false)
        val dbchainKey = Login.dbchainKey
        // finish() does not end this method, so the rest of the setup below still runs for this
        // call.
        if (dbchainKey == null) {
            finish()
        } else {
            DBChain.withDBChainKey(dbchainKey)
        }

        // The operation view and navigation view are stored in MainModuleable, so code outside
        // this activity can reach them.
        view_operaction.setHideView(view_operaction.getRemoveView())
        MainModuleable.operationView = view_operaction
        MainModuleable.navigazioneView = view_navigazione

        // The order here must match the pager pages: index 0 is PAGE_HOME and index 1 is
        // PAGE_SETTINGS. Both the page callback and selectTab map tab index to page index.
        tableIconViewList.add(btn_file)
        tableIconViewList.add(btn_my)

        viewpagerAdapter = AdapterFragmentPager(this)
        view_pager.adapter = viewpagerAdapter
        // Also fires for setCurrentItem calls; for position 1, btn_my is marked selected and
        // btn_file is cleared.
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentIndex = position
                tableIconViewList.forEachIndexed { index, tableIconView ->
                    tableIconView.likedStateChanged(position == index)
                }
            }
        })

        initBlurryView()
    }

    override fun onRestart() {
        super.onRestart()
        // When the screen comes back from the stopped state and the stored key is gone, the screen
        // closes.
        val dbchainKey = Login.dbchainKey
        if (dbchainKey == null) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent returns to the first tab and runs presenter init again; selectTab does
        // nothing if tab 0 is already shown.
        if (tableIconViewList.size > 0) {
            selectTab(tableIconViewList[0])
        }
        mPresenter.init()
    }

    override fun initNetworkData() {
        super.initNetworkData()
        mPresenter.init()
    }

    private fun initBlurryView() {
        // Eight entries: the first three open editor routes, and the other five start a file
        // picker with a request code that onActivityResult later maps back to a file type.
        val menuBeanList = ArrayList<MenuBean>()
        menuBeanList.add(MenuBean(R.drawable.main_publish_password, getString(com.garlero.box.common.res.R.string.common_structure_login)) {
            startActivityFromKtx("/editor/password")
        })
        menuBeanList.add(MenuBean(R.drawable.main_publish_bankcard, getString(com.garlero.box.common.res.R.string.common_bankcard)) {
            startActivityFromKtx("/editor/bankcard")
        })
        menuBeanList.add(MenuBean(R.drawable.main_publish_block, getString(com.garlero.box.common.res.R.string.common_block)) {
            startActivityFromKtx("/editor/blockchain")
        })
        menuBeanList.add(MenuBean(R.drawable.main_publish_img, getString(com.garlero.box.common.res.R.string.common_img)) {
            selectFileTypeByRequestCode(this, REQUEST_SELECT_IMAGE)
        })
        menuBeanList.add(MenuBean(R.drawable.main_publish_video, getString(com.garlero.box.common.res.R.string.common_video)) {
            selectFileTypeByRequestCode(this, REQUEST_SELECT_VIDEO)
        })
        menuBeanList.add(MenuBean(R.drawable.main_publish_document, getString(com.garlero.box.common.res.R.string.common_document)) {
            selectFileTypeByRequestCode(this, REQUEST_SELECT_DOCUMENT)
        })
        menuBeanList.add(MenuBean(R.drawable.main_publish_audio, getString(com.garlero.box.common.res.R.string.common_audio)) {
            selectFileTypeByRequestCode(this, REQUEST_SELECT_AUDIO)
        })
        menuBeanList.add(MenuBean(R.drawable.main_publish_other, getString(com.garlero.box.common.res.R.string.common_other)) {
            selectFileTypeByRequestCode(this, REQUEST_SELECT_OTHER)
        })
        add_blurr_view.setData(menuBeanList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // No result data means nothing was picked, so no upload screen opens; a null fileData is
        // skipped the same way.
        if (data == null) return
        val fileFlag = getFileTypeByRequestCode(requestCode)
        val fileData = getFileDataByActivityResult(this, requestCode, data)
        fileData?.let {
            startActivityDataFromKtx(
                "/upload/defail",
                hashMapOf(
                    "upload_detail_file_list" to JsonParseProxy.toJsonString(it),
                    "upload_detail_file_type_flag" to fileFlag
                )
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Closes the menu whenever the screen stops, so it is not left open on return.
        add_blurr_view.hide()
    }

    override fun onBackPressed() {
        // Back first closes an open menu; that press does not count toward exiting.
        if (add_blurr_view.isShowing()) {
            add_blurr_view.hide()
        } else {
            val curTime = System.currentTimeMillis()
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 12500 ms
            // gives 2500 < 3000, so the screen finishes and the app exits. Each press outside the
            // menu stores its own time, so a slow second press starts a new window.
            if (curTime - lastBackTime < 3 * 1000) {
                super.onBackPressed()
                ActivityLifecycleHelp.exitApp()
            } else {
                toast("再按一下退出以钛箱")
            }
            lastBackTime = curTime
        }
    }

    override fun initClick() {
        super.initClick()
        tableIconViewList.forEach { selfView ->
            selfView.onClick {
                selectTab(selfView)
            }
        }

        iv_add.onClick {
            add_blurr_view.show()
        }

        add_blurr_view.setOnEmptyClick {
            hide()
        }
    }

    private fun selectTab(selfView: TableIconView) {
        // Tapping the tab already on screen does nothing; otherwise the loop marks only the tapped
        // view and moves the pager to its index with animation.
        if (currentIndex == tableIconViewList.indexOf(selfView)) return
        tableIconViewList.forEachIndexed { i, view ->
            if (view == selfView) {
                view.likedStateChanged(true)
                view_pager.setCurrentItem(i, true)
                currentIndex = i
            } else {
                view.likedStateChanged(false)
            }
        }
    }

    override fun showInheritDialog(inheritBean: InheritBean) {
        val fromAddress = inheritBean.from_address
        val name = inheritBean.name
        // The title is filled with from_address and name, then each gets the main color. indexOf
        // finds the first match, and the span end is start plus length: an address at index 5 with
        // 42 characters is colored from 5 up to 47, with the end exclusive.
        val source = String.format(getString(com.garlero.box.common.res.R.string.common_receive_extends_title), fromAddress, name)
        val fromAddressIndex = source.indexOf(fromAddress)
        val fromAddressLenght = fromAddressIndex + fromAddress.length

        val spannableTitle = SpannableStringBuilder(source)
        spannableTitle.setSpan(ForegroundColorSpan(getColor(com.garlero.box.common.res.R.color.common_main)), fromAddressIndex, fromAddressLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val nameIndex = source.indexOf(name)
        val nameLenght = nameIndex + name.length
        spannableTitle.setSpan(ForegroundColorSpan(getColor(com.garlero.box.common.res.R.color.common_main)), nameIndex, nameLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val memo = getString(com.garlero.box.common.res.R.string.common_receive_extends_remark, inheritBean.memo)
        // The callbacks are decline, accept and view-list, in that order; each one closes the
        // dialog before it acts, and the third sends the whole bean to the receive list route as
        // JSON.
        ReceivePromptDialogFragment.getInstance(
            spannableTitle,
            memo,
            { fragment ->
                fragment.dismiss()
                mReceivePresenter.decline(inheritBean)
            },
            { fragment ->
                fragment.dismiss()
                mReceivePresenter.accept(inheritBean)
            },
            { fragment ->
                fragment.dismiss()
                startActivityDataFromKtx(
                    "/Extends/list/receive",
                    "extends_extends_list_receive",
                    JsonParseProxy.toJsonString(inheritBean)
                )
            })
            .show(supportFragmentManager, "dialog_prompt_receive")
    }

    override fun upgrade(versionName: String) {
        // The listener is set before showing so onHide runs when the upgrade view closes.
        upgradeView.listener = this
        upgradeView.show(versionName)
    }

    override fun mandatoryUpgrade(versionName: String) {
        upgradeView.listener = this
        // The false argument is the only difference from upgrade.
        upgradeView.show(versionName, false)
    }

    override fun onHide() {
        // Checking inheritance waits until the upgrade prompt is gone, so the two dialogs do not
        // overlap. It runs on the IO dispatcher in GlobalScope, which is not bound to this
        // activity's lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            mPresenter.checkInherit()
        }
    }

    override fun declineSuccess(inheritBean: InheritBean) {
        toastDefaultSuccess()
    }

    /**
     * The list result is ignored on this screen.
     */
    override fun querySuccess(dataList: List<InheritBean>) {
    }

    override fun acceptSuccess(inheritBean: InheritBean) {
        toastDefaultSuccess()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 没有初始化成功 禁止点击
        if (!sellableTableBeanIsInit) {
            // Only ACTION_UP is consumed while setup is not done. Down and move events still reach
            // the views, but a tap never completes, and each release shows a toast.
            if (ev != null && ev.action == MotionEvent.ACTION_UP) {
                toastStaring()
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Builds both pages once, in init, through ARouter paths; the page count is the number of
     * fragments stored, which is 2.
     */
    class AdapterFragmentPager(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        private val fragments = SparseArray<Fragment>()

        companion object {
            const val PAGE_HOME = 0
            const val PAGE_SETTINGS = 1
        }

        init {
            fragments.put(PAGE_HOME, ARouter.getInstance().build("/home/home").navigation() as Fragment)
            fragments.put(PAGE_SETTINGS, ARouter.getInstance().build("/settings/settings").navigation() as Fragment)
        }

        /**
         * Returns the fragment built in init instead of creating a new one, so each position
         * always gets the same instance.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]

        override fun getItemCount(): Int = fragments.size()
    }
}
