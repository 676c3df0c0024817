/*
 * Event without a caller Context; its listener runs the call in a new transaction.
 */
package com.calnelor.xplat.core.service.transaction;

import java.util.List;

public class AfterCommitCallNewTxEvent extends AfterCommitCallEvent {
  public AfterCommitCallNewTxEvent(Object handler, List<?> args) {
    super(handler, args);
  }
}
