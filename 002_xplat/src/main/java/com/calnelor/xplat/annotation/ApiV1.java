package com.calnelor.xplat.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * Meta-annotation for REST controllers that are mapped under the {@link #PATH} prefix
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RestController
@RequestMapping(ApiV1.PATH)
public @interface ApiV1 {
    /**
     * Every controller carrying this annotation has its mappings resolved under this prefix, so a
     * mapping of /orders is served at /api-v1/orders.
     */
    String PATH = "/api-v1";
}
