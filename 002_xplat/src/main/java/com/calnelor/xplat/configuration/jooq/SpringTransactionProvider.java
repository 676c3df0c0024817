/*
 * Lets jOOQ's transaction API run on a Spring PlatformTransactionManager. begin opens a Spring
 * transaction and stores its status in the jOOQ TransactionContext. commit and rollback read that
 * status back and hand it to the manager, so they must receive the context that begin filled.
 */
package com.calnelor.xplat.configuration.jooq;

import org.jooq.TransactionContext;
import org.jooq.TransactionProvider;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

class SpringTransactionProvider implements TransactionProvider {

    private final PlatformTransactionManager transactionManager;

    SpringTransactionProvider(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    @Override
    public void begin(TransactionContext context) {
        // Under NESTED propagation Spring starts a new transaction when none is active and
        // otherwise runs as a savepoint inside the current one, so a jOOQ transaction inside a
        // Spring transaction can roll back on its own.
        TransactionDefinition definition = new DefaultTransactionDefinition(TransactionDefinition.PROPAGATION_NESTED);
        TransactionStatus status = transactionManager.getTransaction(definition);
        context.transaction(new SpringTransaction(status));
    }

    @Override
    public void commit(TransactionContext ctx) {
        transactionManager.commit(getTransactionStatus(ctx));
    }

    @Override
    public void rollback(TransactionContext ctx) {
        transactionManager.rollback(getTransactionStatus(ctx));
    }

    private TransactionStatus getTransactionStatus(TransactionContext ctx) {
        // The cast holds only for transactions created by begin.
        SpringTransaction transaction = (SpringTransaction) ctx.transaction();
        return transaction.getTxStatus();
    }
}
