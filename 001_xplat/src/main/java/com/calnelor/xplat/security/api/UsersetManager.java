package com.calnelor.xplat.security.api;

import com.calnelor.xplat.domain.jooq.tables.pojos.TEsUsersetObj;

/**
 * @description: 用户组管理接口
 */
public interface UsersetManager {

    /**
     * 将用户加进用户组
     *
     * @param usersetName 用户组名
     * @param userName    用户
     */
    void addMember(String usersetName, String userName);

    /**
     * 判断用户是否是该用户组成员
     *
     * @param userName    用户名
     * @param usersetName 组名
     * @return
     */
    boolean isMemberOfUserset(String userName, String usersetName);

    /**
     * 判断用户组是否存在
     *
     * @param usersetName 用户组
     * @return
     */
    boolean isUsersetExist(String usersetName);

    /**
     * 获得用户组对象
     *
     * @param usersetName 用户组
     * @return
     */
    TEsUsersetObj getUserset(String usersetName);

    /**
     * 将用户从用户组中删除
     *
     * @param usersetName 用户组
     * @param userName    用户
     */
    void removeMember(String usersetName, String userName);
}
