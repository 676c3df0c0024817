// Stand-in for the maker's generated open-platform client, which can't be had: builds feign
// clients of the API interfaces against a base path, with JSON bodies. See README.
package com.calnelor.open.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Feign;
import feign.RequestInterceptor;

public class ApiClient {

    private final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Feign.Builder feignBuilder = Feign.builder()
            .encoder((object, type, template) -> template.body(writeJson(object)))
            .decoder((response, type) -> objectMapper.readValue(response.body().asInputStream(),
                    objectMapper.constructType(type)));

    private String basePath;

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * The interceptor takes part in every request of the clients built after this call.
     */
    public void addAuthorization(String authName, RequestInterceptor authorization) {
        feignBuilder.requestInterceptor(authorization);
    }

    public Feign.Builder getFeignBuilder() {
        return feignBuilder;
    }

    public <T> T buildClient(Class<T> clientClass) {
        return feignBuilder.target(clientClass, basePath);
    }

    private String writeJson(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
