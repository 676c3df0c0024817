package com.calnelor.xplat;

import com.calnelor.xplat.annotation.TimeWatch;

import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * Beans that stand for a service built on the platform.
 */
@TestConfiguration
public class TestBeans {

    public static class Watched {
        @TimeWatch
        public String twice(String s) {
            return s + s;
        }
    }

    @Bean
    public Watched watched() {
        return new Watched();
    }
}
