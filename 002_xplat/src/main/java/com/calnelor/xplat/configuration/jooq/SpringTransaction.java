package com.calnelor.xplat.configuration.jooq;

import org.jooq.Transaction;
import org.springframework.transaction.TransactionStatus;

/**
 * A jOOQ transaction that is a Spring transaction's status.
 */
class SpringTransaction implements Transaction {

    private final TransactionStatus txStatus;

    SpringTransaction(TransactionStatus txStatus) {
        this.txStatus = txStatus;
    }

    TransactionStatus getTxStatus() {
        return txStatus;
    }
}
