/*
 * Checks that the scheduled methods of TestBeans.QuartzJobs run, are registered under their job
 * keys and never overlap themselves. It also checks that the random generators stay in range and
 * that Convert reads numbers from text.
 */
package com.calnelor.xplat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnelor.xplat.AbstractXplatTest;
import com.calnelor.xplat.TestBeans;
import com.calnelor.xplat.core.utils.Convert;
import com.calnelor.xplat.core.utils.unittest.generator.RandomBooleanGenerator;
import com.calnelor.xplat.core.utils.unittest.generator.RandomFloatGenerator;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;

public class QuartzAndUtilsTest extends AbstractXplatTest {

    @Autowired
    private TestBeans.QuartzJobs quartzJobs;

    @Autowired
    private Scheduler scheduler;

    @Test
    public void quartzMethodsRunOnTheirSchedules() throws Exception {
        // After 3.5 seconds, each job must have run at least twice.
        Thread.sleep(3500);
        assertTrue(quartzJobs.everySecond.get() >= 2);
        assertTrue(quartzJobs.twice.get() >= 2);
        assertTrue(quartzJobs.fixedDelay.get() >= 2);
        // The method on two schedules is registered as two jobs, with keys ending in .0 and .1.
        assertTrue(scheduler.checkExists(JobKey.jobKey("quartzJobs.twice.0")));
        assertTrue(scheduler.checkExists(JobKey.jobKey("quartzJobs.twice.1")));
        // maxActive records the most runs active at once, so 1 means no run ever overlapped
        // another.
        assertEquals("a non-concurrent job does not overlap itself", 1, quartzJobs.maxActive.get());
    }

    @Test
    public void generatorsStayInTheirBounds() {
        RandomFloatGenerator floats = new RandomFloatGenerator(2f, 3f);
        Set<Boolean> booleans = new HashSet<>();
        RandomBooleanGenerator booleanGenerator = new RandomBooleanGenerator();
        for (int i = 0; i < 1000; i++) {
            float f = floats.create();
            // The bound is half-open: 2 may occur, 3 must not.
            assertTrue(String.valueOf(f), f >= 2f && f < 3f);
            booleans.add(booleanGenerator.create());
        }
        // In 1000 draws, both true and false must appear.
        assertEquals(2, booleans.size());
    }

    @Test
    public void convertReadsNumbersFromText() {
        assertEquals(42, Convert.toInt("42"));
        // Empty text gives 0, and so does a null String at the toLong call below.
        assertEquals(0, Convert.toInt(""));
        assertEquals(7L, Convert.toLong("7"));
        assertEquals(0L, Convert.toLong((String) null));
        assertEquals(new BigDecimal("1.5"), Convert.toBigDecimal("1.5"));
    }
}
