/*
 * Collects runtime exception reports from four sources: matching logback events when the appender
 * is enabled, web requests, message handlers and generic handlers. Each report is formatted on the
 * caller's side with application name, time, thread and context, then passed to
 * serviceInvoker.callAsync with doSend. doSend drops titles matching the stored exclude patterns,
 * stores the text in a Redisson map cache under a random uuid and queues a (title, uuid) pair.
 * flush drains the queue into a summary grouped by title, stores it under its own uuid and
 * publishes a DiagnoseFlushedEvent. init must run before any report, since it builds the queue and
 * the host string used in every link.
 */
package com.calnelor.xplat.diagnose;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.filter.LevelFilter;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxy;
import ch.qos.logback.core.AppenderBase;
import ch.qos.logback.core.spi.FilterReply;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.configuration.diagnose.DiagnoseSettings;
import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.core.api.ServiceInvoker;
import com.calnelor.xplat.core.api.function.Consumer2;
import com.calnelor.xplat.core.utils.DateUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.redisson.api.RMapCache;
import org.redisson.api.RSetCache;
import org.redisson.api.RedissonClient;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.messaging.Message;
import org.springframework.messaging.handler.invocation.InvocableHandlerMethod;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.web.util.HtmlUtils;

/**
 * Acts both as a logback appender through AppenderBase and as the DiagnoseService behind the
 * diagnose endpoints; every append overload funnels into sendAndAppendContext.
 */
public class DiagnoseServiceImpl extends AppenderBase<ILoggingEvent> implements DiagnoseService {

    private ContextHolder contextHolder;
    private ServiceInvoker serviceInvoker;
    private DiagnoseSettings diagnoseSettings;
    private RedissonClient redissonClient;
    /**
     * Holds the name joined with the port, e.g. "orders" and "8080" give "orders:8080"; it heads
     * every report and titles the HTML pages.
     */
    private String applicationName;
    private String port;
    private ApplicationEventPublisher applicationEventPublisher;
    /**
     * Pairs of (report title, uuid of the stored text) waiting for the next flush; the capacity
     * comes from maxExceptions in init.
     */
    private BlockingQueue<Tuple2<String, String>> blockingQueue;
    /**
     * Chosen address plus port, set in init and used as the host part of every diagnose link.
     */
    private String localHost;

    public DiagnoseServiceImpl(String applicationName, String port, ContextHolder contextHolder, ServiceInvoker serviceInvoker,  DiagnoseSettings diagnoseSettings,  RedissonClient redissonClient, ApplicationEventPublisher applicationEventPublisher) {
        this.applicationName = applicationName + ":" + port;
        this.port = port;
        this.contextHolder = contextHolder;
        this.serviceInvoker = serviceInvoker;
        this.diagnoseSettings = diagnoseSettings;
        this.redissonClient = redissonClient;
        this.applicationEventPublisher = applicationEventPublisher;
    }

