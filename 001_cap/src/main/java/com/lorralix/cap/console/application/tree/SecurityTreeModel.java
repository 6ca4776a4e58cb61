/*
 * Keeps a security console tree in step with lists of users, roles, access points and sessions.
 * Each public add or delete method walks its list and casts every element to the matching business
 * type. It then wraps that item's name in a TObject with a fixed type string and inserts or
 * removes the node under a category node. Category nodes are found by a recursive name-and-type
 * search from the root through getNode, so they must already be in the tree, such as from the
 * object list given to the constructor; if a category is absent the item is skipped quietly.
 */
package com.lorralix.cap.console.application.tree;

import com.lorralix.cap.console.business.TAccessPoint;
import com.lorralix.cap.console.business.TObject;
import com.lorralix.cap.console.business.TRole;
import com.lorralix.cap.console.business.TSession;
import com.lorralix.cap.console.business.TUserData;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class SecurityTreeModel extends ZZTreeModel
{

    /**
     * The list goes to ZZTreeModel, which puts each of its TObject entries directly under a root
     * labelled with the fixed string; a null list leaves the root with no children.
     */
    public SecurityTreeModel(ArrayList list)
    {
        super("安全管理", list);
    }

    /**
     * Adds a child named after the user with type "User Node" under the category whose name is
     * SecurityTree.s_userManagementName and whose type is "User Node Management". addObject
     * refuses a child whose name matches an existing sibling, so adding the same user twice leaves
     * one node.
     */
    private void addUserManagementData(TUserData userData)
    {
        TObject userObject = new TObject(userData.getUserName(), "User Node");

        // getNode compares both name and type, so a category with the right name but a different
        // type string is not found.
        DefaultMutableTreeNode userManagementNode = getNode(SecurityTree.s_userManagementName,
            "User Node Management", (DefaultMutableTreeNode) getRoot());
        if (userManagementNode != null)
        {
            addObject(userObject, userManagementNode);
        }
    }

    /**
     * The user node is looked up by name and the type "User Node" at any depth below the category,
     * and only the first depth-first match is removed; an unknown user leaves the tree unchanged.
     */
    private void deleteUserManagementData(TUserData userData)
    {
        TObject userObject = new TObject(userData.getUserName(), "User Node");

        DefaultMutableTreeNode userManagementNode = getNode(SecurityTree.s_userManagementName,
            "User Node Management", (DefaultMutableTreeNode) getRoot());
        if (userManagementNode != null)
        {
            deleteObject(userObject, userManagementNode);
        }
    }

    /**
     * Same path as for users, keyed by role name with types "Role Node" and "Role Node
     * Management".
     */
    private void addRoleManagementData(TRole roleData)
    {
        TObject object = new TObject(roleData.getRoleName(), "Role Node");

        DefaultMutableTreeNode roleManagementNode = getNode(SecurityTree.s_roleManagementName,
            "Role Node Management", (DefaultMutableTreeNode) getRoot());
        if (roleManagementNode != null)
        {
            addObject(object, roleManagementNode);
        }
    }

    private void deleteRoleManagementData(TRole roleData)
    {
        TObject object = new TObject(roleData.getRoleName(), "Role Node");

        DefaultMutableTreeNode roleManagementNode = getNode(SecurityTree.s_roleManagementName,
            "Role Node Management", (DefaultMutableTreeNode) getRoot());
        if (roleManagementNode != null)
        {
            deleteObject(object, roleManagementNode);
        }
    }

    /**
     * Access points use the type "Control point Node"; the category is matched by
     * s_accessPointManagementName together with a fixed type string that must equal the type
     * stored on that category's TObject exactly.
     */
    private void addAccessPointManagementData(TAccessPoint accesspoint)
    {
        TObject object = new TObject(accesspoint.getAccessPointName(), "Control point Node");

        DefaultMutableTreeNode accessPointManagementNode = getNode(
            SecurityTree.s_accessPointManagementName, "控制点管理",
            (DefaultMutableTreeNode) getRoot());
        if (accessPointManagementNode != null)
        {
            addObject(object, accessPointManagementNode);
        }
    }

    private void deleteAccessPointManagementData(TAccessPoint accesspoint)
    {
        TObject object = new TObject(accesspoint.getAccessPointName(), "Control point Node");

        DefaultMutableTreeNode accessPointManagementNode = getNode(
            SecurityTree.s_accessPointManagementName, "控制点管理",
            (DefaultMutableTreeNode) getRoot());
        if (accessPointManagementNode != null)
        {
            deleteObject(object, accessPointManagementNode);
        }
    }

    /**
     * Sessions follow the same add path, keyed by session name with type "SESSION Node".
     */
    private void addSessionManagementData(TSession session)
    {
        TObject userObject = new TObject(session.getSessionName(), "SESSION Node");

        DefaultMutableTreeNode sessionManagementNode = getNode(SecurityTree.s_sessionManagementName,
            "会话管理", (DefaultMutableTreeNode) getRoot());
        if (sessionManagementNode != null)
        {
            addObject(userObject, sessionManagementNode);
        }
    }

    private void deleteSessionManagementData(TSession session)
    {
        TObject object = new TObject(session.getSessionName(), "SESSION Node");

        DefaultMutableTreeNode sessionManagementNode = getNode(SecurityTree.s_sessionManagementName,
            "会话管理", (DefaultMutableTreeNode) getRoot());
        if (sessionManagementNode != null)
        {
            deleteObject(object, sessionManagementNode);
        }
    }

    /**
     * Every element must be a TUserData; any other element makes the cast throw
     * ClassCastException, ending the loop with the earlier users already added. An empty list
     * changes nothing.
     */
    public void addUser(ArrayList items)
    {
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
            TUserData userData = (TUserData) iter.next();
            addUserManagementData(userData);
        }
    }

    /**
     * Deletes the listed users in order; a user with no matching node is skipped.
     */
    public void deleteUser(ArrayList items)
    {
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
            TUserData userData = (TUserData) iter.next();
            deleteUserManagementData(userData);
        }
    }

    public void modifyUser(ArrayList items)
    {}

    /**
     * Every element must be a TRole; roles are added one by one in list order.
     */
    public void addRole(ArrayList items)
    {
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
            TRole role = (TRole) iter.next();
            addRoleManagementData(role);
        }
    }

    public void deleteRole(ArrayList items)
    {
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
            TRole role = (TRole) iter.next();
            deleteRoleManagementData(role);
        }
    }

    public void modifyRole(ArrayList items)
    {}

    /**
     * Every element must be a TAccessPoint, cast and added in list order.
     */
    public void addAccesspoint(ArrayList items)
    {
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
            TAccessPoint accesspoint = (TAccessPoint) iter.next();
            addAccessPointManagementData(accesspoint);
        }
    }

    public void deleteAccesspoint(ArrayList items)
    {
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
            TAccessPoint accesspoint = (TAccessPoint) iter.next();
            deleteAccessPointManagementData(accesspoint);
        }
    }

    public void modifyAccesspoint(ArrayList items)
    {}

    /**
     * Every element must be a TSession, cast and added in list order.
     */
    public void addSession(ArrayList items)
    {
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
            TSession session = (TSession) iter.next();
            addSessionManagementData(session);
        }
    }

    public void deleteSession(ArrayList items)
    {
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
            TSession session = (TSession) iter.next();
            deleteSessionManagementData(session);
        }
    }

    public void modifySession(ArrayList items)
    {}

}
