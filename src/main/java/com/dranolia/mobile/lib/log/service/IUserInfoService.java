/*
 * Declares read-only string accessors for a user's id and name, and for a department's id, name,
 * id path and name path.
 */
package com.dranolia.mobile.lib.log.service;

public interface IUserInfoService {
    /**
     * 获取用户ID
     */
    public String getUserId();

    /**
     * 获取用户名字
     */
    public String getUserName();

    /**
     * 获取部门的id
     */
    public String getDeptId();

    /**
     * 获取部门名称
     */
    public String getDeptName();

    /**
     * 部门id的path信息
     */
    public String getDeptPathId();

    /**
     * 部门名称的path信息
     */
    public String getDeptPathName();

}
