// Stand-in for ARouter's IRouteRoot: the groups of one module, keyed by group name.
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
