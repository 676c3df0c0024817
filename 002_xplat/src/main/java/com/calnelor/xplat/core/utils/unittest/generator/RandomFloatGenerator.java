/*
 * Float generator for the shared numeric base: values from the base arrive as BigDecimal and are
 * turned into floats, and the no-argument constructor uses the range 0 to 1.
 */
package com.calnelor.xplat.core.utils.unittest.generator;

import com.calnelor.xplat.core.utils.unittest.AbstractRandomNumericGenerator;

import java.math.BigDecimal;

public class RandomFloatGenerator extends AbstractRandomNumericGenerator<Float> {
    public RandomFloatGenerator() {
        super((float) 0, (float) 1);
    }

    public RandomFloatGenerator(Float min, Float max) {
        super(min, max);
    }

    @Override
    protected Float fromBigDecimal(BigDecimal bigDecimal) {
        // floatValue rounds away any digits a float cannot hold.
        return bigDecimal.floatValue();
    }
}
