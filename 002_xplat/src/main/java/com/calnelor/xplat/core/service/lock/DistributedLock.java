/*
 * Holds a Redisson lock and offers only its release, through unLock.
 */
package com.calnelor.xplat.core.service.lock;

import org.redisson.api.RLock;

public class DistributedLock {
    private RLock lock;

    public DistributedLock(RLock lock) {
        this.lock = lock;
    }

    public void unLock() {
        lock.unlock();
    }
}
