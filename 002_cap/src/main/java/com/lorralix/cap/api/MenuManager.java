package com.lorralix.cap.api;

import com.lorralix.cap.api.ClientSec.APManager;

import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Manages menus, including menu building, state change, etc.
 */
public class MenuManager {
/*
Resource file format for menu definition example:

MENU.File.NO=1
MENU.File.TEXT=File
MENU.File.Open.NO=1
MENU.File.Open.ICON=resources/images/open.gif
MENU.File.Open.ACTION=<className of AbstractAction>
MENU.File.Open.SEPARATOR=true
MENU.File.Exit.NO=1
MENU.File.Exit.ACTION=<className of AbstractAction>
...
MENU.<menu_name>.NO=<order_number>
MENU.<menu_name>.TEXT=<menu_display_text>
MENU.<menu_name>.ACTION=<className of AbstractAction>
MENU.<menu_name>.SEPARATOR=<any value shows a separator after the menu>
MENU.<menu_name>.AP=<ap_name>
*/

  /**
   * Menu property definition prefix
   */
  public static final String MENU_PREFIX = "MENU"; // MENU prefix

  /**
   * Menu property: display text of menu
   */
  public static final String MENU_TEXT = "TEXT"; // menu text

  /**
   * Menu property: icon of menu
   */
  public static final String MENU_ICON = "ICON"; // menu icon path, related to CLASSPATH

  /**
   * Menu property: order no. of menu in its level
   */
  public static final String MENU_ORDER = "NO"; // menu no. order

  /**
   * Menu property: menu separator
   */
  public static final String MENU_SEPARATOR = "SEPARATOR"; // menu separator

  /**
   * Menu property: menu action which is class path of AbstractAction
   */
  public static final String MENU_ACTION = "ACTION"; // menu action

  /**
   * Menu property: menu type, only used for JCheckBoxMenuItem2
   */
  public static final String MENU_CHECKBOX = "CHECKBOX"; // menu type, only used for JCheckBoxMenuItem2

  /**
   * Menu property: bound access point, which is used to relate the menu with
   * an action, and is used to authorize the menu for a role
   */
  public static final String MENU_ACCESSPOINT = "AP"; // menu bound access point, used for menu authority control

  /**
   * Root menus keyed by their first path token exactly as written in the resource. Values are
   * JMenu2 or, for single-level entries, plain items.
   */
  private HashMap menus; // root menus

  /**
   * Creates a manager for menus by one I18NResource, includes menu creation,
   * listener loading and authority control
   *
   * @param resource I18NResources with menu definition
   */
  public static MenuManager getMenuManager(I18NResources resource) {
    // Each call builds a new menu tree and registers new action instances with APManager.
    MenuManager manager = new MenuManager();
    manager.parseMenuDef(resource);
    return manager;
  }

  /**
   * Changes state of one menu by its full name and related access point.
   * If no action is bound to the menu, state of menu will be changed directly;
   * while if some action is bound, state of the action will be changed.
   *
   * @param fullMenuName the full menu name, parent-to-child path splitted by dot
   * @param enabled      whether menu/action is enabled
   */
  public void changeMenuState(String fullMenuName, boolean enabled) {
    // Any menu at any depth can be looked up by its full dotted name.
    JMenuItem menu = getMenu(fullMenuName);
    if (menu == null) {
      CAP.trDebug("Failed to find menu:" + fullMenuName);
      return;
    }
    Action action = menu.getAction();
    // Items with no action are toggled directly; the access point check below applies only to
    // items backed by an action.
    if (action == null) { // no action bound, change menu state
      menu.setEnabled(enabled);
      return;
    }
    // change action state
    if (!enabled) {
      action.setEnabled(enabled);
      return;
    }
    // verify menu authority
    if (menu instanceof AccessPoint) {
      String ap = ((AccessPoint) menu).getAPName();
      // A null or empty access point means no authority check.
      if (ap != null && ap.length() > 0 && !APManager.isAuthorized(ap)) {
        CAP.trDebug("Menu is not authorized:" + fullMenuName);
        return;
      }
    }
    action.setEnabled(enabled);
  }

