/*
 * Jackson naming strategy that upper-cases names derived from getters and setters, so getUserName
 * maps to the JSON key USERNAME. Fields and constructor parameters keep their default names
 * because only these two methods are overridden.
 */
package com.calnelor.xplat.core.utils;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;

/**
 * jackson 序列化转化一次到大写 getter && setter
 */
public class UppercaseNamingStrategy extends PropertyNamingStrategy {

    @Override
    public String nameForGetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
        return defaultName.toUpperCase();
    }

    @Override
    public String nameForSetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
        return defaultName.toUpperCase();
    }

}
