/*
 * Exercises the security client through a series of scenarios: logging in, adding groups, creating
 * and updating roles, creating users, locking and unlocking accounts, and reading and writing the
 * security policy. Each scenario fills IDL request structs and calls a static SecurityService
 * method. The int code it returns goes to TestUtils.traceResult, and out-values that come back in
 * CORBA holder objects are traced through their value field with TestUtils.traceData. The methods
 * share no state. test() runs only testGroup, so the other scenarios run only when called
 * directly.
 */
package com.lorralix.cap.client.test;

import com.lorralix.cap.client.system.SecurityService;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;
import com.lorralix.cap.idl.SecurityManagement.GroupData;
import com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.Role;
import com.lorralix.cap.idl.SecurityManagement.RoleSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicy;
import com.lorralix.cap.idl.SecurityManagement.SecurityPolicyHolder;
import com.lorralix.cap.idl.SecurityManagement.SessionHolder;
import com.lorralix.cap.idl.SecurityManagement.UserData;
import com.lorralix.cap.idl.SecurityManagement.UserDataSequenceHolder;
import com.lorralix.cap.idl.SecurityManagement.UserLoginInfo;

import org.omg.CORBA.LongHolder;

public class TestSecurity {
    /**
     * Entry point for this class; it currently runs testGroup alone.
     */
    public static void test() {
        testGroup();
    }

    /**
     * Logs in as administrator; the SessionHolder is filled by the call, but only the result code
     * is traced.
     */
    public static void testLogin() {
        UserLoginInfo info = new UserLoginInfo();
        info.userName = "administrator";
        info.userHostname = "testhost";
        info.ipAddress = "192.168.10.116";
        info.password = "<password>";
        info.loginTime = "12334";
        SessionHolder sh = new SessionHolder();
        int result = SecurityService.login(info,sh);
        TestUtils.traceResult(result);
    }
    public static void testGroupList() {
        GroupDataSequenceHolder gsh = new GroupDataSequenceHolder();
        // The group list lands in gsh.value, which is not traced here; only the result code is.
        int result = SecurityService.getGroupList(-1,gsh);
        TestUtils.traceResult(result);
    }
    public static void testGroup() {
        int result = 0;
        // One GroupData and one LongHolder are reused for all three adds, so id and pid are set
        // again before each call and idHolder.value holds whatever the latest call wrote.
        GroupData data = new GroupData();
        LongHolder idHolder = new LongHolder(-1);
        for(int i=0; i<3; i++) {
            data.id = -1;
            data.pid = 0;
            // i+1 makes the names run from group:1 to group:3.
            data.groupName = "group:"+(i+1);
            data.groupDescription = "group:"+(i+1);
            result = SecurityService.addGroup(data,idHolder);
            TestUtils.traceResult(result);
            TestUtils.traceData(new Long(idHolder.value));
        }
    }

    public static void testRole() {
        Role[] list = new Role[6];
        Role role = new Role();
        // Builds six roles, role:0 to role:5, each with an empty access-point list; the Role made
        // before the loop is replaced on the first pass, so after the loop role is the same object
        // as list[5].
        for (int i = 0; i < list.length; i++) {
            role = new Role();
            role.roleName = "role:" + i;
            role.roleDescription = "role:" + i;
            role.accessPointList = new AccessPoint[0];

            list[i] = role;
        }
        // All six roles are sent in a single createRole call.
        int result = SecurityService.createRole(list);
        TestUtils.traceResult(result);

        // A fresh holder for each query makes each trace show only that call's list.
        RoleSequenceHolder rh = new RoleSequenceHolder();
        result = SecurityService.getRoleList(rh);
        TestUtils.traceResult(result);
        TestUtils.traceData(rh.value);

        // role is still list[5], so this update sends that object renamed to sysAdmin, and
        // renaming it also changes list[5].
        role.roleName = "sysAdmin";
        role.roleDescription = "sysAdmin";
        result = SecurityService.updateRole(new Role[]{role});
        TestUtils.traceResult(result);

        // The same object is sent again, now named role:1 but keeping the sysAdmin description.
        role.roleName = "role:1";
        role.roleDescription = "sysAdmin";
        result = SecurityService.updateRole(new Role[]{role});
        TestUtils.traceResult(result);

        rh = new RoleSequenceHolder();
        result = SecurityService.getRoleList(rh);
        TestUtils.traceResult(result);
        TestUtils.traceData(rh.value);

        // Roles are deleted by name, so this removes role:5, and the list is then read again to
        // show the effect.
        result = SecurityService.deleteRole(new String[]{"role:5"});
        TestUtils.traceResult(result);

        rh = new RoleSequenceHolder();
        result = SecurityService.getRoleList(rh);
        TestUtils.traceResult(result);
        TestUtils.traceData(rh.value);
    }

