/*
 * Registers an Akka actor system and a stream materializer built on it as Spring beans, only when
 * xplat.activemq.enabled is set; on context close the materializer is shut down and the system
 * terminated.
 */
package com.calnelor.xplat.configuration.akka;

import akka.actor.ActorSystem;
import akka.stream.ActorMaterializer;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

@ConditionalOnProperty(name = "xplat.activemq.enabled")
@Configuration
public class AkkaEnviormentConfiguration {

    @Bean(destroyMethod = "terminate")
    public ActorSystem system() {

        return ActorSystem.create();
    }

    /**
     * DependsOn makes the system start before the materializer and stop after it, so the
     * materializer never outlives its system.
     */
    @DependsOn("system")
    @Bean(destroyMethod = "shutdown")
    public ActorMaterializer materializer(ActorSystem system) {

        return ActorMaterializer.create(system);
    }
}
