// Stand-in for LoadSir's LoadService (com.kingja.loadsir, not served): a container put where the
// registered view was, showing either that view or one state page created from its class.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

public class LoadService<T> {

    private final FrameLayout container;
    private final View content;
    private final Callback.OnReloadListener listener;
    private Callback current;
    private View currentView;

    LoadService(View target, Callback.OnReloadListener listener) {
        this.content = target;
        this.listener = listener;
        container = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(container, index, params);
        }
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getLoadLayout() {
        return container;
    }

    /** Shows the page of the given class over the hidden content. */
    public void showCallback(Class<? extends Callback> cls) {
        if (current != null && current.getClass() == cls) {
            return;
        }
        Callback callback;
        try {
            // Each switch builds and inflates a fresh page by reflection; LoadSir instead reuses
            // callbacks added to its builder and rejects a class not added.
            callback = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
        detach();
        currentView = callback.inflate(container.getContext(), container, listener);
        current = callback;
        content.setVisibility(View.INVISIBLE);
        container.addView(currentView);
    }

    /** Shows the registered content again. */
    public void showSuccess() {
        detach();
        content.setVisibility(View.VISIBLE);
    }

    private void detach() {
        if (current != null) {
            container.removeView(currentView);
            current.onDetach();
            current = null;
            currentView = null;
        }
    }
}
