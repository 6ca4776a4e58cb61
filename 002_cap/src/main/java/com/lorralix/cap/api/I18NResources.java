/*
 * Wraps a Properties table of localized text and serves it as plain strings, as strings whose %s
 * placeholders are filled from an argument array, or as comma-separated lists. Building an
 * instance also reads the AccessPoints list. Each name in that list is passed to APManager
 * together with the values of its name.ObjectName and name.Operation keys, and a value that is
 * absent is passed as null.
 */
package com.lorralix.cap.api;

import com.lorralix.cap.api.ClientSec.APManager;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

public class I18NResources {

    public static final String KEY_ACCESSPOINTS = "AccessPoints";
    public static final String KEY_OBJECT_NAME = "ObjectName";
    public static final String KEY_OPERATION_NAME = "Operation";

    protected I18NResources(Properties properties) {
        resources = properties;
        // Here we have to parse the AccessPoints if there are some.
        parseAccessPoints();
    }

    private void parseAccessPoints() {

        String[] aps = getStringValuesByName(KEY_ACCESSPOINTS);
        if (aps == null)
            return;
        String object = null;
        String operation = null;
        // For AccessPoints=login,logout this registers login with the values of login.ObjectName
        // and login.Operation, then registers logout the same way.
        for (int i = 0; i < aps.length; i++) {
            object = getString(aps[i] + "." + KEY_OBJECT_NAME);
            operation = getString(aps[i] + "." + KEY_OPERATION_NAME);
            CAP.trDebug("AP:" + aps[i] + "=" + object + " " +operation);
            APManager.addAccessPoint(aps[i],object,operation);
        }

    }

    public Enumeration keys() {
        return resources.keys();
    }

    /**
     * Returns null when no table was given, the key is null or the key is absent; placeholders are
     * left as they are.
     */
    public String getString(String key) {
        if (resources == null || key == null)
            return null;

        return resources.getProperty(key);
    }

    public String getString(String key, String[] args) {
        if (resources == null || key == null)
            return null;

        String tmp = resources.getProperty(key);

        if (tmp != null)
            return replaceInString(tmp, args);

        return null;
    }

    private String replaceInString(String source, String[] args) {

        if (source == null) {
            return null;
        }

        if (args == null) {
            return source;
        }

        // The -1 limit keeps trailing empty parts, so a %s at the very end still gets a slot. For
        // "Hello %s, you have %s" with {"Ann"} the parts are "Hello ", ", you have " and "", and
        // the result is "Hello Ann, you have ".
        String[] st = source.split("%s", -1);
        String dest = st[0];
        // Each "%s" takes the next argument in order. Surplus arguments are ignored, and once
        // they run out the remaining placeholders are dropped.
        for (int index = 1; index < st.length; index++) {
            if (index - 1 < args.length) {
                dest += args[index - 1];
            }
            dest += st[index];
        }

        return dest;

    }

    /**
     * Splits the value at commas and trims each item. A token ending in '/' is joined to the token
     * after it, with the comma put back and the slash kept, so "a/,b,c" gives {"a/,b","c"}. A
     * missing key makes trim throw, and the catch turns that into null. An empty value gives no
     * tokens, so the i == 0 check returns null.
     */
    public String[] getStringValuesByName(String attributeName) {
            try {
                String strValue = resources.getProperty(attributeName).trim();

                if (strValue == null & strValue.equals("")) {
                    return null;
                }

                StringTokenizer psTemp = new StringTokenizer(strValue,
                        ",");
                int iNamesNum = psTemp.countTokens();
                String[] ppsNames = new String[iNamesNum];

                int i = 0;

                // Here we analyse the '/' escape symbol in the values.
                String tempString = "";
                boolean isEnd = true;

                // i advances only when an item is complete, so a joined item overwrites the slot
                // its first part was written to.
                while (psTemp.hasMoreTokens()) {
                    ppsNames[i] = psTemp.nextToken();
                    if (ppsNames[i].endsWith("/")) {
                        tempString = tempString + ppsNames[i] + ",";
                        isEnd = false;
                        continue;
                    }
                    if (!isEnd) {
                        ppsNames[i] = tempString + ppsNames[i];
                        isEnd = true;
                    }
                    tempString = "";
                    i++;
                }

                // Count the filled entries; joined escaped values leave trailing nulls.
                for (i = 0; i < iNamesNum; i++) {
                    if (ppsNames[i] == null)
                        break;
                }

                if (i == 0)
                    return null;

                String[] s_r = new String[i];
                for (int j = 0; j < i; j++)
                    s_r[j] = ppsNames[j].trim();

                return s_r;
            } catch (Exception ex) {
                return null;
            }
    }


    /**
     * The getString methods check this for null, while getStringValuesByName relies on its catch
     * instead.
     */
    private Properties resources;


    /**
     * Initializes CAP from the cfg files, looks up the menu.ch resource, then shows a small frame
     * with an empty menu bar.
     */
    public static void main(String[] args) {

        new Properties();
        try {
            CAP.init("./cfg/cap.xml", "./cfg/trace.cfg");
            CAP.getI18NResource("menu.ch");
            JMenuBar menubar = new JMenuBar();

            JFrame frame = new JFrame("TEST");
            frame.setJMenuBar(menubar);
            frame.setSize(200,100);
            frame.show();


        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
