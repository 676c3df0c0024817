/*
 * Extends ServiceBase with Spring's class-level @Transactional, which subclasses also inherit.
 */
package com.calnelor.xplat.core.service;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public class TransactionalServiceBase extends ServiceBase {
}
