/*
 * Maps destination names to JMS destinations, leaving names that fully match a configured pattern
 * unchanged and prefixing all others before delegating to Spring's DynamicDestinationResolver.
 */
package com.calnelor.xplat.configuration.jms;

import java.util.regex.Pattern;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Session;

import org.springframework.jms.support.destination.DestinationResolver;
import org.springframework.jms.support.destination.DynamicDestinationResolver;
import org.springframework.util.StringUtils;

/**
 * 可配置的目的地解析器。
 *
 * <pre>
 * 目的地名称匹配 includes 正则时原样解析；
 * 否则在名称前加上配置的前缀后再解析。
 * includes 为空或为 "none" 时，所有目的地都加前缀。
 * </pre>
 */
public class XplatConfigurableDestinationResolver implements DestinationResolver {

  private final Pattern includePattern; // 原样解析的目的地匹配规则

  private final String prefix; // 未匹配目的地的前缀；

  private DynamicDestinationResolver dynamicDestinationResolver = new DynamicDestinationResolver();

  public XplatConfigurableDestinationResolver(String includes, String prefix) {
    // No pattern is compiled when includes is empty or "none", so every name is prefixed.
    this.includePattern = (StringUtils.isEmpty(includes) || "none".equalsIgnoreCase(includes))
        ? null : Pattern.compile(includes);
    this.prefix = prefix;
  }

  @Override
  public Destination resolveDestinationName(Session session, String destinationName,
      boolean pubSubDomain) throws JMSException {

    // matches() needs the whole name to match: with includes "order\\..*" and prefix "off.",
    // "order.paid" stays as it is while "user.paid" becomes "off.user.paid".
    if (this.includePattern != null && this.includePattern.matcher(destinationName).matches()) {
      return dynamicDestinationResolver.resolveDestinationName(session, destinationName, pubSubDomain);
    }
    return dynamicDestinationResolver.resolveDestinationName(session, (prefix + destinationName), pubSubDomain);
  }
}
