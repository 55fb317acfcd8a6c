// Stand-in for ARouter's launcher (arouter-api calls the old support library and finds its route
// classes by scanning the APK's dex files). Here the route classes the project holds in
// com.alibaba.android.arouter.routes are loaded by name from the class path.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {

    private static final String TAG = "ARouter";
    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";
    /** The modules whose ARouter$$Root$$module_* / ARouter$$Providers$$module_* the project holds. */
    private static final String[] MODULES = {"editor", "extends", "home", "login", "main", "settings", "upload", "vip"};
    private static final ARouter INSTANCE = new ARouter();

    private static Context context;
    private static final Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
    private static final Map<String, RouteMeta> routes = new HashMap<>();
    private static final Map<String, RouteMeta> providerMetas = new HashMap<>();
    private static final Map<Class<?>, IProvider> providers = new HashMap<>();

    private ARouter() {
    }

    public static synchronized void init(Application application) {
        context = application;
        for (String module : MODULES) {
            Object root = newInstance(ROUTES + "Root$$module_" + module);
            if (root != null) ((IRouteRoot) root).loadInto(groups);
            Object group = newInstance(ROUTES + "Providers$$module_" + module);
            if (group != null) ((IProviderGroup) group).loadInto(providerMetas);
        }
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Fills the target's fields through its X$$ARouter$$Autowired class, if it has one. */
    public void inject(Object target) {
        Object syringe = newInstance(target.getClass().getName() + "$$ARouter$$Autowired");
        if (syringe != null) ((ISyringe) syringe).inject(target);
    }

    public Postcard build(String path) {
        if (path == null || !path.startsWith("/") || path.indexOf('/', 1) < 0) {
            throw new IllegalArgumentException("ARouter::Bad path: " + path);
        }
        return new Postcard(path, path.substring(1, path.indexOf('/', 1)));
    }

    /** The provider implementing service, created and initialised on first use; null when none is registered. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T navigation(Class<? extends T> service) {
        IProvider provider = providers.get(service);
        if (provider == null) {
            for (RouteMeta meta : providerMetas.values()) {
                if (service.isAssignableFrom(meta.getDestination())) {
                    provider = (IProvider) newInstance(meta.getDestination());
                    provider.init(context);
                    providers.put(service, provider);
                    break;
                }
            }
        }
        return (T) provider;
    }

    /** Starts the route's activity (returning null) or returns a new instance of its fragment. */
    public Object navigation(Context from, Postcard postcard) {
        RouteMeta meta = find(postcard);
        if (meta == null) {
            Log.w(TAG, "There is no route matched the path [" + postcard.getPath() + "]");
            return null;
        }
        if (meta.getType() == RouteType.FRAGMENT) {
            Object fragment = newInstance(meta.getDestination());
            if (fragment instanceof androidx.fragment.app.Fragment) {
                ((androidx.fragment.app.Fragment) fragment).setArguments(postcard.getExtras());
            }
            return fragment;
        }
        // Unlike ARouter, which hands back the provider instance for a provider route, any route
        // type other than activity or fragment gives null here.
        if (meta.getType() != RouteType.ACTIVITY) {
            return null;
        }
        final Context ctx = from != null ? from : context;
        final Intent intent = new Intent(ctx, meta.getDestination());
        intent.putExtras(postcard.getExtras());
        intent.addFlags(postcard.getFlags());
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Unlike ARouter, which passes activity navigation through its interceptors unless the
        // green channel is set, no interceptors run before the activity is started here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ctx.startActivity(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> ctx.startActivity(intent));
        }
        return null;
    }

    private static synchronized RouteMeta find(Postcard postcard) {
        if (context == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        RouteMeta meta = routes.get(postcard.getPath());
        if (meta == null) {
            Class<? extends IRouteGroup> group = groups.remove(postcard.getGroup());
            if (group != null) {
                ((IRouteGroup) newInstance(group)).loadInto(routes);
                meta = routes.get(postcard.getPath());
            }
        }
        return meta;
    }

    private static Object newInstance(String className) {
        try {
            return newInstance(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object newInstance(Class<?> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter::cannot create " + cls.getName(), e);
        }
    }
}
