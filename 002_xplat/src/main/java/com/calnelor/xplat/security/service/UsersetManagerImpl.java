/*
 * Adds and removes users as members of a userset, recorded as rows of set name, member name and
 * the TYPE_USER type. addMember and removeMember share one order of checks: both arguments
 * non-null, then the userset exists, then the user exists through UserManager, and only then does
 * isMemberOfUserset decide whether to insert or delete. Adding an existing member or removing a
 * non-member does nothing. getUserset throws when no row matches, and isUsersetExist turns that
 * into false.
 */
package com.calnelor.xplat.security.service;

import com.google.common.collect.Lists;
import com.calnelor.xplat.core.service.TransactionalServiceBase;
import com.calnelor.xplat.domain.jooq.tables.TEsUserset;
import com.calnelor.xplat.domain.jooq.tables.TEsUsersetMember;
import com.calnelor.xplat.domain.jooq.tables.pojos.TEsUsersetMemberObj;
import com.calnelor.xplat.domain.jooq.tables.pojos.TEsUsersetObj;
import com.calnelor.xplat.security.api.UserManager;
import com.calnelor.xplat.security.api.UsersetManager;
import com.calnelor.xplat.security.base.GlobalConfig;
import com.calnelor.xplat.security.base.InvalidArgsException;
import com.calnelor.xplat.security.base.UserNotExistException;
import com.calnelor.xplat.security.base.UsersetNotExistException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UsersetManagerImpl extends TransactionalServiceBase implements UsersetManager {

    @Autowired
    private UserManager userManager;

    public UsersetManagerImpl() {

    }

    public void addMember(String usersetName, String userName) {
        // Arguments are checked before any lookup; the message for a null shows NULL as the value.
        if (usersetName == null) {
            throw new InvalidArgsException(usersetName, "用户集标识");
        }
        if (userName == null) {
            throw new InvalidArgsException(userName, "用户标识");
        }

        // The userset is checked before the user, so when both are missing the userset error is
        // reported.
        if (!isUsersetExist(usersetName)) {
            throw new UsersetNotExistException(usersetName);
        }

        if (!userManager.isUserExist(userName)) {
            throw new UserNotExistException(userName);
        }

        if (!isMemberOfUserset(userName, usersetName)) {
            TEsUsersetMemberObj esUsersetMemberObj = new TEsUsersetMemberObj();
            esUsersetMemberObj.setSetName(usersetName);
            esUsersetMemberObj.setMemberName(userName);
            esUsersetMemberObj.setMemberType(GlobalConfig.TYPE_USER);

            insert(TEsUsersetMember.T_ES_USERSET_MEMBER, esUsersetMemberObj);
        }
    }

    public boolean isMemberOfUserset(String userName, String usersetName) {
        try {
            // Only rows typed TYPE_USER count, so a row for the same name under another member
            // type does not make the user a member.
            int memberCount = count(TEsUsersetMember.T_ES_USERSET_MEMBER,
                    Lists.newArrayList(
                            TEsUsersetMember.T_ES_USERSET_MEMBER.SET_NAME.eq(usersetName),
                            TEsUsersetMember.T_ES_USERSET_MEMBER.MEMBER_NAME.eq(userName),
                            TEsUsersetMember.T_ES_USERSET_MEMBER.MEMBER_TYPE.eq(GlobalConfig.TYPE_USER)
                    )
            );

            return memberCount > 0;
        } catch (Exception ex) {
            // Unlike the existence checks, a query failure here propagates, wrapped in a
            // RuntimeException.
            throw new RuntimeException(ex);
        }
    }

    public boolean isUsersetExist(String key) {
        try {
            // getUserset throws rather than returning null when nothing matches, so false comes
            // from the catch.
            return getUserset(key) != null;
        } catch (Exception ex) {
            return false;
        }
    }

    public TEsUsersetObj getUserset(String key) {
        List<TEsUsersetObj> esUsersetObjList = queryObj(TEsUserset.T_ES_USERSET,
                Lists.newArrayList(TEsUserset.T_ES_USERSET.NAME.eq(key)));

        // With several rows of the same name, the first one returned is used.
        if (esUsersetObjList.size()>0){
            return esUsersetObjList.get(0);
        }else{
            throw new UsersetNotExistException(key);
        }
    }

    public void removeMember(String usersetName, String userName) {
        if (usersetName == null) {
            throw new InvalidArgsException(usersetName, "用户集标识");
        }
        if (userName == null) {
            throw new InvalidArgsException(userName, "用户标识");
        }

        if (!isUsersetExist(usersetName)) {
            throw new UsersetNotExistException(usersetName);
        }

        if (!userManager.isUserExist(userName)) {
            throw new UserNotExistException(userName);
        }

        if (isMemberOfUserset(userName, usersetName)) {
            TEsUsersetMemberObj esUsersetMemberObj = new TEsUsersetMemberObj();
            esUsersetMemberObj.setSetName(usersetName);
            esUsersetMemberObj.setMemberName(userName);
            esUsersetMemberObj.setMemberType(GlobalConfig.TYPE_USER);

            // The row to delete is described by the same three fields used when it was added.
            delete(TEsUsersetMember.T_ES_USERSET_MEMBER, esUsersetMemberObj);
        }
    }

}
