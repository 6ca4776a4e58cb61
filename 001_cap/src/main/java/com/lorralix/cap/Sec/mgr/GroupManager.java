/*
 * Keeps an in-memory cache of security groups keyed by ID, filled from the database by init, and
 * answers tree queries and add, update and delete requests from it. Group IDs encode the tree
 * path: each level owns two decimal digits of a ten-digit number, so a child ID is its parent's ID
 * with the first unused two-digit pair filled in. Mutations validate against the cache, write the
 * database, update the cache only on a non-negative database result, and notify after releasing
 * the lock on groupMap, the shared monitor.
 */
package com.lorralix.cap.Sec.mgr;

import com.lorralix.cap.Sec.corba.SecNotifyMgr;
import com.lorralix.cap.Sec.db.SecGroupDbManager;
import com.lorralix.cap.Sec.util.SecGroup;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.SecurityManagement.GroupData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupManager {


    /**
     * Compared in checkGroupPara against the parent's current number of direct children.
     */
    public static final int MAX_SUBGROUP_NUM = 99;  //每个group下面的最多子group
    public static final String ROOT_GROUP = "0000000000";   //根group

    //use to save group information
    public static Map groupMap = new HashMap();

    /**
     * load all group information
     */
    public static void init() {
        CAP.trDebug("GroupManager:init{");

        // The database is read before the lock is taken; the map is then cleared and refilled in
        // one synchronized block, so synchronized readers see either the old or the new contents.
        SecGroup[] groupList = SecGroupDbManager.getAllGroup();

        synchronized (groupMap) {
            groupMap.clear();
            for (int i = 0; i < groupList.length; i++) {
                groupMap.put(new Long(groupList[i].getId()), groupList[i]);
            }
        }

        CAP.trDebug("GroupManager:init}");
    }

    public static GroupData[] getSubGroup(long groupID) { //get direct sub groups from cache;
        List subList = new ArrayList();

        synchronized (groupMap) {
            Iterator values = groupMap.values().iterator();
            while (values.hasNext()) {
                SecGroup group = (SecGroup) values.next();
                // Matches on parent ID, so only direct children are returned, not deeper
                // descendants.
                if (group.getPid() == groupID) {
                    subList.add(group.toDTO());
                }
            }
        }

        return (GroupData[]) subList.toArray(new GroupData[subList.size()]);
    }

    public static GroupData[] getGroupData(long groupID) { //get the group with this id from cache;
        List subList = new ArrayList();

        synchronized (groupMap) {
            Iterator values = groupMap.values().iterator();
            while (values.hasNext()) {
                SecGroup group = (SecGroup) values.next();
                // IDs are map keys, so at most one group matches; an unknown ID gives an empty
                // array.
                if (group.getId() == groupID) {
                    subList.add(group.toDTO());
                    break;
                }
            }
        }
        return (GroupData[]) subList.toArray(new GroupData[subList.size()]);
    }

    /**
     * add group
     *
     * @param groupData
     * @return
     */
    public static long addGroup(GroupData groupData) {
        long ret = 0;

        ret = checkGroupPara(groupData);
        if (ret != 0) {
            return ret;
        }

        synchronized (groupMap) {
            SecGroup secGroup = new SecGroup(groupData);
            //get group Id
            long id = getGroupID(groupData.pid);
            if(id == -1){
                return -3055;
            }
            secGroup.setId(id);
            //update db
            ret = SecGroupDbManager.addGroup(secGroup);
            // The cache changes only after the database accepts the row, and ret becomes the new
            // ID so the caller gets the ID instead of the database status.
            if (ret >= 0) {
                ret = secGroup.getId();
                groupMap.put(new Long(secGroup.getId()), secGroup);
            }
        }

        //通知ESE
        if (ret >= 0) {
            // The ID is written back into the caller's object so the notification carries it.
            groupData.id = ret;
            SecNotifyMgr.notifySecGroupAdded(groupData);
        }
        return ret;
    }

    /**
     * delete group
     *
     * @param groupID
     * @return
     */
    public static int deleteGroup(long groupID) {
        int ret = 0;

        synchronized (groupMap) {
            // Any direct child makes this non-empty, so a group with children is refused before
            // its existence is checked.
            GroupData[] groups = getAllSubGroup(groupID);
            if (groups.length > 0) {
                return -3052;
            }

            if (!haveGroup(groupID)) {
                return -3050;
            }
            //update db
            ret = SecGroupDbManager.deleteGroup(groupID);
            if (ret >= 0) {
                //update cache
                groupMap.remove(new Long(groupID));
            }
        }

        //通知ESE
        if (ret >= 0) {
            SecNotifyMgr.notifySecGroupDelete(groupID);
        }
        return ret;
    }

    /**
     * update group information
     *
     * @param groupData
     * @return
     */
    public static int updateGroup(GroupData groupData) {
        if (groupData == null) {
            return -3056;
        }
        int ret = 0;

        synchronized (groupMap) {
            // Existence is checked first, so an unknown group gets -3050 even if its data is also
            // invalid.
            if (!GroupManager.haveGroup(groupData.id)) {
                return -3050;
            }
            ret = checkGroupPara(groupData);
            if (ret != 0) {
                return ret;
            }
            // A group can't move under itself or under one of its descendants.
            if (groupData.pid == groupData.id || isAncestor(groupData.id, groupData.pid)) {
                return -3055;
            }
            SecGroup secGroup = new SecGroup(groupData);

            //update db
            ret = SecGroupDbManager.updateGroup(secGroup);
            if (ret >= 0) {
                // The cached object is replaced with one built from the caller's data.
                groupMap.put(new Long(secGroup.getId()), secGroup);
            }
        }
        //通知ESE
        if (ret >= 0) {
            SecNotifyMgr.notifySecGroupUpdate(groupData);
        }
        return ret;
    }

    //check the paremeter of the group information
    private static int checkGroupPara(GroupData groupData) {
        if (groupData == null) {
            return -3056;
        }

        //check the groupparent if it's valid or not ;
        if (!haveGroup(groupData.pid) || groupData.pid < 0) {
            return -3055;
        }

        // if the sub group > MAX_SUBGROUP_NUM
        if (getSubGroup(groupData.pid).length > MAX_SUBGROUP_NUM) {
            return -3055;
        }

        //非根的parent groupid必须以00结尾
        if (groupData.pid > 0) {
            if (!new Long(groupData.pid).toString().endsWith("00")) {
                return -3055;
            }
        }

        //check group name
        if (groupData.groupName == null || groupData.groupName.trim().length() == 0 ||
            groupData.groupName.length() > 64) {
            return -3053;
        }

        if (groupData.groupDescription != null) {
            if (groupData.groupDescription.length() > 256) {
                return -3054;
            }
        }
        return 0;
    }


    /**
     * to get all descendant groups
     *
     * @param groupID
     * @return
     */
    public static GroupData[] getAllSubGroups(long groupID) {
        List allSubList = new ArrayList();
        synchronized (groupMap) {
            //存放被处理节点ID
            Set idSet = groupMap.keySet();
            Iterator iterator = idSet.iterator();
            while (iterator.hasNext()) {
                Long id = (Long) iterator.next();
                // Each key is walked up its whole parent chain, so descendants at every depth are
                // found.
                if (isAncestor(groupID, id.longValue())) {
                    SecGroup group = (SecGroup) groupMap.get(id);
                    allSubList.add(group.toDTO());
                }
            }
        }
        return (GroupData[]) allSubList.toArray(new GroupData[allSubList.size()]);
    }

    //判断pid是否是id的ancestor中
    private static boolean isAncestor(long pid, long id) {
        boolean isAncestor = false;
        synchronized (groupMap) {
            SecGroup group = (SecGroup) groupMap.get(new Long(id));
            if (group != null) {
                long tpid = group.getPid();
                // Tested before tpid == 0, so isAncestor(0, x) is true for any cached group whose
                // chain reaches 0.
                if (tpid == pid) {
                    isAncestor = true;
                } else if (tpid == 0) {
                    isAncestor = false;
                } else {
                    isAncestor = isAncestor(pid, tpid);
                }
            }
        }
        return isAncestor;
    }

    //取出子组及子组的子组
    public static GroupData[] getAllSubGroup(long groupID) {
        List allSubList = new ArrayList();
        synchronized (groupMap) {
            // Collects direct children plus their direct children; groups three or more levels
            // down are not included.
            GroupData[] groups = getSubGroup(groupID);

            allSubList.addAll(Arrays.asList(groups));
            for (int i = 0; i < groups.length; i++) {
                allSubList.addAll(Arrays.asList(getSubGroup(groups[i].id)));
            }
        }
        return (GroupData[]) allSubList.toArray(new GroupData[allSubList.size()]);
    }


    /**
     * 将子组下的所有组ID取出来，放到一个List里面
     * @param groupID long
     * @return List
     */
    public static List getAllSubGroupID(long groupID) {
        GroupData[] groups = getAllSubGroup(groupID);
        List idList = new ArrayList();
        for (int i = 0; i < groups.length; i++) {
            idList.add(new Long(groups[i].id));
        }

        return idList;
    }


    /**
     * check group if exist or not
     *
     * @param groupID
     * @return
     */
    public static boolean haveGroup(long groupID) {
        // A null value means the ID is not cached.
        return groupMap.get(new Long(groupID)) != null;
    }

    /*
   * get group id: the first free two-digit slot under the parent, -1 if none
   */
    private static long getGroupID(long pid) {
        // A negative pid returns 0, not the -1 failure value.
        if (pid < 0) {
            return 0;
        }
        boolean first = true;

        for (int count = 1; count < 100; count++) {
            StringBuffer buffer = new StringBuffer();
            long tempId = pid;
            // For the root, count jumps once to 10, so top-level IDs run from 1000000000 to
            // 9900000000 and keep a nonzero first digit.
            if (tempId == 0) {
                if (first) {
                    count += 9;
                    first = false;
                }
                buffer.append("0000000000");
            } else {
                buffer.append(tempId);
            }
            int index = 0;
            if (tempId != 0) {
                index = 10;
                // Each trailing 00 pair is stripped, leaving index at the first free pair;
                // 1200000000 ends with index 2, so count 1 gives 1201000000.
                while (tempId % 100 == 0) {
                    tempId = tempId / 100;
                    index -= 2;
                }
                // An index of 10 means the parent has no trailing 00 pair, so no child slot
                // exists.
                if (index == 10 || index < 0) {
                    return -1;
                }
            }
            String value = (count < 10) ? ("0" + count) : ("" + count);
            buffer.replace(index, index + 2, value);
            long result = Long.parseLong(buffer.toString());
            // The first candidate not yet cached wins; after 99 tries under a non-root parent or
            // 90 under the root the method returns -1.
            if (!haveGroup(result)) {
                return result;
            }
        }
        return -1;
    }

}
