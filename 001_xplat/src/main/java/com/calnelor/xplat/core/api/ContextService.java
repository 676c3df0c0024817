/*
 * Declares access to the current user, the operation name and keyed attributes, which can be read
 * raw or as a requested type.
 */
package com.calnelor.xplat.core.api;

public interface ContextService {

    String currentUser();

    Object getAttribute(String attributeKey);

    void setAttribute(String attributeKey, Object value);

    String currentUserDisplayName();

    String currentOperationName();

    <T> T getAttributeByType(String attributeKey, Class<T> resultType);
}