  /**
   * Starts parsing menus
   *
   * @param resource I18NResources with menu definition
   */
  private void parseMenuDef(I18NResources resource) {
    menus = new HashMap();
    Enumeration enumer = resource.keys();
    String key = null;
    // parse each menu
    while (enumer.hasMoreElements()) {
      key = (String) enumer.nextElement();
      // Only keys ending in NO mark an entry, so every menu item needs a NO key to be built.
      // Parents are created along the way from their own keys, whether or not they have a NO. Key
      // order from the resource is arbitrary; insert restores the order at each level.
      if (key.startsWith(MENU_PREFIX) && key.endsWith(MENU_ORDER)) {
        // For "MENU.File.Open.NO", tmp becomes "File.Open.NO", the last NO is at 10, and the entry
        // is "File.Open". A bare "MENU.NO" gives index 0 and is skipped.
        String tmp = key.substring(MENU_PREFIX.length() + 1); // skip MENU and dot
        int index = tmp.lastIndexOf(MENU_ORDER);
        if (index > 0) {
          tmp = tmp.substring(0, index - 1); // skip menu commands
          CAP.trDebug("One menu entry found:" + key);
          CAP.trDebug("menu entry:" + tmp);
          parseMenu(tmp, resource);
        }
      }
    }
  }

