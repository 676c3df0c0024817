/*
 * Supplies a random Boolean on each create call, using the commons-lang RandomUtils generator.
 */
package com.calnelor.xplat.core.utils.unittest.generator;

import com.calnelor.xplat.core.utils.unittest.api.Generator;

import org.apache.commons.lang.math.RandomUtils;

public class RandomBooleanGenerator implements Generator<Boolean> {
    @Override
    public Boolean create() {
        return RandomUtils.nextBoolean();
    }
}
