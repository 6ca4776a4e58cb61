package com.lorralix.cap.client.system;

import com.lorralix.cap.idl.SecurityManagement.AccessActionNameSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.AccessObjectNameSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.AccessPointSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.GroupData;
import com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.Role;
import com.lorralix.cap.idl.SecurityManagement.RoleSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.SecurityManagementServicesOperations;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicy;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicyHolder;
import com.lorralix.cap.idl.SecurityManagement.SessionHolder;
import com.lorralix.cap.idl.SecurityManagement.SessionSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.UserData;
import com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.UserLoginInfo;
import com.lorralix.cap.idl.SecurityManagement.UserProfileData;
import com.lorralix.cap.idl.SecurityManagement.UserProfileDataSequenceHolder;

import java.lang.reflect.Proxy;

import org.omg.CORBA.LongHolder;

/**
 * 安全管理服务调用接口
 */
public class SecurityService
{
    /**
     * 安全管理服务调用的代理
     */
    private static SecurityManagementServicesOperations proxy;
    
    /**
     * Built once when the class is initialised; every static method below shares this one proxy.
     * It also implements Service, so the same object can answer init, isServiceOK and relocate.
     * Each call is routed through LocationHandler around SecurityDelegate.
     */
    static
    {
        proxy = (SecurityManagementServicesOperations)Proxy.newProxyInstance(
            SecurityService.class.getClassLoader(),
            new Class[]{SecurityManagementServicesOperations.class, Service.class},
            new LocationHandler(new SecurityDelegate()));
    }
    
    /**
     * 初始化
     */
    public static void init()
    {
    }

    /**
     * 获取group的信息
     * @param groupID 组ID
     * @param groupDataList 组信息
     * @return 结果
     */
    public static int getGroupList(       
        long groupID,
        GroupDataSequenceHolder groupDataList)
    {
        // The remote operation is getGroup, not getGroupList. The call fills the holder, and the
        // int is its result code.
        return proxy.getGroup(groupID,groupDataList);
    }
    
    /**
     * 获取某个组的所有子组的ID信息
     * @param groupID 组ID
     * @param groupDataList 组信息
     * @return 结果
     */
    public static int getAllSubGroups(       
        long groupID,
        GroupDataSequenceHolder groupDataList)
    {
        return proxy.getAllSubGroups(groupID,groupDataList);
    }
    
    /**
     * 获取组信息
     * @param groupID 组ID
     * @param groupDataList 组信息
     * @return 结果
     */
    public static int getGroupData(       
        long groupID,
        GroupDataSequenceHolder groupDataList)
    {
        return proxy.getGroupData(groupID,groupDataList);
    }
    
    /**
     * 增加组信息
     * @param groupData 组信息
     * @param groupID 组ID
     * @return 结果
     */
    public static int addGroup(       
        GroupData groupData,
        LongHolder groupID)
    {
        // groupID is an out holder; the new group's id comes back in groupID.value.
        return proxy.addGroup(groupData,groupID);
    }
    
    /**
     * 更新组信息
     * @param groupData 组信息
     * @return 结果
     */
    public static int updateGroup(GroupData groupData)
    {
        return proxy.updateGroup(groupData);
    }
    
    /**
     * 删除组
     * @param groupID 要删除的组ID
     * @return 结果
     */
    public static int deleteGroup(long groupID)
    {
        return proxy.deleteGroup(groupID);
    }
    
    /**
     * 获取指定组的用户列表
     * @param groupID 组ID
     * @param userDataList 用户信息
     * @return 结果
     */
    public static int getUserList(       
        long groupID,
        UserDataSequenceHolder userDataList)
    {
        return proxy.getUserList(groupID,userDataList);
    }
    
    /**
     * 获取指定用户列表
     * @param userNameList 用户名列表
     * @param userDataList 用户信息
     * @return 结果
     */
    public static int getUserList(       
        String[] userNameList,
        UserDataSequenceHolder userDataList)
    {
        // This overload maps to getUserData, not getUserList. It selects users by name instead of
        // by group.
        return proxy.getUserData(userNameList,userDataList);
    }
    
    /**
     * 创建用户
     * @param userDataList 用户信息
     * @return 结果
     */
    public static int createUser(UserData[] userDataList)
    {
        return proxy.createUser(userDataList);
    }
    
    /**
     * 删除用户
     * @param userNameList 用户名列表
     * @return 结果
     */
    public static int deleteUser(String[] userNameList)
    {
        return proxy.deleteUser(userNameList);
    }
    
    /**
     * 更新 用户数据
     * @param userDataList 用户信息
     * @return 结果
     */
    public static int updateUser(UserData[] userDataList)
    {
        return proxy.updateUser(userDataList);
    }
    
