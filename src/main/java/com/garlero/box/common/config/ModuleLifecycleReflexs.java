/*
 * Supplies the ordered list of module initializer class names as plain strings.
 */
package com.garlero.box.common.config;

public class ModuleLifecycleReflexs {

    private static final String DEMO_INIT = "com.garlero.box.demo.DemoModuleInit";
    private static final String BASE_INIT = "com.garlero.box.common.base.BaseModuleInit";
    private static final String MAIN_INIT = "com.garlero.box.module.main.MainModuleInit";
    private static final String LOGIN_INIT = "com.garlero.box.module.login.LoginModuleInit";
    private static final String UPLOAD_INIT = "com.garlero.box.module.upload.UploadModuleInit";


    // 各模块初始化类的全限定名，按顺序通过反射加载
    public static String[] initModuleNames = {
            BASE_INIT,
            MAIN_INIT,
            LOGIN_INIT,
            UPLOAD_INIT,
            DEMO_INIT
    };
}
