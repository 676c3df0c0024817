/*
 * Spring configuration class with no beans, fields or methods of its own.
 */
package com.calnelor.xplat.configuration.guava;

import org.springframework.context.annotation.Configuration;

@Configuration
public class GuavaConfiguration {

}
