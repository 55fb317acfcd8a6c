package com.garlero.box.common.config;

import android.app.Application;

import com.garlero.box.common.base.IModuleInit;

/**
 * Loads each module's init class named in ModuleLifecycleReflexs, in that order, and passes over
 * the names that are not in this build.
 */
public class ModuleLifecycleConfig {

    private static final ModuleLifecycleConfig INSTANCE = new ModuleLifecycleConfig();

    public static ModuleLifecycleConfig getInstance() {
        return INSTANCE;
    }

    public void initModuleAhead(Application application) {
        for (IModuleInit init : modules()) init.onInitAhead(application);
    }

    public void initModuleLow(Application application) {
        for (IModuleInit init : modules()) init.onInitLow(application);
    }

    private java.util.List<IModuleInit> modules() {
        java.util.List<IModuleInit> list = new java.util.ArrayList<>();
        for (String name : ModuleLifecycleReflexs.initModuleNames) {
            try {
                list.add((IModuleInit) Class.forName(name).newInstance());
            } catch (ClassNotFoundException e) {
                // that module is not part of this build
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(name, e);
            }
        }
        return list;
    }
}
