package com.calnelor.xplat.security.domain;

import com.calnelor.xplat.domain.jooq.tables.pojos.TEsUserObj;

/**
 * A user of T_ES_USER, as UserManager gives it.
 */
public class User extends TEsUserObj {
}