    /**
     * 锁定用户
     * @param userNameList 用户名列表
     * @return 结果
     */
    public static int lockUser(String[] userNameList)
    {
        // Code 1 asks lockOrUnlockUser to lock, and unlockUser passes 2 for the reverse. Keep the
        // two codes in step if either changes.
        return proxy.lockOrUnlockUser((short)1,userNameList);
    }
    
    /**
     * 释放锁定的用户
     * @param userNameList 用户名列表
     * @return 结果
     */
    public static int unlockUser(String[] userNameList)
    {
        return proxy.lockOrUnlockUser((short)2,userNameList);
    }
    
    /**
     * 重置用户密码
     * @param resetUser 要修改密码的用户
     * @param newPwd 新的密码
     * @return 结果
     */
    public static int resetPwd(
        String resetUser,
        String newPwd)
    {
        // Unlike changePwd, no old password is passed.
        return proxy.resetPassword(resetUser,newPwd);
    }
    
    /**
     * 修改用户密码
     * @param userName 
     * 需要修改密码的用户名
     * @param oldPwd
     * 原有的密码
     * @param newPwd
     * 需要修改为新的密码
     * @return 结果
     */
    public static int changePwd(
        String userName,
        String oldPwd,
        String newPwd)
    {
        return proxy.changeUserPassword(userName,oldPwd,newPwd);
    }
    
    /**
     * 查询角色列表
     * @param roleList 角色信息
     * @return 结果
     */
    public static int getRoleList(RoleSequenceHolder roleList)
    {
        // An empty array is passed, not null, because an IDL sequence argument cannot be
        // marshalled as null.
        return proxy.getRoleData(new String[0],roleList);
    }
    
    /**
     * 创建角色
     * @param roleList 要创建的角色
     * @return 结果
     */
    public static int createRole(Role[] roleList)
    {
        return proxy.createRole(roleList);
    }
    
    /**
     * 删除角色
     * @param roleNameList 要删除的角色名
     * @return 结果
     */
    public static int deleteRole(String[] roleNameList)
    {
        return proxy.deleteRole(roleNameList);
    }
    
    /**
     * 更新角色
     * @param roleList 要修改的角色
     * @return 结果
     */
    public static int updateRole(Role[] roleList)
    {
        return proxy.updateRoleData(roleList);
    }

    /**
     * 获取所有权限点信息
     * @param accessPointList 权限点信息
     * @return 结果
     */
    public static int getAccessPoints(AccessPointSequenceHolder accessPointList)
    {
        // The object and action name holders are created here and dropped after the call. Only
        // accessPointList reaches the caller.
        return proxy.getAccessPoints(
            new AccessObjectNameSequenceHolder(),
            new AccessActionNameSequenceHolder(),
            accessPointList);
    }
    
    /**
     * 获取会话列表
     * @param sessionList 会话信息
     * @return 结果
     */
    public static int getSessionList(SessionSequenceHolder sessionList)
    {
        // Same empty-array rule as getRoleList.
        return proxy.getSessionData(new String[0],
            sessionList);
    }
    
    /**
     * 会话建立，即登录
     * @param loginInfo 用户登录信息
     * @param session 会话
     * @return 结果
     */
    public static int login(UserLoginInfo loginInfo, 
        SessionHolder session)
    {
        // The new session comes back in session.value. logout takes a session name, not this
        // holder.
        return proxy.createSession(loginInfo,session);
    }
    
    /**
     * 会话结束，注销
     * 
     * @param sessionName 会话名
     * @return 结果
     */
    public static int logout(String sessionName)
    {
        return proxy.stopSession(sessionName);
    }
    
    /**
     * 读取系统安全策略
     * @param policy 系统安全策略
     * @return 结果
     */
    public static int getPolicy(SecurityPolicyHolder policy)
    {
        return proxy.getSecurityPolicy(policy);
    }
    
    /**
     * 设置系统安全策略
     * @param policy 系统安全策略
     * @return 结果
     */
    public static int setPolicy(SecurityPolicy policy)
    {
        // The remote operation is resetSecurityPolicy.
        return proxy.resetSecurityPolicy(policy);
    }
    
    /**
     * 读取用户配置
     * @param userName 用户名
     * @param userProfileHolder 用户配置文件
     * @return 结果
     */
     public static int getUserProfile(
         String userName,
         UserProfileDataSequenceHolder userProfileHolder)
    {
        return proxy.getUserProfile(userName,userProfileHolder);
    }
    
    /**
     * 保存用户配置
     * @param userName 用户名
     * @param profileList 用户配置
     * @return 结果
     */
    public static int saveUserProfile(
        String userName,
        UserProfileData[] profileList)
    {       
        return proxy.saveUserProfile(userName,profileList);
    }
}
