/*
 * Runs the console client as a USM service manager with one shared instance. main builds that
 * instance, and its constructor loads per-user properties from a file in the home directory before
 * calling start. init fails unless the base initialization succeeds and a configuration reader
 * exists; it then publishes that reader in the static serverCfg. start loads the I18N resources at
 * most once, then creates the data root and the view root and registers the view root window.
 * Registered windows are hidden or shown together by the lock hooks, and an ISMCR3.STOP server
 * message ends the process from a background thread.
 */
package com.lorralix.cap.console.application;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ConfigFileReader;
import com.lorralix.cap.api.I18NResources;
import com.lorralix.cap.api.USM;
import com.lorralix.cap.console.application.function.Logger;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.business.TDataRoot;

import java.awt.Font;
import java.awt.Window;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.UIManager;

import org.omg.CORBA.Any;

public class LorraLixMain extends USM {

    /**
     * Per-user settings loaded once in the constructor. getProperty and setProperty change them
     * only in memory; they reach disk only when saveProperties() is called.
     */
    private Properties m_properties;
    /**
     * The name is resolved against the user.home system property, so a home of /home/u gives the
     * path /home/u/.zznodegui.
     */
    private String m_propertyFile = ".zznodegui";
    /**
     * Set only by main and cleared by cleanUp, so getSingleton returns null before main runs.
     */
    private static LorraLixMain s_main = null;

    /**
     * The name of the Login User
    */
    public static final String s_PROP_LOGIN_USER = "LOGINUSER";
    /**
     * The name of the last look and feel
    */
    public static final String s_PROP_LOOKANDFEEL = "LOOKANDFEEL";
    public static final String s_PROP_FONT_NAME = "FONTNAME";
    public static final String s_PROP_FONT_SIZE = "FONTSIZE";
    public static final String s_PROP_FONT_STYLE = "FONTSTYLE";

    /**
     * Null until start reaches initialView; after that it is also the first entry in winList.
     */
    public TViewRoot m_theViewRoot;
    public TDataRoot m_theDataRoot;

    /**
     * Classpath location passed to CAP.getI18NResource when start finds resource still null.
     */
    public static final String RESOURCE_PATH = "com/lorralix/cap/console/resources/resource.properties";
    public static I18NResources resource = null;
    /**
     * Filled by init from the inherited fileReader, so the static isLogDelOff can read the server
     * configuration without an instance.
     */
    public static ConfigFileReader serverCfg = null;

    /**
     * Key looked up in serverCfg by isLogDelOff.
     */
    public static final String LOG_DELETE_TURNOFF="LOG_DELETE_TURNOFF";

    /**
     * Windows that lock() hides or shows; rigisterWindow keeps each window in it only once.
     */
    private Vector winList = new Vector();

    /**
     * A missing or unreadable property file still leaves an empty Properties object, so
     * m_properties is never null after construction.
     */
    public LorraLixMain(String[] args) {
        super(args);
        m_properties = loadProperties(m_propertyFile);
    }

    /**
     * Returns false, after a trace message, if the base initialization fails or it leaves no
     * configuration reader. Only on success is serverCfg set.
     */
    public boolean init() {

        if (!super.init()) {
            CAP.trError("Failed to initialize service manager!");
            return false;
        }

        if (fileReader == null) {
            CAP.trError("Failed to get server configuration file!");
            return false;
        }

        serverCfg = fileReader;

        return true;
    }

    /**
     * The base start runs before the resources are loaded. If no resource bundle can be obtained,
     * the process exits with status -1 and initilize is never reached.
     */
    public void start() {
        super.start();

        if (resource == null) {
            resource = CAP.getI18NResource(RESOURCE_PATH);
        }

        if (resource != null) {
            initilize();
        } else {
            CAP.trError("Failed to load resources from:"+RESOURCE_PATH);
            System.exit(-1);
        }
    }

