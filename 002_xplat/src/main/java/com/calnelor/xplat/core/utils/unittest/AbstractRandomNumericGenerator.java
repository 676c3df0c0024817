/*
 * Produces random values of a numeric type between two bounds, doing the arithmetic in BigDecimal
 * and leaving the conversion back to T to each subclass.
 */
package com.calnelor.xplat.core.utils.unittest;

import com.calnelor.xplat.core.utils.unittest.api.Generator;

import java.math.BigDecimal;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Creates random numbers in [min, max).
 */
public abstract class AbstractRandomNumericGenerator<T extends Number> implements Generator<T> {

    private final BigDecimal min;

    private final BigDecimal max;

    protected AbstractRandomNumericGenerator(T min, T max) {
        this.min = new BigDecimal(min.toString());
        this.max = new BigDecimal(max.toString());
    }

    protected abstract T fromBigDecimal(BigDecimal bigDecimal);

    @Override
    public T create() {
        BigDecimal random = BigDecimal.valueOf(ThreadLocalRandom.current().nextDouble());
        // Scales a random fraction in [0, 1) onto the range: for min 10, max 20 and fraction 0.25,
        // the value is 10 + 10 × 0.25 = 12.5 before fromBigDecimal converts it.
        return fromBigDecimal(min.add(max.subtract(min).multiply(random)));
    }
}
