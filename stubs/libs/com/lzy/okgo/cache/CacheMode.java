// Stand-in for OkGo's CacheMode (com.lzy.okgo, not served): the one mode the app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
