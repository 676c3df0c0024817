/*
 * Memoizes function calls in named Spring caches, keyed only by the list of arguments. Each public
 * overload packs its arguments into a list in order, with an empty list for a Supplier, and passes
 * the function along. getFromCache looks that list up in the chosen cache. On a miss it calls the
 * function through FunctionUtils, stores the result and returns it. On a hit it returns the stored
 * value without calling the function. The local overloads always use the Caffeine manager. The
 * remote overloads use the Redisson manager when that bean exists, otherwise Caffeine.
 */
package com.calnelor.xplat.core.service.cache;

import com.google.common.collect.Lists;
import com.calnelor.xplat.core.api.CacheService;
import com.calnelor.xplat.core.api.function.Function10;
import com.calnelor.xplat.core.api.function.Function3;
import com.calnelor.xplat.core.api.function.Function4;
import com.calnelor.xplat.core.api.function.Function5;
import com.calnelor.xplat.core.api.function.Function6;
import com.calnelor.xplat.core.api.function.Function7;
import com.calnelor.xplat.core.api.function.Function8;
import com.calnelor.xplat.core.api.function.Function9;
import com.calnelor.xplat.core.service.function.FunctionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.interceptor.SimpleKey;
import org.springframework.stereotype.Component;

/**
 * 缓存服务
 *
 */
@Component
public class CacheServiceDefaultImpl implements CacheService {

    /**
     * Wrapped in Optional so that Spring injects Optional.empty() when no bean of this name
     * exists, and the service still starts without the remote cache.
     */
    @Autowired
    @Qualifier("redissonCacheManager")
    private Optional<CacheManager> redissonCacheManager;

    /**
     * A required bean; it serves every local call and every remote call when the Redisson manager
     * is absent.
     */
    @Autowired
    @Qualifier("caffeineCacheManager")
    private CacheManager caffeineCacheManager;

    /**
     * Always backed by the Caffeine manager, whatever other managers are configured.
     */
    private Object getFromLocalCache(String cacheName, Object function, List args) {
        return getFromCache(cacheName, caffeineCacheManager, function, args);
    }

    /**
     * Falls back to the Caffeine manager when no Redisson manager was injected. In that case
     * remote and local calls with the same cache name and arguments read and write the same
     * entries.
     */
    private Object getFromRemoteCache(String cacheName, Object function, List args) {
        return getFromCache(cacheName, redissonCacheManager.orElse(caffeineCacheManager), function, args);
    }

    /**
     * The function object is not part of the key. Two different functions called with equal
     * arguments under one cache name therefore share an entry, and the second gets the first one's
     * result.
     */
    private Object getFromCache(String cacheName, CacheManager cacheManager, Object function, List args) {
        // Only the name is checked; the manager's result for that name is used without a null
        // check.
        Objects.requireNonNull(cacheName, "cache name can not be null!");
        Cache cache = cacheManager.getCache(cacheName);
        // The key wraps the whole argument list as a single element, so equal lists in the same
        // order give the same key. For example, two calls with [7, "a"] hit one entry, while ["a",
        // 7] is a different key.
        SimpleKey key = new SimpleKey(new Object[]{args});
        Cache.ValueWrapper cachedObject = cache.get(key);
        // Lookup and store are separate steps with no lock between them. Two callers that miss at
        // the same time can each run the function, and the later put replaces the earlier value.
        if(cachedObject == null) {
            Object object = FunctionUtils.callFunction(function, args);
            cache.put(key, object);
            return object;
        } else {
            // The stored value comes back as Object; the public overloads cast it to the caller's
            // R, unchecked. A value of another type under the same key therefore fails only when
            // the caller uses it.
            return cachedObject.get();
        }
    }



    /**
     * Every Supplier call uses the same empty-list key, so all suppliers sharing one cache name
     * share one entry.
     */
    @Override
    public <R> R localCache(String cacheName, Supplier<R> supplier) {
        return (R) getFromLocalCache(cacheName, supplier, Collections.emptyList());
    }

    /**
     * The argument is placed in a mutable list as given; a null argument becomes a null element,
     * and a null key part is allowed.
     */
    @Override
    public <A1, R> R localCache(String cacheName, Function<A1, R> function, A1 arg1) {
        return (R) getFromLocalCache(cacheName, function, Lists.newArrayList(arg1));
    }

    @Override
    public <A1, A2, R> R localCache(String cacheName, BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        return (R) getFromLocalCache(cacheName, biFunction, Lists.newArrayList(arg1, arg2));
    }