    /**
     * first public address of any interface, else the local host address
     */
    private String getLocalHost(){
        try{
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if(address.isAnyLocalAddress() || address.isLinkLocalAddress() || address.isLoopbackAddress()
                            || address.isSiteLocalAddress() || address.isMulticastAddress()){
                        continue;
                    }
                    System.out.println("find address:" + address);
                    return address.getHostAddress();
                }
            }
            System.out.println("use localhost");
            // Reached only when no interface has an address left after the filter; any exception
            // yields "unknown" instead.
            return  InetAddress.getLocalHost().getHostAddress();
        }catch (Exception e){
            e.printStackTrace();
            return "unknown";
        }

    }

    public String getHost() {
        return localHost;
    }

    @PostConstruct
    public void init(){
        localHost = getLocalHost() + ":" + port;
        // A maxExceptions of zero makes the ArrayBlockingQueue constructor throw, which fails
        // init.
        blockingQueue = new ArrayBlockingQueue<>(diagnoseSettings.getMaxExceptions().intValue());
        if(diagnoseSettings.isLoggerEnabled()){
            LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
            // LevelFilter accepts only events at exactly the configured level and denies all
            // others, so with ERROR configured, WARN events never reach append.
            LevelFilter levelFilter = new LevelFilter();
            levelFilter.setContext(loggerContext);
            levelFilter.setLevel(diagnoseSettings.getLoggerLevel());
            levelFilter.setOnMatch(FilterReply.ACCEPT);
            levelFilter.setOnMismatch(FilterReply.DENY);
            levelFilter.start();
            this.addFilter(levelFilter);
            this.setContext(loggerContext);
            // Filter and appender are started before the appender joins the root logger, because
            // AppenderBase ignores events while it is not started.
            start();
            Logger rootLogger = loggerContext.getLogger(Logger.ROOT_LOGGER_NAME);
            rootLogger.addAppender(this);
        }
    }

    @Override
    public void setInvokeContext(String invokeInfo) {
        try{
            Context ctx = contextHolder.getContext();
            // The attributes map is created on demand; _invoke_info is the same key
            // RemoteServiceContextInterceptor writes.
            if(ctx.getAttributes() == null){
                ctx.setAttributes(Maps.newHashMap());
            }
            ctx.getAttributes().put("_invoke_info", invokeInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void clearInvokeContext() {
        try{
            Context ctx = contextHolder.getContext();
            // Only the _invoke_info key is removed; the attributes map itself stays.
            if(ctx.getAttributes() != null){
                ctx.getAttributes().remove("_invoke_info");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void append(ILoggingEvent eventObject) {
        try{
            final String title = eventObject.getLoggerName();
            if(title == null){
                return;
            }
            // Only events whose logger name starts with loggerNamePrefix are reported; when a
            // message prefix is set, the message must start with it too, and a null message never
            // matches.
            if(!title.startsWith(diagnoseSettings.getLoggerNamePrefix())){
                return;
            }
            if(diagnoseSettings.getLoggerMessagePrefix() != null){
                if(!StringUtils.startsWith(eventObject.getMessage(), diagnoseSettings.getLoggerMessagePrefix())){
                    return;
                }
            }
            // The text is the logger name, the event's string form and, when a throwable is
            // attached, its full stack trace.
            String text = eventObject.getLoggerName() + "\n" + eventObject.toString();
            ThrowableProxy proxy = (ThrowableProxy) eventObject.getThrowableProxy();
            if(proxy != null){
                StringWriter exceptionWriter = new StringWriter();
                proxy.getThrowable().printStackTrace(new PrintWriter(exceptionWriter));
                text += "\n" + exceptionWriter.toString();
            }
            sendAndAppendContext(title, text);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void append(HttpServletRequest request, Throwable e) {
        try{
            // The exception message is the title and may be null; sendAndAppendContext then
            // substitutes "no title".
            final String title = e.getMessage();
            StringWriter exceptionWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(exceptionWriter));
            String text = exceptionWriter.toString();
            // When a request is given, its method, URI, remote address, every header and every
            // parameter are added after the stack trace.
            if(request != null){
                text += "\n--------------------\nRequest:\n";
                text += request.getMethod() + " " + request.getRequestURI() + "\n";
                text += "\nRemote Address:" + request.getRemoteAddr()  + "\n";
                text += "\nHeaders:\n";
                Enumeration<String> headerNames = request.getHeaderNames();
                while(headerNames.hasMoreElements()){
                    String headerName = headerNames.nextElement();
                    text += headerName + "=" + request.getHeader(headerName) + "\n";
                }

                text += "\nParameters:\n";
                Map<String, String[]> parameterMap = request.getParameterMap();
                for(Map.Entry<String, String[]> entry: parameterMap.entrySet()){
                    // A multi-valued parameter is joined with commas, e.g. ids with values 1 and 2
                    // becomes "ids=1,2".
                    text += entry.getKey() + "=" +
                            StringUtils.join(entry.getValue(), ",") + "\n";
                }
            }
            sendAndAppendContext(title, text);
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }

    @Override
    public void append(InvocableHandlerMethod handler, Message message, Object[] providedArgs, Throwable e) {
        try{
            final String title = e.getMessage();
            StringWriter exceptionWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(exceptionWriter));
            String text = exceptionWriter.toString();

            text += "\n--------------------\nMessage handler:\n";
            text += handler + "\n";
            text += message + "\n";
            for(int i=0; i< providedArgs.length; ++i){
                text += "arg[" + i + "]=" + providedArgs[i] + "\n";
            }
            sendAndAppendContext(title, text);
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }


    @Override
    public void append(Object handler, List args, Throwable e){
        try{
            final String title = e.getMessage();
            StringWriter exceptionWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(exceptionWriter));
            String text = exceptionWriter.toString();

            text += "\n--------------------\nhandler:\n";
            text += handler + "\n";
            // A null args list is allowed and simply lists no arguments.
            if(args != null){
                for(int i=0; i< args.size(); ++i){
                    text += "arg[" + i + "]=" + args.get(i) + "\n";
                }
            }
            sendAndAppendContext(title, text);
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }

    private void sendAndAppendContext(String title, String text){
        // Context, thread name and timestamp are read here, before callAsync takes over, so they
        // describe the caller where the exception arose. The final text puts "app:port <time>:"
        // first, then the thread line, then the body and the context between separator lines.
        String context = contextHolder.getContext().toString();
        serviceInvoker.callAsync((Consumer2<String, String>)
                        (sendTitle, sendText) -> doSend(sendTitle, sendText),
                (title == null ? "no title": title), applicationName + " <" + DateUtils.curDateTimeStr23() + ">:\n" +
                        "thread:" + Thread.currentThread().getName() + "\n" +
                        "--------------------\n" + text + "\n--------------------\n" + context);
    }

    private void doSend(String title, String text){
        try{
            System.out.println("do send..." + blockingQueue.remainingCapacity());
            // A full queue is flushed first to make room for this report.
            if(blockingQueue.remainingCapacity() == 0){
                flush();
            }
            RMapCache<String, String> cache = redissonClient.getMapCache(API_RUNTIME_EXCEPTION);
            // Caps the stored texts at 1000 entries; Redisson evicts entries beyond that size.
            cache.setMaxSize(1000);
            RSetCache<Object> setCache = redissonClient.getSetCache(API_RUNTIME_EXCEPTION_TYPE);
            List<String> excludePatterns = getExcludePatterns();
            // Patterns are Java regexes that must match the whole title, and a match drops the
            // report before anything is stored; e.g. "Timeout.*" drops "Timeout after 3s" but not
            // "Read Timeout".
            for(String pattern: excludePatterns){
                if(Pattern.matches(pattern, title)){
                    return;
                }
            }
            // Error types are keyed by the first 140 characters of the title; substring throws on
            // shorter titles, so those keep the full title.
            String titleKey = title;
            try{
                titleKey = titleKey.substring(0, 140);
            }catch (Exception e){
                // ignore
            }
            // Newness is checked before the key is added below, so only the first report of a
            // title key within its TTL counts as new.
            boolean isNewError = !setCache.contains(titleKey);
            String uuid = UUID.randomUUID().toString();
            // The text is kept for exceptionTtlDays days under a fresh uuid; the queued pair and
            // the summary links refer to this uuid.
            cache.put(uuid, text, diagnoseSettings.getExceptionTtlDays(), TimeUnit.DAYS);
            try{
                // a queue filled meanwhile by another sender is flushed here rather than waited on
                while(!blockingQueue.offer(Tuple.of(title, uuid), 100, TimeUnit.MILLISECONDS)){
                    flush();
                }
                System.out.println("after put " + blockingQueue.remainingCapacity());
            }catch (InterruptedException e){
                e.printStackTrace();
                // The interrupt flag is restored before rethrowing; the outer catch prints it, so
                // the text stays stored but is never queued.
                Thread.currentThread().interrupt();
                throw e;
            }
            // A new error type is recorded with the same TTL and flushed at once, so its first
            // occurrence gets a summary and event without waiting for the cron.
            if(isNewError){
                setCache.add(titleKey, diagnoseSettings.getExceptionTtlDays(), TimeUnit.DAYS);
                flush();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public boolean addExcludePattern(String pattern){
        // Patterns live in a Redis list, shared with any client of the same Redis; add appends
        // even a duplicate, and remove drops one occurrence.
        return redissonClient.getList(API_RUNTIME_EXCEPTION_EXCLUDE_PATTERN).add(pattern);
    }

    @Override
    public boolean removeExcludePattern(String pattern){
        return redissonClient.getList(API_RUNTIME_EXCEPTION_EXCLUDE_PATTERN).remove(pattern);
    }

    @Override
    public List<String> getExcludePatterns(){
        // The RList itself is returned, not a copied list.
        return redissonClient.getList(API_RUNTIME_EXCEPTION_EXCLUDE_PATTERN);
    }

    @Override
    public String getText(String uuid) {
        RMapCache<String, String> cache = redissonClient.getMapCache(API_RUNTIME_EXCEPTION);
        // Returns null for an unknown or expired uuid.
        return cache.get(uuid);
    }

    @Override
    public String getSummaryHtml(String uuid) {
        return getSummaryBy(uuid, this::genHtml);
    }

    @Override
    public String getSummaryMarkdown(String uuid) {
        return getSummaryBy(uuid, this::genMarkdown);
    }

    /**
     * exception uuids of one flushed summary
     * @param uuid summary uuid
     * @return distinct exception uuids
     */
    public Stream<String> getSummaryUUIDs(String uuid) {
        // A summary maps each title to its (title, uuid) pairs; this flattens them to the text
        // uuids, removes duplicates, and an unknown summary yields an empty stream.
        RMapCache<String, Map<String, List<Tuple2<String, String>>>> cache = redissonClient.getMapCache(API_RUNTIME_EXCEPTION_SUMMARY);
        Map<String, List<Tuple2<String, String>>> result = cache.getOrDefault(uuid, Collections.emptyMap());
        return result.values().stream()
                .flatMap(tuple2s -> tuple2s.stream())
                .map(tuple2 -> tuple2._2).distinct();
    }

    public String getSummaryBy(String uuid, Function<Map<String, List<Tuple2<String, String>>>, String> generator) {

        RMapCache<String, Map<String, List<Tuple2<String, String>>>> cache = redissonClient.getMapCache(API_RUNTIME_EXCEPTION_SUMMARY);
        // An unknown or expired summary uuid becomes an empty map, so the rendered page has no
        // entries rather than failing.
        Map<String, List<Tuple2<String, String>>> result = cache.getOrDefault(uuid, Collections.emptyMap());
        return generator.apply(result);
    }

    @Override
    public String getAllSummaryHtml() {
        return getAllSummaryBy(this::genHtml);
    }

    @Override
    public String getAllSummaryMarkdown() {
        return getAllSummaryBy(this::genMarkdown);
    }

    /**
     * summary of all cached summaries
     * @return generated summary
     */
    public String getAllSummaryBy(Function<Map<String, List<Tuple2<String, String>>>, String> generator) {
        RMapCache<String, Map<String, List<Tuple2<String, String>>>> cache = redissonClient.getMapCache(API_RUNTIME_EXCEPTION_SUMMARY);
        // Every stored summary is merged and regrouped by title, so a title flushed twice, with 2
        // and then 3 pairs, shows once with 5 links.
        Map<String, List<Tuple2<String, String>>> result = cache.values().stream()
                .flatMap(m -> m.values().stream().flatMap(l -> l.stream()))
                .collect(Collectors.groupingBy(t -> t._1));
        return generator.apply(result);
    }

    private String genHtml(Map<String, List<Tuple2<String, String>>> result){
        // Groups are ordered by count, largest first, and links are numbered from 1, each pointing
        // at one stored text; a title seen 3 times renders "Title[3]:" with links (1)(2)(3), with
        // the title HTML-escaped.
        String body = result.entrySet().stream().sorted((e1, e2) -> e2.getValue().size() - e1.getValue().size()).map(e -> {
            List<Tuple2<String, String>> list = e.getValue();
            String listHtml = IntStream.range(0, list.size()).mapToObj(i -> {
                Tuple2<String, String> t = list.get(i);
                return "<span><a href=\"" + "http://" + localHost + "/diagnose/apiruntimeexception/" + t._2 + "\">(" + (i+1) + ")</a></span>";
            }).collect(Collectors.joining());
            return String.format("<ol><span>%s[%s]:</span><div>%s</div></ol>",
                    HtmlUtils.htmlEscape(e.getKey()),
                    list.size(),
                    listHtml);
        }).collect(Collectors.joining());
        return String.format("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>%s</title></head><body>%s</body></html>",
                applicationName,
                body
        );
    }

    private String genMarkdown(Map<String, List<Tuple2<String, String>>> result){
        // Uses the same ordering and numbering as genHtml, but as a level-four heading per title
        // plus a quoted line with the count and links; titles are not escaped here.
        return result.entrySet().stream().sorted((e1, e2) -> e2.getValue().size() - e1.getValue().size()).map(e -> {
            List<Tuple2<String, String>> list = e.getValue();
            String listHtml = IntStream.range(0, list.size()).mapToObj(i -> {
                Tuple2<String, String> t = list.get(i);
                return "[(" + (i+1) + ")](" + "http://" + localHost + "/diagnose/apiruntimeexception/" + t._2 + ")";
            }).collect(Collectors.joining());
            return String.format("#### %s\n>共抛出%s次异常，详细信息:%s\n\n",
                    e.getKey(),
                    list.size(),
                    listHtml);
        }).collect(Collectors.joining());
    }

    public String getSummaryLink(String uuid){
        // Links use plain http and the host set in init, matching the controller's summary and
        // list paths.
        return "http://" + localHost + "/diagnose/apiruntimeexceptionsummary/" + uuid;
    }

    public String getAllSummaryLink(){
        return "http://" + localHost + "/diagnose/apiruntimeexceptions";
    }

    @Scheduled(cron = "${xplat.diagnose.clear-expired-cron}")
    public void clearExpired() {
        // Calls Redisson's clearExpire on the summary, text and type caches on its own cron;
        // errors are printed, not thrown.
        try{
            RMapCache<String, Map<String, List<Tuple2<String, String>>>> cache = redissonClient.getMapCache(API_RUNTIME_EXCEPTION_SUMMARY);
            cache.clearExpire();
            RMapCache<String, String> cache2 = redissonClient.getMapCache(API_RUNTIME_EXCEPTION);
            cache2.clearExpire();
            RSetCache<Object> setCache = redissonClient.getSetCache(API_RUNTIME_EXCEPTION_TYPE);
            setCache.clearExpire();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * move queued exceptions into a new cached summary and publish its uuid
     */
    @Scheduled(cron = "${xplat.diagnose.flush-cron}")
    public void flush(){
        try{
            System.out.println("flush...");
            // An empty queue publishes nothing, so listeners only see summaries holding at least
            // one exception.
            if(blockingQueue.isEmpty()){
                return;
            }
            List<Tuple2<String, String>> exceptions = Lists.newArrayListWithCapacity(blockingQueue.size());
            // drainTo takes what is queued at this moment; pairs queued during the flush wait for
            // the next one.
            blockingQueue.drainTo(exceptions);
            // Queue (A,u1),(B,u2),(A,u3) groups into A with [(A,u1),(A,u3)] and B with [(B,u2)].
            Map<String, List<Tuple2<String, String>>> result = exceptions.stream().collect(Collectors.groupingBy(t -> t._1));
            RMapCache<String, Map<String, List<Tuple2<String, String>>>> cache = redissonClient.getMapCache(API_RUNTIME_EXCEPTION_SUMMARY);
            // At most 1000 summaries are kept, each for exceptionTtlDays days.
            cache.setMaxSize(1000);
            String uuid = UUID.randomUUID().toString();
            cache.put(uuid, result, diagnoseSettings.getExceptionTtlDays(), TimeUnit.DAYS);
            // The event's source is the new summary uuid, which listeners can pass to
            // getSummaryLink or getSummaryHtml.
            applicationEventPublisher.publishEvent(new DiagnoseFlushedEvent(uuid));
            System.out.println("flush event published.");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
