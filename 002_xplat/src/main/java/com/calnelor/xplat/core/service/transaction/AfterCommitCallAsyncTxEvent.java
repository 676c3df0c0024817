/*
 * Same shape as the async event, but its listener also opens a transaction, then runs the call
 * under the stored caller Context.
 */
package com.calnelor.xplat.core.service.transaction;

import com.calnelor.xplat.code.domain.Context;

import java.util.List;

public class AfterCommitCallAsyncTxEvent extends AfterCommitCallEvent {
  private Context context;
  public AfterCommitCallAsyncTxEvent(Object handler, List<?> args, Context context) {
    super(handler, args);
    this.context = context;
  }

  public Context getCallerContext() {
    return context;
  }
}
