/*
 * Around advice that logs the start and end of each method annotated with TimeWatch, together with
 * the elapsed milliseconds measured by a Spring StopWatch.
 */
package com.calnelor.xplat.core.utils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StopWatch;

/**
 * 切面实现接口耗时统计
 */
@Aspect
@Component
public class TimeWatchAspect {
    
    static Logger logger = LoggerFactory.getLogger(TimeWatchAspect.class);

    @Around("@annotation(com.calnelor.xplat.annotation.TimeWatch)")
    public Object watchMethod(ProceedingJoinPoint joinPoint) throws Throwable {

        // The target is the advised object itself, so the logged name is its implementation class
        // rather than the proxy's interface.
        String className = joinPoint.getTarget().getClass().getName();
        String methodName = joinPoint.getSignature().getName();
        Object[] params = joinPoint.getArgs();
        String methodFullName = String.format("%s.%s", className, methodName);

        logger.info("====开始执行方法===={}",methodFullName);

        StopWatch watch = new StopWatch();
        watch.start();

        // If proceed throws, the exception propagates unchanged and neither the end line nor the
        // duration is logged.
        Object result = joinPoint.proceed(params);

        watch.stop();

        logger.info("====结束执行方法===={},耗时:{} 毫秒",methodFullName,watch.getTotalTimeMillis());

        return result;
    }
}
