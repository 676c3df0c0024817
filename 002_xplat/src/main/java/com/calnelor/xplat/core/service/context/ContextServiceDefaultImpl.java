/*
 * Reads and writes data on the current thread's Context through ContextHolder: the user name,
 * display name, operation name and a name-keyed attribute map. Each method calls
 * contextHolder.getContext() afresh; with ContextHolderDefaultImpl, that call creates and stores
 * an empty Context when the thread has none. Missing user values fall back to
 * AuditableRecordServiceImpl.SYSTEM_USER, and the display name may be looked up through an
 * optional UserManager.
 */
package com.calnelor.xplat.core.service.context;

import com.google.common.collect.Maps;
import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.core.api.ContextService;
import com.calnelor.xplat.core.service.dao.AuditableRecordServiceImpl;
import com.calnelor.xplat.domain.jooq.tables.pojos.TEsUserObj;
import com.calnelor.xplat.security.api.UserManager;

import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * 获取上下文信息
 *
 */
@Component
public class ContextServiceDefaultImpl implements ContextService {

    @Autowired
    private ContextHolder contextHolder;

    /**
     * Optional and lazy, so this is null when no UserManager bean exists; only
     * currentUserDisplayName uses it, and only behind an Optional check.
     */
    @Autowired(required = false)
    @Lazy
    private UserManager userManager;

    /**
     * @return  当前用户
     */
    @Override
    public String currentUser() {
        // When the context has no username, this falls back to AuditableRecordServiceImpl.SYSTEM_USER.
        return Optional.ofNullable(contextHolder.getContext().getUsername()).orElse(AuditableRecordServiceImpl.SYSTEM_USER);
    }


    /**
     * Returns null in three cases alike: the context has no attribute map, the name is absent, or
     * the name maps to null.
     */
    public Object getAttribute(String name) {
        return Optional.ofNullable(contextHolder.getContext().getAttributes())
            .map(m -> m.get(name))
            .orElse(null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAttribute(String name, Object value) {
        Context context = contextHolder.getContext();
        // A context without a map gets a new HashMap here; setAttributes below stores it back, so
        // the new map stays on the context.
        Map attributes = Optional.ofNullable(context.getAttributes()).orElseGet(Maps::newHashMap);
        attributes.put(name, value);
        context.setAttributes(attributes);
    }

    /**
     * @return  当前用户显示名称
     */
    public String currentUserDisplayName() {
        // Lookup order is the display name held in the context, then the user manager looked up by
        // username, then SYSTEM_USER. If userManager is absent, the username is null, or
        // getUser returns null, the result falls through to SYSTEM_USER.
        return Optional.ofNullable(contextHolder.getContext().getDisplayName())
            .orElseGet(() ->
                Optional
                    .ofNullable(userManager)
                    .flatMap(manager -> {
                        String userName = contextHolder.getContext().getUsername();
                        return Optional.ofNullable(userName).map(name -> manager.getUser(userName));
                    })
                    .map(TEsUserObj::getDisplayName)
                    .orElse(AuditableRecordServiceImpl.SYSTEM_USER));
    }

    @Override
    public String currentOperationName(){
        // Returned as stored on the context, so it is null when no operation name was set.
        return contextHolder.getContext().getOperationName();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getAttributeByType(String name, Class<T> t) {
        // Any exception raised while reading the attribute map is turned into a null result.
        try {
            return Optional.ofNullable(contextHolder.getContext().getAttributes())
                    .map(m -> (T) m.get(name))
                    .orElse(null);
        }catch (Exception e){
            return null;
        }
    }

}