    public static void testUser() {
        // Creates one user, user:1, with group 0 and no roles; the loop sizes from
        // dataList.length, so enlarging the array adds user:2, user:3 and so on.
        UserData[] dataList = new UserData[1];
        for (int i = 0; i < dataList.length; i++) {
            dataList[i] = new UserData();
            dataList[i].groupID = 0;
            dataList[i].userName = "user:" + (i+1);
            dataList[i].userDescription = "user:" + (i+1);
            dataList[i].userPassword = "<password>";
            dataList[i].roleNameList = new String[]{};
            dataList[i].lockState = 2;
            dataList[i].creationTime = "";
        }

        int result = SecurityService.createUser(dataList);
        TestUtils.traceResult(result);
    }

    public static void testSession() {
        // Logs in as user:1, the name testUser creates, then walks the account through logout,
        // lock, login, unlock, login and repeated bad logins, reusing one SessionHolder
        // throughout.
        UserLoginInfo user = new UserLoginInfo();
        user.ipAddress = "192.168.10.116";
        user.loginTime = "";
        user.userHostname = "testhost";
        user.userName = "user:1";
        user.password = "<password>";
        SessionHolder session = new SessionHolder();
        int result = SecurityService.login(user, session);
        TestUtils.traceResult(result);
        TestUtils.traceData(session.value);

        // logout takes the session name that the first login returned in session.value.
        String name = session.value.sessionName;
        result = SecurityService.logout(name);
        TestUtils.traceResult(result);

        // lockUser and unlockUser take arrays of names; the login between them runs while the
        // account is locked, so its code can be compared with the one after unlocking.
        result = SecurityService.lockUser(new String[]{user.userName});
        TestUtils.traceResult(result);

        result = SecurityService.login(user, session);
        TestUtils.traceResult(result);

        result = SecurityService.unlockUser(new String[]{user.userName});
        TestUtils.traceResult(result);

        result = SecurityService.login(user, session);
        TestUtils.traceResult(result);

        // repeated logins with a wrong password
        user.password = "<other-password>";
        // Only the last of the four codes stays in result, and none of them is traced; the user
        // list read afterwards is traced instead.
        for(int i=0; i<4; i++)
            result = SecurityService.login(user,session);

        UserDataSequenceHolder uh = new UserDataSequenceHolder();
        result = SecurityService.getUserList(new String[]{user.userName},uh);
        TestUtils.traceResult(result);
        TestUtils.traceData(uh.value);
    }

    public static void testPolicy() {
        // Reads the policy, writes a new one, then reads it back so the two traces can be
        // compared.
        SecurityPolicyHolder dataH = new SecurityPolicyHolder();
        int result = SecurityService.getPolicy(dataH);
        TestUtils.traceResult(result);
        TestUtils.traceData(dataH.value);

        // SecurityPolicy takes its eight fields positionally, so these arguments must follow its
        // constructor's order.
        SecurityPolicy policy = new SecurityPolicy((short)6,(short)1,(short)0,(short)0,
                60,(short)3,30,(short)3);
        result = SecurityService.setPolicy(policy);
        TestUtils.traceResult(result);

        // Clearing value ensures that, if getPolicy left the holder untouched, the trace would
        // show null instead of the earlier policy.
        dataH.value = null;
        result = SecurityService.getPolicy(dataH);
        TestUtils.traceResult(result);
        TestUtils.traceData(dataH.value);

        UserData[] datas = new UserData[1];
        String[] roleList = {};
        // administrator2 is created here and is then the target of the password calls below.
        datas[0] = new UserData(0,"administrator2",roleList,(short)2,"<password>","","Super user");
        result = SecurityService.createUser(datas);
        TestUtils.traceResult(result);
        TestUtils.traceData(datas);

        UserDataSequenceHolder lh = new UserDataSequenceHolder();
        // This getUserList overload takes a number where testSession's form takes a name array.
        result = SecurityService.getUserList(-1,lh);
        TestUtils.traceResult(result);
        TestUtils.traceData(lh.value);

        // resetPwd runs twice and changePwd once on administrator2; changePwd takes the user name
        // followed by two passwords.
        result = SecurityService.resetPwd("administrator2","123");
        TestUtils.traceResult(result);
        result = SecurityService.resetPwd("administrator2","<other-password>");
        TestUtils.traceResult(result);
        result = SecurityService.changePwd("administrator2","<other-password>","<password>");
        TestUtils.traceResult(result);
    }
}
