/*
 * Base for events that defer a handler call until a transaction outcome. The constructor sorts the
 * handler into value-returning (Supplier, Function, BiFunction, Function3 to Function10) or void
 * (Runnable, Consumer, Consumer2 to Consumer10) and throws for anything else. call() later
 * dispatches on that flag to FunctionUtils.callFunction or callConsumer with the stored argument
 * list, and discards any result.
 */
package com.calnelor.xplat.core.service.transaction;

import com.calnelor.xplat.core.api.function.Consumer10;
import com.calnelor.xplat.core.api.function.Consumer2;
import com.calnelor.xplat.core.api.function.Consumer3;
import com.calnelor.xplat.core.api.function.Consumer4;
import com.calnelor.xplat.core.api.function.Consumer5;
import com.calnelor.xplat.core.api.function.Consumer6;
import com.calnelor.xplat.core.api.function.Consumer7;
import com.calnelor.xplat.core.api.function.Consumer8;
import com.calnelor.xplat.core.api.function.Consumer9;
import com.calnelor.xplat.core.api.function.Function10;
import com.calnelor.xplat.core.api.function.Function3;
import com.calnelor.xplat.core.api.function.Function4;
import com.calnelor.xplat.core.api.function.Function5;
import com.calnelor.xplat.core.api.function.Function6;
import com.calnelor.xplat.core.api.function.Function7;
import com.calnelor.xplat.core.api.function.Function8;
import com.calnelor.xplat.core.api.function.Function9;
import com.calnelor.xplat.core.service.function.FunctionUtils;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class AfterCommitCallEvent {
  private Object handler;
  /**
   * Kept as the same reference that was passed in, and handed unchanged to FunctionUtils; a null
   * list is accepted here.
   */
  private List args;
  private boolean isFunction;

  public AfterCommitCallEvent(Object handler, List args) {
    this.handler = handler;
    this.args = args;
    // Function types are checked first, so a handler implementing both a function and a consumer
    // interface is treated as a function.
    if (handler instanceof Supplier || handler instanceof Function || handler instanceof BiFunction
        || handler instanceof Function3 || handler instanceof Function4 || handler instanceof Function5
        || handler instanceof Function6 || handler instanceof Function7 || handler instanceof Function8
        || handler instanceof Function9 || handler instanceof Function10) {
      this.isFunction = true;
    } else if (handler instanceof Runnable || handler instanceof Consumer || handler instanceof Consumer2
    || handler instanceof Consumer3 || handler instanceof Consumer4 || handler instanceof Consumer5
        || handler instanceof Consumer6 || handler instanceof Consumer7 || handler instanceof Consumer8
    || handler instanceof Consumer9 || handler instanceof Consumer10) {
      this.isFunction = false;
    } else {
      // Thrown while the event is being constructed in the publishing code, so an unsupported
      // handler fails before any transaction phase, not later inside a listener.
      throw new UnsupportedOperationException();
    }
  }

  /**
   * The value returned by callFunction is ignored, so a function handler behaves like a consumer
   * except for the dispatch path.
   */
  public void call() {
    if (isFunction) {
      FunctionUtils.callFunction(handler, args);
    } else {
      FunctionUtils.callConsumer(handler, args);
    }
  }

  public Object getHandler() {
    return handler;
  }

  public List getArgs() {
    return args;
  }
}
