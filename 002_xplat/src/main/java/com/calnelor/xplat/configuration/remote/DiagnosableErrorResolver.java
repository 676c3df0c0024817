/*
 * When xplat.diagnose.enabled is true, records each failed JSON-RPC call, with its method,
 * arguments and error, in DiagnoseService. Returning null leaves the response to the next resolver
 * in the MultipleErrorResolver that RemoteServiceAutoExporter builds, which also holds the
 * annotation and default resolvers.
 */
package com.calnelor.xplat.configuration.remote;

import com.fasterxml.jackson.databind.JsonNode;
import com.googlecode.jsonrpc4j.ErrorResolver;
import com.calnelor.xplat.diagnose.DiagnoseService;

import java.lang.reflect.Method;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(name = "xplat.diagnose.enabled", havingValue = "true")
public class DiagnosableErrorResolver implements ErrorResolver {

    @Autowired
    private DiagnoseService diagnoseService;

    @Override
    public JsonError resolveError(Throwable t, Method method, List<JsonNode> arguments) {
        diagnoseService.append(method, arguments, t);
        //don't overwrite other error resolver
        return null;
    }
}
