/*
 * Wraps QMUI's default skin manager: install registers three styles under ids 1 to 3, and
 * changeSkin and getCurrentSkin act through the context saved by init.
 */
package com.garlero.box.common.res;

import android.content.Context;

import com.garlero.box.common.R;
import com.qmuiteam.qmui.skin.QMUISkinManager;

/**
 * <pre>
 *     desc   : QMUI 主题切换
 * </pre>
 */
public class QDSkinManager {

    /**
     * Set only by init, so init must run before changeSkin or getCurrentSkin, which pass this
     * context to QMUISkinManager.
     */
    public static Context context;

    public static final int SKIN_1 = 1;
    public static final int SKIN_2 = 2;
    public static final int SKIN_3 = 3;

    public static void init(Context ctx) {
        context = ctx;
    }

    /**
     * Uses its own context parameter, not the stored field, so it can run before init.
     */
    public static void install(Context context) {
        QMUISkinManager qmuiSkinManager = QMUISkinManager.defaultInstance(context);

        qmuiSkinManager.addSkin(QDSkinManager.SKIN_1, R.style.common_skin_1);
        qmuiSkinManager.addSkin(QDSkinManager.SKIN_2, R.style.common_skin_2);
        qmuiSkinManager.addSkin(QDSkinManager.SKIN_3, R.style.common_skin_3);
    }

    /**
     * 修改主题
     *
     * @param skinName 主题类型
     */
    public static void changeSkin(int skinName) {
        QMUISkinManager.defaultInstance(context).changeSkin(skinName);
    }

    /**
     * 获取当前主题标识
     *
     * @return int 主题类型
     */
    public static int getCurrentSkin() {
        QMUISkinManager skinManager = QMUISkinManager.defaultInstance(context);
        return skinManager.getCurrentSkin();
    }

}
