/*
 * Tests the security manager, running in a separate JVM, through SecurityManagementServices,
 * ClientSecManager logins, CAP authorisation checks, notifications and the download manager. Setup
 * writes a patch file under patches/P002/bin, seeds the security and log databases, and starts the
 * CORBA services and SecManager. All tests share one server, so each uses its own user, role and
 * group names and mostly deletes what it creates. Name-ascending order puts watchChanges last.
 */
package com.lorralix.cap.Sec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.Programs;
import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ClientSec.ClientSecManager;
import com.lorralix.cap.api.JCrypt;
import com.lorralix.cap.api.NavServer.NavigationServerImpl;
import com.lorralix.cap.idl.NavigationManagement.NavigationServerServicesHelper;
import com.lorralix.cap.idl.SecurityManagement.*;
import com.lorralix.cap.idl.guiDownload.ByteStreamHolder;
import com.lorralix.cap.idl.guiDownload.DownloadItemsHolder;
import com.lorralix.cap.idl.guiDownload.DownloadManager;
import com.lorralix.cap.idl.guiDownload.DownloadManagerHelper;
import com.lorralix.cap.idl.guiDownload.DownloadRequest;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.omg.CORBA.LongHolder;
import org.omg.CORBA.StringHolder;

/** SecManager runs as its own JVM on the test ports; the test calls it as the clients do. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SecManagerTest {
    /**
     * Set by startServer once the name lookup returns a reference; every test uses it.
     */
    private static SecurityManagementServices sec;

    @BeforeClass
    public static void startServer() throws Exception {
        File home = TestSupport.capHome();
        // The download test reads this file: "patch data" from offset 6 is "data".
        File patch = new File(home, "patches/P002/bin");
        patch.mkdirs();
        Files.write(new File(patch, "a.txt").toPath(), "patch data".getBytes());
        TestSupport.startDatabase("db/security.sql", "db/log.sql");
        Programs.corbaServices();
        // Returns once the port answers; the loop below then waits for the name registration.
        Programs.startSecurityManager();
        TestSupport.await(() -> (sec = CAP.getSecurityService()) != null, 60000);
    }

    /** Server results are 0 or positive on success. */
    private static void ok(int result) {
        // The message shows the actual result if the check fails.
        assertTrue("result " + result, result >= 0);
    }

    /**
     * crypt puts the two salt characters in front of the hash, so substring(2) keeps only the
     * hash, which is the form the server stores and compares.
     */
    private static String hash(String pwd) {
        return JCrypt.crypt("rf", pwd).substring(2);
    }

    /**
     * Id 0 and lock state 2, the value the tests pass to lockOrUnlockUser to unlock.
     */
    private static UserData user(String name, String pwd, String... roles) {
        return new UserData(0, name, roles, (short) 2, hash(pwd), "", "test user");
    }

    /**
     * Null when no user has that name.
     */
    private static UserData get(String name) {
        UserDataSequenceHolder h = new UserDataSequenceHolder();
        sec.getUserData(new String[] {name}, h);
        return h.value.length == 0 ? null : h.value[0];
    }

    @Test
    public void loginBySessionLogoutAndLockAfterFailures() {
        ok(ClientSecManager.userLogin("administrator", "admin", "127.0.0.1", "host"));
        // The session name is kept so that logging in by session can be tried before and after
        // logout.
        String name = ClientSecManager.getSession().sessionName;
        ok(ClientSecManager.userLoginBySession(name));
        assertEquals(-502, sec.deleteUser(new String[] {"administrator"}));    // logged in
        ok(ClientSecManager.userLogout("administrator"));
        // After logout the same session name is refused with -3032.
        assertEquals(-3032, ClientSecManager.userLoginBySession(name));

        ok(sec.createUser(new UserData[] {user("lockme", "pw1")}));
        // Each wrong password gives -3023; the seed policy locks after 3 failures
        // (policyAndProfiles reads numOfErrorPwdToLock as 3), so the correct password is then
        // refused with -3048.
        assertEquals(-3023, ClientSecManager.userLogin("lockme", "bad", "127.0.0.1", "host"));
        assertEquals(-3023, ClientSecManager.userLogin("lockme", "bad", "127.0.0.1", "host"));
        assertEquals(-3023, ClientSecManager.userLogin("lockme", "bad", "127.0.0.1", "host")); // 3rd locks (policy)
        assertEquals(-3048, ClientSecManager.userLogin("lockme", "pw1", "127.0.0.1", "host"));
        // Creating a session directly is refused in the same way while the user is locked.
        assertEquals(-3048, sec.createSession(new UserLoginInfo("lockme", hash("pw1"), "127.0.0.1", "host", ""), new SessionHolder()));
        // State 2 unlocks, and the next login with the right password succeeds.
        ok(sec.lockOrUnlockUser((short) 2, new String[] {"lockme"}));
        ok(ClientSecManager.userLogin("lockme", "pw1", "127.0.0.1", "host"));
        // An unknown user gives -3022.
        assertEquals(-3022, ClientSecManager.userLogin("nobody", "pw1", "127.0.0.1", "host"));
    }

    @Test
    public void usersAndPasswords() {
        ok(sec.createUser(new UserData[] {user("u1", "old")}));
        // Creating an existing name again gives -3021.
        assertEquals(-3021, sec.createUser(new UserData[] {user("u1", "old")}));
        UserData u = user("u1", "old");
        u.userDescription = "changed";
        ok(sec.updateUser(new UserData[] {u}));
        // A second record for u1 in the same batch gives -2042; the description set by the earlier
        // update stays "changed".
        assertEquals(-2042, sec.updateUser(new UserData[] {u, new UserData(0, "u1", new String[0], (short) 2, "", "", "")}));
        assertEquals("changed", get("u1").userDescription);
        ok(sec.lockOrUnlockUser((short) 1, new String[] {"u1"}));
        assertEquals(1, get("u1").lockState);
        ok(sec.resetPassword("u1", hash("reset")));
        // After the reset, "old" is no longer the current password, so it gives -3023.
        assertEquals(-3023, sec.changeUserPassword("u1", hash("old"), hash("new")));
        // The reset password is right, but "old" was used before and is refused with -3063.
        assertEquals(-3063, sec.changeUserPassword("u1", hash("reset"), hash("old")));  // in the history
        ok(sec.changeUserPassword("u1", hash("reset"), hash("new")));
        // The stored value is the salt-less hash, the same form that hash() builds.
        assertEquals(hash("new"), get("u1").userPassword);
        ok(sec.deleteUser(new String[] {"u1"}));
        assertEquals(null, get("u1"));
    }

    @Test
    public void rolesAccessPointsAndCascade() throws Exception {
        ok(sec.addOperationName(new String[] {"run"}));
        ok(sec.addOperationObj(new String[] {"Tool", "Kit"}));
        // An object that already exists gives -3003.
        assertEquals(-3003, sec.addOperationObj(new String[] {"Tool"}));
        AccessPoint ap = new AccessPoint("Tool.run", "run", "Tool", "run the tool");
        ok(sec.createAccessPoints(new AccessPoint[] {ap, new AccessPoint("runKit", "run", "Kit", "")}));
        ok(sec.createRole(new Role[] {new Role("runner", new AccessPoint[] {ap}, "d")}));
        // an unknown access point leaves the role as it was
        assertEquals(-3006, sec.updateRoleData(new Role[] {new Role("runner", new AccessPoint[] {new AccessPoint("nosuch", "run", "Tool", ""), ap}, "d")}));
        // An access point used by a role cannot be deleted (-3009); likewise a role held by a user
        // (-3010) below.
        assertEquals(-3009, sec.deleteAccessPoints(new String[] {"Tool.run"}));
        ok(sec.createUser(new UserData[] {user("roleuser", "pw", "runner")}));
        assertEquals(-3010, sec.deleteRole(new String[] {"runner"}));

        ok(ClientSecManager.userLogin("roleuser", "pw", "127.0.0.1", "host"));
        // Authorisation is checked per object and operation against the roles of the logged-in
        // user, so only run on Tool passes.
        assertTrue(CAP.isAuthorized("Tool", "run"));
        assertFalse(CAP.isAuthorized("Tool", "stop"));
        ClientSecManager.userLogout("roleuser");

        // Renames objects pairwise by position; access points and role entries follow the new
        // names, as the next checks show.
        ok(sec.updateOperationObjCascade(new String[] {"Tool", "Kit"}, new String[] {"Tool2", "Kit2"}));
        assertEquals(-3009, sec.deleteAccessPoints(new String[] {"Tool2.run"})); // found under the new name
        assertEquals(-3008, sec.deleteOperationObj(new String[] {"Kit2"})); // runKit follows the rename
        assertEquals(-3004, sec.deleteOperationObj(new String[] {"nosuch"}));
        assertEquals(-3002, sec.deleteOperationName(new String[] {"nosuch"}));
        RoleSequenceHolder roles = new RoleSequenceHolder();
        sec.getRoleData(new String[] {"runner"}, roles);
        assertEquals("Tool2.run", roles.value[0].accessPointList[0].accessPointName);
        // The cascade delete also removes the access point from the runner role, leaving it empty.
        ok(sec.deleteOperationObjCascade(new String[] {"Tool2"}));
        sec.getRoleData(new String[] {"runner"}, roles);
        assertEquals(0, roles.value[0].accessPointList.length);
        ok(sec.deleteUser(new String[] {"roleuser"}));
        ok(sec.deleteRole(new String[] {"runner"}));

        // several roles and users in one call: each is stored with its own id, and a user is related to the one given
        ok(sec.createRole(new Role[] {new Role("first", new AccessPoint[0], ""), new Role("second", new AccessPoint[0], "")}));
        // firstuser has no roles and seconduser has "second"; the SQL below checks that seconduser
        // is linked to that role and not to "first".
        ok(sec.createUser(new UserData[] {user("firstuser", "pw"), user("seconduser", "pw", "second")}));
        try (Connection c = TestSupport.connectDatabase()) {
            ResultSet r = c.createStatement().executeQuery("SELECT r.roleName FROM USER_INFO_TAB u"
                    + " JOIN USER_ROLE_RELATION_TAB ur ON ur.userId = u.userid JOIN ROLE_INFO_TAB r ON r.roleId = ur.RoleId"
                    + " WHERE u.userName = 'seconduser'");
            assertTrue(r.next());
            assertEquals("second", r.getString(1));
        }
    }

    @Test
    public void groups() {
        // Each holder receives the id of the new group; top is created with parent 0.
        LongHolder top = new LongHolder(), sub = new LongHolder();
        ok(sec.addGroup(new GroupData(0, 0, "top", ""), top));
        ok(sec.addGroup(new GroupData(0, top.value, "sub", ""), sub));
        // A group with a subgroup gives -3052, and one with a member gives -3051.
        assertEquals(-3052, sec.deleteGroup(top.value));
        UserData u = user("groupuser", "pw");
        u.groupID = sub.value;
        ok(sec.createUser(new UserData[] {u}));
        assertEquals(-3051, sec.deleteGroup(sub.value));
        ok(sec.updateGroup(new GroupData(sub.value, top.value, "renamed", "")));
        GroupDataSequenceHolder h = new GroupDataSequenceHolder();
        sec.getGroupData(sub.value, h);
        assertEquals("renamed", h.value[0].groupName);
        assertEquals(-3055, sec.updateGroup(new GroupData(top.value, sub.value, "top", "")));  // under its own child
        // Deleted in this order so that each step meets none of the two refusals above.
        ok(sec.deleteUser(new String[] {"groupuser"}));
        ok(sec.deleteGroup(sub.value));
        ok(sec.deleteGroup(top.value));
    }

    @Test
    public void policyAndProfiles() {
        SecurityPolicyHolder p = new SecurityPolicyHolder();
        ok(sec.getSecurityPolicy(p));
        assertEquals(3, p.value.numOfErrorPwdToLock);
        // These values are rejected with -4000; the policy fetched from the server is edited
        // instead, so its other fields stay valid.
        SecurityPolicy bad = new SecurityPolicy((short) 2, (short) 3, (short) 0, (short) 0, 60, (short) 3, 30, (short) 3);
        assertEquals(-4000, sec.resetSecurityPolicy(bad));
        p.value.sessionTimeout = 90;
        ok(sec.resetSecurityPolicy(p.value));
        SecurityPolicyHolder p2 = new SecurityPolicyHolder();
        sec.getSecurityPolicy(p2);
        assertEquals(90, p2.value.sessionTimeout);

        // Saves one key/value pair for administrator and reads it back; an unknown user gives
        // -3022.
        ok(sec.saveUserProfile("administrator", new UserProfileData[] {new UserProfileData("k", "v")}));
        UserProfileDataSequenceHolder h = new UserProfileDataSequenceHolder();
        ok(sec.getUserProfile("administrator", h));
        assertEquals("v", h.value[0].attrValue);
        assertEquals(-3022, sec.saveUserProfile("nobody", new UserProfileData[0]));
    }

    @Test
    public void navClientRegistry() {
        // Exports a local navigation server so that SecManager can hold a reference to it for the
        // registration.
        org.omg.CORBA.Object nav = CAP.exportTransientObject(new NavigationServerImpl());
        ok(sec.addClient("navuser", new String[] {"127.0.0.2", "127.0.0.3"}, NavigationServerServicesHelper.narrow(nav)));
        assertTrue(sec.hasClient("navuser", "127.0.0.3"));
        assertFalse(sec.hasClient("other", "127.0.0.3"));
        // Removing the client at one address also ends the lookup for the other address, so
        // hasClient for .3 becomes false.
        ok(sec.removeClient("navuser", "127.0.0.2", true));
        assertFalse(sec.hasClient("navuser", "127.0.0.3"));
    }

    /** Runs last (name order): once a consumer is connected, string-payload events fail to marshal on Java 17. */
    @Test
    public void watchChanges() throws Exception {
        // The callback runs on a notification thread, hence a thread-safe list.
        List<String> added = new CopyOnWriteArrayList<>();
        assertTrue(CAP.subscribeNotify("SECURITY", "SecurityUserAdded",
                events -> added.add(UserDataHelper.extract(events[0].remainder_of_body).userName)));
        // Each poll creates a user with a new nanoTime name until an added event arrives, which
        // covers the time the subscription takes to connect; these users stay in the database.
        TestSupport.await(() -> {
            sec.createUser(new UserData[] {user("watched" + System.nanoTime(), "pw")});
            Thread.sleep(500);
            return !added.isEmpty();
        }, 30000);
    }

    @Test
    public void downloadManagerServesPatch() throws Exception {
        DownloadManager dm = DownloadManagerHelper.narrow(CAP.queryByName("Download.Manager"));
        DownloadItemsHolder items = new DownloadItemsHolder();
        StringHolder id = new StringHolder();
        // A client at P001 is offered one item, the P002 patch written in setup, and a download
        // id.
        ok(dm.startDownload("P001", "127.0.0.1", items, id));
        assertEquals(1, items.value.length);
        assertEquals("P002", items.value[0].patch);
        ByteStreamHolder data = new ByteStreamHolder();
        // Reads from byte offset 6 of "patch data", which gives "data".
        ok(dm.download(new DownloadRequest(id.value, items.value[0], 6), data));
        assertArrayEquals("data".getBytes(), data.value);
        ok(dm.finishDownload(id.value));
        // Once the download is finished, its id is refused with -1.
        assertEquals(-1, dm.download(new DownloadRequest(id.value, items.value[0], 0), data));
        // A client already at P002 gets no items.
        dm.startDownload("P002", "127.0.0.1", items, id);
        assertEquals(0, items.value.length);
    }
}
