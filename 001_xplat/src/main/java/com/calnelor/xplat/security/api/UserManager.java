package com.calnelor.xplat.security.api;

import com.calnelor.xplat.domain.jooq.tables.pojos.TEsUserObj;
import com.calnelor.xplat.security.domain.User;

/**
 * @description: 用户管理接口
 */
public interface UserManager {
    /**
     * 根据用户名查询相应用户信息
     *
     * @param account 用户名
     * @return
     */
    User getUser(String account);

    /**
     * 判断用户名账户是否存在
     *
     * @param account 用户名
     * @return
     */
    boolean isUserExist(String account);

    /**
     * 新建用户
     *
     * @param user 用户对象
     * @return
     */
    TEsUserObj createUser(TEsUserObj user);

    /**
     * 新建用户
     *
     * @param account     用户名
     * @param description 描述
     * @return
     */
    TEsUserObj createUser(String account, String password, String description);

    /**
     * 更新用户
     *
     * @param user 用户对象
     * @return
     */
    TEsUserObj updateUser(TEsUserObj user);

    /**
     * 返回编码密码
     *
     * @param password 密码
     * @return
     */
    String codedPassword(String password);

    /**
     * 密码验证
     *
     * @param account  用户名
     * @param password 密码
     * @return
     */
    boolean isPasswordCorrect(String account, String password);

    /**
     * 更新密码及记录密码更新时间
     *
     * @param userAccount 用户名
     * @param password    密码
     */
    void updatePassword(String userAccount, String password);

    /**
     * 判断密码是否过期
     *
     * @param account 用户账户
     * @return
     */
    boolean isPasswordExpired(String account);
}
