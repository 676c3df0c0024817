package com.calnelor.xplat.core.service.transaction;

import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.diagnose.DiagnoseService;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.event.TransactionPhase;
import org.springframework.transaction.event.TransactionalEventListener;

@Component
public class AfterCommitCallEventListener {

  @Autowired
  private ContextHolder contextHolder;

  /**
   * Optional so that the listener still works when no DiagnoseService bean exists.
   */
  @Autowired
  private Optional<DiagnoseService> diagnoseServiceOptional;

  /**
   * Runs after the publishing transaction commits, inside a fresh transaction. Exceptions are
   * printed and recorded with the diagnose service when one is present, and go no further.
   */
  @TransactionalEventListener
  @Transactional(propagation = Propagation.REQUIRES_NEW)
  public void handlerForNewTx(AfterCommitCallNewTxEvent event) {
    try {
      event.call();
    } catch (Exception e) {
      e.printStackTrace();
      diagnoseServiceOptional.ifPresent(diagnoseService -> diagnoseService.append(event.getHandler(), event.getArgs(), e));
    }
  }

  /**
   * Runs on another thread after commit, so the caller's Context is restored explicitly. A failure
   * is recorded with the diagnose service when one is present, under the caller's Context, then
   * rethrown.
   */
  @TransactionalEventListener
  @Async
  public void handlerForAsync(AfterCommitCallAsyncEvent event) {
    try {
      contextHolder.invokeWithContext(event.getCallerContext(), (a, b) -> {
        event.call();
        return null;
      }, null, null);
    } catch (Exception e) {
      diagnoseUnderCallerContext(event.getCallerContext(), event, e);
      throw e;
    }
  }

  /**
   * Same as the async handler above, but the call also runs inside a transaction on the async
   * thread.
   */
  @TransactionalEventListener
  @Async
  @Transactional
  public void handlerForAsync(AfterCommitCallAsyncTxEvent event) {
    try {
      contextHolder.invokeWithContext(event.getCallerContext(), (a, b) -> {
        event.call();
        return null;
      }, null, null);
    } catch (Exception e) {
      diagnoseUnderCallerContext(event.getCallerContext(), event, e);
      throw e;
    }
  }

  /**
   * Records a failed call with the diagnose service, when one is present, under the caller's
   * Context.
   */
  private void diagnoseUnderCallerContext(Context callerContext, AfterCommitCallEvent event, Exception e) {
    diagnoseServiceOptional.ifPresent(diagnoseService -> contextHolder.invokeWithContext(callerContext, (h, a) -> {
      diagnoseService.append(h, a, e);
      return null;
    }, event.getHandler(), event.getArgs()));
  }

  @TransactionalEventListener(phase = TransactionPhase.AFTER_COMPLETION)
  @Transactional
  public void handlerForAsyncOnComplete(AfterCompleteCallAsyncEvent event) {
    contextHolder.invokeWithContext(event.getCallerContext(), (a, b) -> {
      event.call();
      return null;
    }, null, null);
  }
}
