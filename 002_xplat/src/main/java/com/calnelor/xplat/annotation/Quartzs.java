package com.calnelor.xplat.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Container annotation that aggregates several {@link Quartz} annotations.
 *
 * <p>Can be used natively, declaring several nested {@link Quartz} annotations.
 * Can also be used in conjunction with Java 8's support for <em>repeatable
 * annotations</em>, where {@link Quartz} can simply be declared several times
 * on the same method, implicitly generating this container annotation.
 *
 */
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Quartzs {

    // Holds the repeated @Quartz declarations of one method. The post-processor reads this
    // container together with single @Quartz uses.
    Quartz[] value();

}
