/*
 * Carries the caller Context; its listener fires after completion, on commit or rollback, and runs
 * the call under that Context.
 */
package com.calnelor.xplat.core.service.transaction;

import com.calnelor.xplat.code.domain.Context;

import java.util.List;

public class AfterCompleteCallAsyncEvent extends AfterCommitCallEvent {

  private Context context;
  public AfterCompleteCallAsyncEvent(Object handler, List args, Context context) {
    super(handler, args);
    this.context = context;
  }

  public Context getCallerContext() {
    return context;
  }
}
