// Stand-in for LoadSir's Callback (com.kingja.loadsir, not served): one state page (loading, empty,
// error) shown by LoadService in place of the content.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout of this page. */
    protected abstract int onCreateView();

    /** True when the page handles a click itself, so no reload is asked for. */
    public boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public void onViewCreate(Context context, View view) {
    }

    /** The page has been taken off the screen. */
    public void onDetach() {
    }

    /** Inflates the page into parent's context and wires its click to the reload listener. */
    public View inflate(final Context context, ViewGroup parent, final OnReloadListener listener) {
        final View view = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        view.setOnClickListener(v -> {
            if (!onReloadEvent(context, view) && listener != null) {
                listener.onReload(v);
            }
        });
        onViewCreate(context, view);
        return view;
    }
}