    /**
     * Every message is traced, but only ISMCR3.STOP has an effect. The exit runs on a new thread
     * after a 100 ms sleep, so this handler returns at once. An interrupted sleep is ignored and
     * the exit still happens.
     */
    public void navMessageArrivedFromServer(String msgName, Any msg) {

        CAP.trDebug("NAV msg received:" + msgName);

        if ("ISMCR3.STOP".equals(msgName)) {
            new Thread(new Runnable() {

                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }

                    LorraLixMain.cleanUp();
                }
            }).start();
        }

    }
    
    /**
     * The contains check stops the same window from being added twice, so each lock pass touches
     * it once.
     */
    public void rigisterWindow(Window win){
         if (!winList.contains(win)) {
            winList.add(win);
            
       }
    }
    
    /**
     * A window that was never registered is ignored.
     */
    public void unrigisterWindow(Window win){
        if(winList.contains(win))
            winList.remove(win);
    }
    
    /**
     * Hides every registered window.
     */
    protected void toLockUSM(){
        lock(true);
    }
    
    /**
     * Makes every registered window visible again.
     */
    protected void toUnLockUSM(){
         lock(false);
    }
    
    /**
     * setVisible gets the inverse of isLock, so true hides and false shows each window, in
     * registration order.
     */
    private void lock(boolean isLock){       
        Iterator itor = winList.iterator();
        while (itor.hasNext()) {
            Window win = (Window)itor.next();
            win.setVisible(!isLock);
        }
    }

    public static void main(String[] args) {

        s_main = new LorraLixMain(args);

        s_main.start();
    }

    /**
     * Data is created before the view, so m_theDataRoot already exists when TViewRoot is
     * constructed.
     */
    private void initilize() {
        showLaunchingInfo("初始化数据 ...");
        TUtility.loadI18NResource("resource.properties");
        showLaunchingInfo("初始化数据 ...");
        initialData();
        showLaunchingInfo("初始化图形系统 ...");
        initialView();
    }

    public static LorraLixMain getSingleton() {
        return s_main;
    }

    /**
     * Clears the singleton and ends the JVM with status 0, so this call never returns.
     */
    public static void cleanUp() {
        s_main = null;
        System.exit(0);
    }

    /**
     * Puts a font into the Swing UIManager defaults for each component key. Some keys are set
     * twice, and the later put wins. List.font first gets TUtility.getDialogFont() but ends as
     * plain 12-point Dialog. Any exception is printed and the remaining keys are skipped.
     */
    private void initFont() {
        try {
            UIManager.put("Button.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("ToggleButton.font", TUtility.getDialogFont());
            UIManager.put("RadioButton.font", TUtility.getDialogFont());
            UIManager.put("CheckBox.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("ColorChooser.font", TUtility.getDialogFont());
            UIManager.put("ComboBox.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("Label.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("List.font", TUtility.getDialogFont());
            UIManager.put("MenuBar.font", TUtility.getDialogFont());
            UIManager.put("MenuItem.font", TUtility.getDialogFont());
            UIManager.put("RadioButtonMenuItem.font",
                    TUtility.getDialogFont());
            UIManager.put("CheckBoxMenuItem.font",
                    new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("Menu.font", TUtility.getDialogFont());
            UIManager.put("PopupMenu.font", TUtility.getDialogFont());
            UIManager.put("OptionPane.font", TUtility.getDialogFont());
            UIManager.put("ProgressBar.font", TUtility.getDialogFont());
            UIManager.put("ScrollPane.font", TUtility.getDialogFont());
            UIManager.put("Viewport.font", TUtility.getDialogFont());
            UIManager.put("TabbedPane.font", TUtility.getDialogFont());
            UIManager.put("Table.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("TableHeader.font", TUtility.getDialogFont());
            UIManager.put("TextField.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("PasswordField.font", TUtility.getDialogFont());
            UIManager.put("TextArea.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("TextPane.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("EditorPane.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("TitledBorder.font", TUtility.getDialogFont());
            UIManager.put("ToolBar.font", TUtility.getDialogFont());
            UIManager.put("ToolTip.font", TUtility.getDialogFont());
            UIManager.put("Tree.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("Button.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("ToggleButton.font", TUtility.getDialogFont());
            UIManager.put("RadioButton.font", TUtility.getDialogFont());
            UIManager.put("CheckBox.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("ColorChooser.font", TUtility.getDialogFont());
            UIManager.put("Label.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("Table.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("TextField.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("TextArea.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("TextPane.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("Tree.font", new Font("Dialog", Font.PLAIN, 12));
            UIManager.put("List.font", new Font("Dialog", Font.PLAIN, 12));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    private void initialView() {
        m_theViewRoot = new TViewRoot();
        rigisterWindow(m_theViewRoot);
    }

    private void initialData() {
        m_theDataRoot = new TDataRoot();
    }

    public TViewRoot getViewRoot() {
        return m_theViewRoot;
    }

    public TDataRoot getDataRoot() {
        return m_theDataRoot;
    }

    /**
     * Returns null when the key is absent, including when the file could not be loaded.
     */
    public String getProperty(String strkey) {
        return m_properties.getProperty(strkey);
    }

    /**
     * Properties cannot hold null values, so a null value removes the key instead.
     */
    public void setProperty(String strkey, String strvalue) {
        if (strvalue != null) {
            m_properties.setProperty(strkey, strvalue);
        } else {
            m_properties.remove(strkey);
        }
    }

    /**
     * Builds the path as home plus "/" plus the name. A missing file or a read error is logged as
     * a warning and yields empty or partly filled properties, never null. The stream is closed in
     * finally, even when load fails.
     */
    public static Properties loadProperties(String propertyFileName) {
        Properties properties = new Properties();

        try {
            StringBuffer buf = new StringBuffer(System.getProperty("user.home"));
            buf.append("/");
            buf.append(propertyFileName);

            FileInputStream file = new FileInputStream(buf.toString());
            try {
                properties.load(file);
            } finally {
                file.close();
            }
        } catch (FileNotFoundException ex) {
            Logger.s_global.warning(ex.toString());
        } catch (IOException ex) {
            Logger.s_global.warning(ex.toString());
        }

        return properties;
    }

    /**
     * Writes back to the same file the constructor read from.
     */
    public boolean saveProperties() {
        return saveProperties(m_propertyFile, m_properties);
    }

    /**
     * Overwrites the file with "config" as its header comment. Returns true only if both store and
     * close succeed; otherwise it logs a warning and returns false.
     */
    public static boolean saveProperties(String propertyFileName, Properties properties) {
        try {
            StringBuffer buf = new StringBuffer(System.getProperty("user.home"));
            buf.append("/");
            buf.append(propertyFileName);

            FileOutputStream file = new FileOutputStream(buf.toString());
            try {
                properties.store(file, "config");
            } finally {
                file.close();
            }
            return true;
        } catch (FileNotFoundException ex) {
            Logger.s_global.warning(ex.toString());
        } catch (IOException ex) {
            Logger.s_global.warning(ex.toString());
        }

        return false;
    }

    public static boolean isLogDelOff() {
        boolean isOff = true;//如果读配置文件错误，默认为关闭
        
        if(serverCfg==null){
            return isOff;
        }
        
        try {
            // A missing value makes trim throw; the catch traces it, and isOff stays true.
            String value = serverCfg.getStringValueByName(LOG_DELETE_TURNOFF);
            
            
            // Only "false" in any letter case, with surrounding spaces ignored, turns the switch
            // on. " FALSE " gives false, while "no" or "0" gives true.
            if ("false".equalsIgnoreCase(value.trim())) {
                isOff = false;
            }
        } catch (Exception ex) {
            CAP.trException(ex);
        }
        
        return isOff;
    }
}
