package com.calnelor.xplat.diagnose;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.springframework.messaging.Message;
import org.springframework.messaging.handler.invocation.InvocableHandlerMethod;

/**
 * @description: 问题诊断、分析
 */
public interface DiagnoseService {
    /**
     * Spring运行时异常：发生该异常的上下文信息前缀
     */
    String API_RUNTIME_EXCEPTION = "api-runtime-exception";
    /**
     * Spring运行时异常：发生该异常的上下文信息汇总
     */
    String API_RUNTIME_EXCEPTION_SUMMARY = "api-runtime-exception-summary";
    /**
     * Spring运行时异常：用于配置监控的异常类型
     */
    String API_RUNTIME_EXCEPTION_TYPE = "api-runtime-exception-type";
    /**
     * Spring运行时异常：异常排除信息
     */
    String API_RUNTIME_EXCEPTION_EXCLUDE_PATTERN = "api-runtime-exception-exclude-pattern";

    /**
     * 获取本机IP地址
     *
     * @return
     */
    String getHost();

    /**
     * 设置调用者上下文
     *
     * @param context
     */
    void setInvokeContext(String context);

    /**
     * 清除调用者上下文
     */
    void clearInvokeContext();

    /**
     * 添加调用发生异常时:上下文信息
     *
     * @param request
     * @param cause
     */
    void append(HttpServletRequest request, Throwable cause);

    /**
     * 添加调用发生异常时:上下文信息
     *
     * @param handler
     * @param message
     * @param arguments
     * @param cause
     */
    void append(InvocableHandlerMethod handler, Message message, Object[] arguments, Throwable cause);

    /**
     * 添加调用发生异常时：上下文信息
     *
     * @param method
     * @param args
     * @param cause
     */
    void append(Object method, List args, Throwable cause);

    /**
     * 添加排除异常模式
     *
     * @param patternName
     * @return
     */
    boolean addExcludePattern(String patternName);

    /**
     * 移除排除异常模式
     *
     * @param patternName
     * @return
     */
    boolean removeExcludePattern(String patternName);

    /**
     * 获得排除模式清单
     *
     * @return
     */
    List<String> getExcludePatterns();

    /**
     * 获得异常信息文本
     *
     * @param exceptionId UUID
     * @return
     */
    String getText(String exceptionId);

    /**
     * 获取按会话编号、异常类型汇总的异常信息:Html
     *
     * @param sessionId
     * @return
     */
    String getSummaryHtml(String sessionId);

    /**
     * 获取按会话编号、异常类型汇总的异常信息:Markdown
     *
     * @param sessionId
     * @return
     */
    String getSummaryMarkdown(String sessionId);

    /**
     * 获取按会话编号汇总的异常引用键
     *
     * @param sessionId
     * @return UUID Stream
     */
    Stream<String> getSummaryUUIDs(String sessionId);

    /**
     * 获取按会话编号汇总的异常引用
     *
     * @param sessionId：会话编号
     * @param toText     ：异常信息列表的输出方法
     * @return
     */
    String getSummaryBy(String sessionId, Function<Map<String, List<Tuple2<String, String>>>, String> toText);

    /**
     * 获取全部异常
     *
     * @return HTML文本
     */
    String getAllSummaryHtml();

    /**
     * 获取全部异常
     *
     * @return Markdown文本
     */
    String getAllSummaryMarkdown();

    /**
     * 获取所有会话编号汇总的异常引用
     *
     * @param toText ：异常信息列表的输出方法
     * @return
     */
    String getAllSummaryBy(Function<Map<String, List<Tuple2<String, String>>>, String> toText);

    /**
     * 获取某段会话期间异常列表页面链接
     *
     * @param sessionId
     * @return
     */
    String getSummaryLink(String sessionId);

    /**
     * 获取所有会话期间异常列表页面链接
     *
     * @return
     */
    String getAllSummaryLink();

    /**
     * 清理过期异常
     */
    void clearExpired();

    /**
     * 将异常保存、输出
     */
    void flush();
}
