/*
 * Event carrying a handler, its arguments and the publisher's Context; the async after-commit
 * listener runs the call under that Context.
 */
package com.calnelor.xplat.core.service.transaction;

import com.calnelor.xplat.code.domain.Context;

import java.util.List;

public class AfterCommitCallAsyncEvent extends AfterCommitCallEvent {

  private Context context;
  public AfterCommitCallAsyncEvent(Object handler, List<?> args, Context context) {
    super(handler, args);
    this.context = context;
  }

  public Context getCallerContext() {
    return context;
  }
}
