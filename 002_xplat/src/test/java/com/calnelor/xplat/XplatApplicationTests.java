/*
 * Checks that the started application answers an HTTP request, expecting an empty JSON list from
 * the diagnose listing endpoint.
 */
package com.calnelor.xplat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XplatApplicationTests extends AbstractXplatTest {

    @Test
    public void serves() {
        assertEquals("[]", rest.getForObject("/diagnose/apiruntimeexceptionsfilter/list", String.class));
    }
}
