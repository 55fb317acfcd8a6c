// Stand-in for LoadSir (com.kingja.loadsir, not served): registers a view so that state pages can
// be shown in its place.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

public class LoadSir {

    private static final LoadSir DEFAULT = new LoadSir();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    /** Swaps target for a container holding it; the returned service switches what the container shows. */
    public <T> LoadService<T> register(View target, Callback.OnReloadListener listener) {
        return new LoadService<>(target, listener);
    }
}