    @Override
    public <A1, A2, A3, R> R localCache(String cacheName, Function3<A1, A2, A3, R> function3, A1 arg1, A2 arg2, A3 arg3) {
        return (R) getFromLocalCache(cacheName, function3, Lists.newArrayList(arg1, arg2, arg3));
    }

    @Override
    public <A1, A2, A3, A4, R> R localCache(String cacheName, Function4<A1, A2, A3, A4, R> function4, A1 arg1, A2 arg2, A3 arg3, A4 arg4) {
        return (R) getFromLocalCache(cacheName, function4, Lists.newArrayList(arg1, arg2, arg3, arg4));
    }

    @Override
    public <A1, A2, A3, A4, A5, R> R localCache(String cacheName, Function5<A1, A2, A3, A4, A5, R> function5, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5) {
        return (R) getFromLocalCache(cacheName, function5, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, R> R localCache(String cacheName, Function6<A1, A2, A3, A4, A5, A6, R> function6, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6) {
        return (R) getFromLocalCache(cacheName, function6, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, R> R localCache(String cacheName, Function7<A1, A2, A3, A4, A5, A6, A7, R> function7, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7) {
        return (R) getFromLocalCache(cacheName, function7, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> R localCache(String cacheName, Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> function8, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8) {
        return (R) getFromLocalCache(cacheName, function8, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> R localCache(String cacheName, Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> function9, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9) {
        return (R) getFromLocalCache(cacheName, function9, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9));
    }

    /**
     * The largest arity offered; the ten arguments go into the key list in declaration order.
     */
    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> R localCache(String cacheName, Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> function10, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10) {
        return (R) getFromLocalCache(cacheName, function10, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10));
    }

    /**
     * Same flow as the local Supplier overload, run on the Redisson manager when present, so all
     * suppliers under one cache name again share one key.
     */
    @Override
    public <R> R remoteCache(String cacheName, Supplier<R> supplier) {
        return (R) getFromRemoteCache(cacheName, supplier, Collections.emptyList());
    }

    /**
     * The single argument forms a one-element list key, just as in the matching local overload.
     */
    @Override
    public <A1, R> R remoteCache(String cacheName, Function<A1, R> function, A1 arg1) {
        return (R) getFromRemoteCache(cacheName, function, Lists.newArrayList(arg1));
    }

    @Override
    public <A1, A2, R> R remoteCache(String cacheName, BiFunction<A1, A2, R> biFunction, A1 arg1, A2 arg2) {
        return (R) getFromRemoteCache(cacheName, biFunction, Lists.newArrayList(arg1, arg2));
    }

    @Override
    public <A1, A2, A3, R> R remoteCache(String cacheName, Function3<A1, A2, A3, R> function3, A1 arg1, A2 arg2, A3 arg3) {
        return (R) getFromRemoteCache(cacheName, function3, Lists.newArrayList(arg1, arg2, arg3));
    }

    @Override
    public <A1, A2, A3, A4, R> R remoteCache(String cacheName, Function4<A1, A2, A3, A4, R> function4, A1 arg1, A2 arg2, A3 arg3, A4 arg4) {
        return (R) getFromRemoteCache(cacheName, function4, Lists.newArrayList(arg1, arg2, arg3, arg4));
    }

    @Override
    public <A1, A2, A3, A4, A5, R> R remoteCache(String cacheName, Function5<A1, A2, A3, A4, A5, R> function5, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5) {
        return (R) getFromRemoteCache(cacheName, function5, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, R> R remoteCache(String cacheName, Function6<A1, A2, A3, A4, A5, A6, R> function6, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6) {
        return (R) getFromRemoteCache(cacheName, function6, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, R> R remoteCache(String cacheName, Function7<A1, A2, A3, A4, A5, A6, A7, R> function7, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7) {
        return (R) getFromRemoteCache(cacheName, function7, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, R> R remoteCache(String cacheName, Function8<A1, A2, A3, A4, A5, A6, A7, A8, R> function8, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8) {
        return (R) getFromRemoteCache(cacheName, function8, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, R> R remoteCache(String cacheName, Function9<A1, A2, A3, A4, A5, A6, A7, A8, A9, R> function9, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9) {
        return (R) getFromRemoteCache(cacheName, function9, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9));
    }

    @Override
    public <A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> R remoteCache(String cacheName, Function10<A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, R> function10, A1 arg1, A2 arg2, A3 arg3, A4 arg4, A5 arg5, A6 arg6, A7 arg7, A8 arg8, A9 arg9, A10 arg10) {
        // Like every overload here, it forwards the list and function without inspecting either.
        return (R) getFromRemoteCache(cacheName, function10, Lists.newArrayList(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10));
    }
}