  /**
   * Creates a root menu from resources or its all child menus
   *
   * @param menu     full name of menu, related to MENU, like FILE.EDIT.XXX
   * @param resource I18NResources with menu definition
   */
  private void parseMenu(String menu, I18NResources resource) {
    if (menu == null) {
      return;
    }
    if (menu.length() == 0) {
      return;
    }

    CAP.trDebug("To parse menu:" + menu);

    StringTokenizer st = new StringTokenizer(menu, ".");
    String token = null;
    JMenuItem item = null;
    String trace = null; // relative menu name related to MENU
    JMenu2 parent = null; // parent menu component
    // create each menu possibly
    while (st.hasMoreTokens()) {
      token = st.nextToken();
      if (trace == null) {
        trace = token;
      } else {
        trace += "." + token;
      }

      if (parent != null) { // child menu
        item = getMenu(parent, token);
      } else { // root menu
        // Root lookup is by exact map key, but child lookup ignores case.
        item = getMenu(trace);
      }
      if (item == null) { // menu not existed, create a new one
        String menuText, order, separator, action, iconName, checkBox, accessPoint;

        menuText = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_TEXT);
        order = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_ORDER);
        separator = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_SEPARATOR);
        action = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_ACTION);
        iconName = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_ICON);
        checkBox = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_CHECKBOX);
        accessPoint = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_ACCESSPOINT);

        int no = 1; // default order no.
        try {
          // A missing or non-numeric NO makes parseInt throw; the item then keeps order 1.
          no = Integer.parseInt(order);
        }
        catch (Exception ex) {
          CAP.trException(ex);
        }

        // Levels with more tokens after them become menus, and only the last token becomes an
        // item. Any non-null CHECKBOX value makes it a check box item.
        if (st.hasMoreTokens()) { // menu
          item = new JMenu2(token, no, accessPoint);
          CAP.trDebug("One menu created:" + trace);
        } else { // menu item
          if (checkBox != null) {
            item = new JCheckBoxMenuItem2(token, no, accessPoint);
          } else {
            item = new JMenuItem2(token, no, accessPoint);
          }
          CAP.trDebug("One menuitem created:" + trace);
        }
        AbstractAction actListener = loadAction(action);
        if (actListener != null) {
          item.setAction(actListener);
          CAP.trDebug("Menu action loaded:" + action);
          // Each created action is also registered under its access point, so it can be enabled or
          // disabled by authority.
          APManager.registAction(accessPoint, actListener); // add to APManager
          CAP.trDebug(accessPoint + " registed with action:" + action);
        } else {
          CAP.trError("Failed to load menu action:" + action);
        }
        // Text is set after setAction because setAction copies the action's name into the item;
        // this keeps the resource TEXT as the shown label. The icon below likewise overrides any
        // action icon.
        item.setText(menuText);
        CAP.trDebug("Set menu text:" + menuText);
        // find, load icon and add the icon to item
        if (iconName != null) {
          // A missing image resource or a failed load is only logged; the item stays without an
          // icon.
          try {
            Icon icon = null;
            URL url = ClassLoader.getSystemResource(iconName);
            icon = new ImageIcon(url);
            item.setIcon(icon);
          }
          catch (Exception e) {
            CAP.trException(e);
          }
        }
        // add to parent menu
        if (parent != null) { // child menu
          parent.insert(item, separator != null);
          CAP.trDebug("Insert menu:" + item);
          CAP.trDebug("Parent menu:" + parent);
        } else { // root menu
          menus.put(trace, item);
          CAP.trDebug("Root menu added:" + item);
        }
        // prepare for next level
        if (item instanceof JMenu) {
          parent = (JMenu2) item;
        }
      } else { // menu already exists
        // Only JMenu2 instances are inserted as menus, so this cast holds. An existing leaf
        // reached with no tokens left, such as a duplicate entry, is left unchanged.
        if (item instanceof JMenu) { // prepare for next level
          parent = (JMenu2) item;
          continue;
        }
        // an existing menu item that has children must become a menu
        if (st.hasMoreTokens()) {
          // recreate a menu
          String menuText, order, separator, action, iconName, accessPoint;

          menuText = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_TEXT);
          order = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_ORDER);
          separator = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_SEPARATOR);
          action = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_ACTION);
          iconName = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_ICON);
          accessPoint = resource.getString(MENU_PREFIX + "." + trace + "." + MENU_ACCESSPOINT);

          int no = 1; // default order no.
          try {
            no = Integer.parseInt(order);
          }
          catch (Exception ex) {
            CAP.trException(ex);
          }

          if (parent != null) {
            parent.remove(item);
          } else {
            menus.remove(trace);
            CAP.trDebug("Root menu removed:" + item);
          }
          item = new JMenu2(token, no, accessPoint);

          AbstractAction actListener = loadAction(action);
          if (actListener != null) {
            item.setAction(actListener);
            CAP.trDebug("Menu action loaded:" + action);
            APManager.registAction(accessPoint, actListener); // add to APManager
            CAP.trDebug(accessPoint + " registed with action:" + action);
          } else {
            CAP.trError("Failed to load menu action:" + action);
          }
          item.setText(menuText);
          // find, load icon and add the icon to item
          if (iconName != null) {
            try {
              Icon icon = null;
              URL url = ClassLoader.getSystemResource(iconName);
              icon = new ImageIcon(url);
              item.setIcon(icon);
            }
            catch (Exception e) {
              CAP.trException(e);
            }
          }
          // add to parent menu
          if (parent != null) { // child menu
            parent.insert(item, separator != null);
          } else { // root menu
            menus.put(trace, item);
            CAP.trDebug("Root menu added:" + item);
          }
          // prepare for next level
          parent = (JMenu2) item;
        }
      }
    }
  }

  /**
   * Gets a menu by its full name, returns a root menu or a child menu.<br>
   *
   * @param fullMenuName full name of menu
   *
   * @return found menu, null if not found
   */
  public JMenuItem getMenu(String fullMenuName) {
    if (fullMenuName == null) {
      return null;
    }
    CAP.trDebug("To get menu from full name:" + fullMenuName);
    String rootMenu = null; // root menu name
    // parse rootMenu
    int index = fullMenuName.indexOf(".");
    // A name starting with a dot has index 0 and is looked up whole as a root name.
    if (index > 0) {
      rootMenu = fullMenuName.substring(0, index);
    } else {
      rootMenu = fullMenuName;
    }
    // get root menu
    JMenuItem root = (JMenuItem) menus.get(rootMenu);

    JMenuItem item = root;

    // "File." or a root that is not a JMenu returns the root itself.
    if (index > 0 && index + 1 < fullMenuName.length() && root instanceof JMenu) {
      String child = fullMenuName.substring(index + 1);

      item = getMenu((JMenu) root, child);
    }
    if (item != null) {
      CAP.trDebug("Menu found:" + fullMenuName);
      CAP.trDebug(item.toString());
    } else {
      CAP.trDebug("Menu not found:" + fullMenuName);
    }
    return item;
  }

  /**
   * Gets a child menu or menu item of specific menu, which is relative to the parent menu
   *
   * @param parent           menu to search in
   * @param relativeMenuName menu name relative to the parent, levels splitted by dot
   *
   * @return found menu, the parent itself if the relative name is null, null if not found
   */
  private JMenuItem getMenu(JMenu parent, String relativeMenuName) {
    if (parent == null) {
      return null;
    }
    if (relativeMenuName == null) {
      return parent;
    }
    CAP.trDebug("To get menu from relative name:" + relativeMenuName);
    CAP.trDebug("With parent:" + parent);

    String name = null; // name for next menu level
    int index = relativeMenuName.indexOf(".");
    if (index > 0) {
      name = relativeMenuName.substring(0, index);
    } else {
      name = relativeMenuName;
    }
    // match next menu
    JMenu next = null;
    JMenuItem item = null;
    boolean isMatched = false;
    // Names are the resource tokens, not the display text, and are matched case-insensitively. A
    // leaf match stops the walk.
    for (int i = 0; i < parent.getItemCount(); i++) {
      item = parent.getItem(i);
      if (item instanceof JMenu2) {
        if (name.compareToIgnoreCase(((JMenu2) item).name) == 0) {
          next = (JMenu2) item;
          isMatched = true;
          break;
        }
      }
      else if (item instanceof JMenuItem2) {
        if (name.compareToIgnoreCase(((JMenuItem2) item).name) == 0) {
          next = null;
          isMatched = true;
          break;
        }
      }
      else if (item instanceof JCheckBoxMenuItem2) {
        if (name.compareToIgnoreCase(((JCheckBoxMenuItem2) item).name) == 0) {
          next = null;
          isMatched = true;
          break;
        }
      }
    }
    // not found
    if (!isMatched) {
      CAP.trDebug("Menu not found:" + relativeMenuName);
      return null;
    }

    if (next != null) { // go to next level
      // For "Open.Recent" with name "Open", the rest is "Recent". A trailing dot leaves nothing,
      // and then the matched menu itself is returned.
      if (name.length() + 1 < relativeMenuName.length()) {
        name = relativeMenuName.substring(name.length() + 1);
      } else {
        name = null;
      }
      return getMenu(next, name);
    }

    if (item != null) {
      CAP.trDebug("Menu found:" + relativeMenuName);
      CAP.trDebug(item.toString());
    } else {
      CAP.trDebug("Menu not found:" + relativeMenuName);
    }
    return item;
  }

  /**
   * Loads one action from one class definition
   *
   * @param classPath class path defined for menu action
   *
   * @return loaded action, null if it cannot be loaded
   */
  private AbstractAction loadAction(String classPath) {
    AbstractAction action = null;
    try {
      // The class needs a public no-argument constructor. A missing class or one that is not an
      // AbstractAction is logged and yields null.
      if (classPath != null) {
        Class actionClass = Class.forName(classPath);
        action = (AbstractAction) actionClass.newInstance();
      }
    }
    catch (Exception ex) {
      CAP.trException(ex);
    }
    return action;
  }

  /**
   * Implementation of JMenu, which adds menu name, order and access point support
   */
  protected class JMenu2
      extends JMenu
      implements AccessPoint {
    /**
     * name is the lookup token used by getMenu, separate from the displayed text. order decides
     * the position within the parent in insert.
     */
    private String name; // menu name
    private int order; // NO of menu in its level
    private String ap; // bound access point for menu

    /**
     * Constructor
     *
     * @param name    menu name
     * @param order   menu order
     * @param apName  bound access point for menu
     */
    public JMenu2(String name, int order, String apName) {
      super();
      this.name = name;
      this.order = order;
      this.ap = apName;
    }

    /**
     * Gets bound access point for menu
     *
     * @return bound access point
     */
    public String getAPName() {
      return ap;
    }

    /**
     * Adds one menu item into this menu, according to the order.
     * If separator is true, one separator will be inserted after the menu item.
     *
     * @param item      menu item to add
     * @param separator whether to insert a separator after the item
     */
    public void insert(JMenuItem item, boolean separator) {
      int index = -1;
      if (item instanceof JMenuItem2) {
        index = ( (JMenuItem2) item).order;
      } else if (item instanceof JMenu2) {
        index = ( (JMenu2) item).order;
      }
      else if (item instanceof JCheckBoxMenuItem2) {
        index = ( (JCheckBoxMenuItem2) item).order;
      }
      // An item with a negative NO, or of a type not listed above, is never added, and no message
      // is logged.
      if (index < 0) {
        return;
      }
      int count = getItemCount();
      JMenuItem tmp = null;
      // Orders are compared strictly, so an item whose NO equals an existing one goes after it.
      // With orders 1 and 3 present, NO=2 lands between them and NO=3 after the existing 3.
      // Separators count as positions but getItem returns null for them, so they are skipped here.
      for (int i = 0; i < count; i++) {
        tmp = this.getItem(i);
        if (tmp instanceof JMenuItem2) {
          if (index < ( (JMenuItem2) tmp).order) {
            this.insert(item, i); // insert before the bigger one
            if (separator) { // insert separator after the item
              insertSeparator(i + 1);
            }
            return;
          }
        }
        else if (tmp instanceof JMenu2) {
          if (index < ( (JMenu2) tmp).order) {
            this.insert(item, i); // insert before the bigger one
            if (separator) { // insert separator after the item
              insertSeparator(i + 1);
            }
            return;
          }
        }
        else if (tmp instanceof JCheckBoxMenuItem2) {
        	if (index < ( (JCheckBoxMenuItem2) tmp).order) {
        		this.insert(item, i); // insert before the bigger one
        		if (separator) { // insert separator after the item
        			insertSeparator(i + 1);
        		}
        		return;
        	}        	
        }
      }
      // count was read before add, so the new item sits at count and its separator at count + 1.
      add(item); // insert at last if there is no bigger one
      if (separator) { // insert separator after the item
        insertSeparator(count + 1);
      }
    }
  }

  /**
   * Implementation of JMenuItem, which adds menu name, order and access point support
   */
  protected class JMenuItem2
      extends JMenuItem
      implements AccessPoint {
    private String name; // menu name
    private int order; // NO of menu item in its level
    private String ap; // bound access point for menu item

    /**
     * Constructor to create one menu item
     *
     * @param name menu item name
     * @param order menu item order
     * @param ap   bound access point for menu item
     */
    public JMenuItem2(String name, int order, String ap) {
      super();
      this.name = name;
      this.order = order;
      this.ap = ap;
    }

    public String getAPName() {
      return ap;
    }

    /**
     * Get order no of menu item
     * @return order no
     */
    public int getOrder(){
      return order;
    }
  }

  /**
   * Implementation of JCheckBoxMenuItem, which adds menu name, order and access point support
   */
  protected class JCheckBoxMenuItem2
      extends JCheckBoxMenuItem
      implements AccessPoint {
    private String name; // menu name
    private int order; // NO of menu item in its level
    private String ap; // bound access point for menu item

    /**
     * Constructor to create one menu item
     *
     * @param name menu item name
     * @param order menu item order
     * @param ap   bound access point for menu item
     */
    public JCheckBoxMenuItem2(String name, int order, String ap) {
      // Starts with no text and in the selected state; the text is set later by parseMenu.
      super(null, true);
      this.name = name;
      this.order = order;
      this.ap = ap;
    }

    /**
     * Get order no of menu item
     * @return order no
     */
    public int getOrder(){
      return order;
    }

    public String getAPName() {
      return ap;
    }
  }

  /**
   * AccessPoint interface for access point binding via menus.
   */
  interface AccessPoint {
    /**
     * Gets name of access point
     *
     * @return access point
     */
    public String getAPName();
  }
}
