package com.calnelor.xplat;

import com.calnelor.xplat.core.test.DatabaseInitializer;
import com.calnelor.xplat.domain.jooq.DefaultCatalog;

import org.jooq.DSLContext;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Starts the application as XplatApplication joins it, on H2 with the tables of the generated
 * schema, the embedded brokers and the test Redis; every test shares this one context.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
@Import(TestBeans.class)
public abstract class AbstractXplatTest {

    private static final DatabaseInitializer DATABASE_INITIALIZER = new DatabaseInitializer();

    @Autowired
    protected DSLContext dsl;

    @Autowired
    protected TestRestTemplate rest;

    @Before
    public void initDatabase() {
        DATABASE_INITIALIZER.init(dsl, DefaultCatalog.DEFAULT_CATALOG);
    }
}
