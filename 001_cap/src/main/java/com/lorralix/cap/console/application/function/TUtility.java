package com.lorralix.cap.console.application.function;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.I18NResources;
import com.lorralix.cap.console.application.TGlassPane;
import com.lorralix.cap.console.application.action.TCreateAction;
import com.lorralix.cap.console.application.renderer.TEnumListRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.FilteredImageSource;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;

/**
 * Some utility functions for components using.
 */
public class TUtility 
{
    /**
     * Slash-separated with no leading slash, because ClassLoader.getResource resolves names from
     * the class path root. getImage and loadI18NResource append names directly, so it must keep
     * its trailing slash.
     */
    private static final String RESOURCE_PATH = "com/lorralix/cap/console/resources/";
    
    private static Font s_font = null;

    /**
     * Public and not final: every name function reads it at call time, so changing it changes how
     * all layered names are split and joined, including names built earlier with the old
     * character.
     */
    public static char s_namesplitchar = '/';
    public static final char s_concatsplitchar = '-';

    /**
     * Cache for getIconImage, keyed by the source image's hashCode as a string. The shown code
     * only adds entries, so it grows with each distinct image passed in.
     */
    private static HashMap s_iconImageMap = new HashMap();

    /**
     * One shared filter instance, so every image produced by getIconImage is 16 by 16.
     */
    private static AreaAveragingScaleFilter s_areaAverageingScaleFilter = 
                      new AreaAveragingScaleFilter(16,16);
    
    public static DateFormat s_timeFormat = null;
    public static DateFormat s_dateFormat = null;

    /**
     * Stays null until loadI18NResource runs; until then getString returns null for every key.
     */
    public static I18NResources m_i18NResource = null;

    /**
     * Gets the splitchar to divide the names.
     *
     * @return the names split char.
     */
    public static char getNamesplitchar() {
        return s_namesplitchar;
    }

    /**
     * Format the current date and time with the default locale's default format.
     *
     * @return the formated date.
     */
    public static String formatedDate() {
        // A new DateFormat is built per call because DateFormat instances are not thread-safe and
        // must not be shared.
        Date date = Calendar.getInstance().getTime();
        DateFormat format =
                DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.getDefault());
        return format.format(date);
    }

    /**
     * Gets the file. this file in <b>res/file/</b> on the class path.
     *
     * @param filename the file's name.
     * @return the file's url for certain path.
     */
    public static String getFile(String filename) {
        // Looks up through the system class loader, so a file visible only to another loader gives
        // null. URL.getFile returns the raw path part: spaces stay percent-encoded, and a resource
        // inside a jar gives a "file:...jar!/..." string.
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        try {
            Toolkit.getDefaultToolkit();
            StringBuffer buf = new StringBuffer();
            buf.append("res/file/");
            buf.append(filename);
            URL url = loader.getResource(buf.toString());
            if (url == null) {
                return null;
            } else {
                return url.getFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void addActionInPopupMenu(JPopupMenu menu, AbstractAction action) {
        // Disabled actions are left out entirely rather than shown greyed. The check happens once,
        // so enabling the action later does not add the item.
        if ( action.isEnabled() ) {
            JMenuItem item = new JMenuItem(action);
            item.setContentAreaFilled(false);
            item.setHorizontalTextPosition(SwingConstants.TRAILING);
            item.setHorizontalAlignment(SwingConstants.LEADING);
            // Cleared after construction because JMenuItem(Action) takes the action's icon; the
            // popup shows text only.
            item.setIcon(null);
            menu.add(item);
        }
    }
    
    /**
     * Creates the HTML browser frame with the specified title and url.
     *
     * @param title the frame title.
     * @param url the html file's url
     * @return the frame.
     * @throws IOException if the url is not accessible.
     */
    public static JFrame createHTMLBrowser(String title, URL url) throws
            IOException {
        // Returned without being shown; the caller must call setVisible. setPage throws
        // IOException here if the first URL cannot be opened.
        JFrame frame = new JFrame(title);
        frame.setSize(600, 500);
        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BorderLayout());
        final JEditorPane editorPane = new JEditorPane();
        editorPane.setEditable(false);
        editorPane.setPage(url);
        editorPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(final HyperlinkEvent e) {
                // Only clicks are handled; hover enter and exit events are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // The page change is posted to the event queue so the document is not replaced
                    // while the current hyperlink event is still being dispatched from it.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Taken before setPage so a failed load can restore it, leaving the
                            // previous page on screen.
                            Document doc = editorPane.getDocument();
                            try {
                                URL furl = e.getURL();
                                String surl = furl.toString();
                                // Links to .xml or .css files are ignored and the current page
                                // stays shown.
                                if (surl.endsWith(".xml") ||
                                        surl.endsWith(".css")) {
                                    return;
                                }
                                editorPane.setPage(furl);
                            } catch (IOException io) {
                                editorPane.setDocument(doc);
                            }
                        }
                    });
                }
            }
        });

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(editorPane);
        contentPane.add(scrollPane, BorderLayout.CENTER);

        return frame;
    }

    /**
     * Gets the image icon for filename.
     *
     * @param filename the icon file's name.
     * @return the image for the filename.
     */
    public static ImageIcon getImageIcon(String filename) {
        // Returns null, not an empty icon, when the resource is not found.
        ImageIcon icon = null;
        Image image = getImage(filename);
        if (image != null) {
            image = image.getScaledInstance(
                    16, 16, Image.SCALE_SMOOTH);
            icon = new ImageIcon(image);
        }
        return icon;
    }
    
    public static void loadI18NResource(String resourcename)
    {
    	// Replaces the single shared resource for all callers. The name is resolved under
    	// RESOURCE_PATH.
    	m_i18NResource = CAP.getI18NResource(RESOURCE_PATH+resourcename);
    }
    
    public static String getString(String key)
    {
    	if ( m_i18NResource == null )
    	{
    		return null;
    	}
    	return m_i18NResource.getString(key);
    }

    /**
     * Gets the image for the filename.
     *
     * @param filename the image file's name.
     * @return the image for the filename.
     */
    public static Image getImage(String filename) {
        // Returns null when the resource is missing or the lookup throws. Toolkit.getImage loads
        // lazily and may return a cached image for the same URL, so the result can still be
        // loading.
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        try {
            Toolkit tool = Toolkit.getDefaultToolkit();
            StringBuffer buf = new StringBuffer();
            buf.append(RESOURCE_PATH);
            buf.append(filename);
            URL url = loader.getResource(buf.toString());
            if (url == null) {
                return null;
            }
            return tool.getImage(url);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Filter the image to icon image.
     *
     * @param image the image.
     * @return the filtered icon image.
     */
    public static Image getIconImage(Image image) {
        Image iconImage = null;
        if ( image != null )
        {
            // The key comes from hashCode, which images normally do not override. The same Image
            // object reuses its scaled copy, while another object with the same pixels gets its
            // own entry.
            String key = String.valueOf(image.hashCode());
            iconImage = (Image)s_iconImageMap.get(key);

            if ( iconImage == null )
            {
            	// createImage over a FilteredImageSource is lazy; the scaling runs when the pixels
            	// are first needed.
            	iconImage = Toolkit.getDefaultToolkit().createImage(
                    new FilteredImageSource(image.getSource(),
                                            s_areaAverageingScaleFilter));
            	
            	s_iconImageMap.put(key,iconImage);
            }
        }

        return iconImage;
    }

    private static ResourceBundle getResourceBundle(String filename) {
        try {
            StringBuffer buf = new StringBuffer();
            buf.append("com.lorralix.locale.");
            buf.append(filename);
            // The bundle base name sits under com.lorralix.locale. A missing bundle is logged at
            // info level and gives null instead of throwing.
            return ResourceBundle.getBundle(buf.toString(),
                                            Locale.getDefault());
        } catch (MissingResourceException ex) {
            Logger.s_global.info(ex.toString());
            return null;
        }
    }

    /**
     * Return the dialog font.
     *
     * @return the dialog font.
     */
    public static Font getDialogFont() {
        // Builds a new bold 12 point "Dialog" font on every call and overwrites s_font.
        s_font = new Font("Dialog", Font.BOLD, 12);
        return s_font;
    }

    /**
     * Gets how many layers the given name have.
     *
     * @param name the name for count.
     * @return the layers' number. 0 only if the name is null.
     */
    public static int getNameLayers(String name) {
        if (name == null) {
            return 0;
        }
        // StringTokenizer skips empty tokens, so extra separators do not count: "a//b/" gives 2
        // and "" gives 0.
        StringTokenizer st = new StringTokenizer(name,
                String.valueOf(s_namesplitchar));
        return st.countTokens();
    }

    /**
     * Divide the name and return a String array.
     *
     * @param name the full name.
     * @return the short names divided.
     */
    public static String[] divideName(String name) {
        if (name == null) {
            return null;
        }
        // The type prefix is stripped before splitting: "T:a/b/c" gives {"a","b","c"}. An empty
        // name, or one made only of separators, gives an empty array.
        String temp = removeType(name);
        StringTokenizer st = new StringTokenizer(temp,
                String.valueOf(s_namesplitchar));
        String[] array = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            array[i++] = st.nextToken();
        }
        return array;
    }

    /**
     * Joins the names together, using the '/' character as separator.
     *
     * @param names the name array for join.
     * @param count the joins' number.
     * @param type the object's type.
     * @return the full joined name.
     */
    public static String joinName(String[] names, int count, String type) {
        if (names == null || count == 0) {
            return null;
        }

        // count caps how many leading elements are joined, and a count above the length uses all
        // of them. joinName({"a","b","c"}, 2, "T") gives "T:a/b". names[0] is always read, so a
        // non-zero count needs a non-empty array.
        int count_in = names.length;
        if (count_in > count) {
            count_in = count;
        }
        StringBuffer name = new StringBuffer();
        name.append(names[0]);
        for (int i = 1; i < count_in; i++) {
            name.append(String.valueOf(s_namesplitchar)).append(names[i]);
        }
        return addType(name.toString(), type);
    }

    /**
     * Joins the names together, using the '/' character as separator.
     *
     * @param names the name array for join.
     * @param type the object's type.
     * @return the full joined name.
     */
    public static String joinName(String[] names, String type) {
        if (names == null) {
            return null;
        } else {
            // An empty array passes count 0 and yields null.
            return joinName(names, names.length, type);
        }
    }

    /**
     * Checks if the parent name is a parent of child name.
     *
     * @param child the child name for ckeck.
     * @param parent the parent for check.
     * @return true if it is.
     */
    public static boolean isParent(String child, String parent) {
        // Types are ignored. A null argument throws NullPointerException.
        String childtemp = removeType(child);
        String parenttemp = removeType(parent);

        // The prefix test alone would accept "a/bc" under "a/b". The loop walks to the parent's
        // last segment and compares it with the child's segment at the same depth, so "a/b" is not
        // a parent of "a/bc/d". A name counts as its own parent.
        if (childtemp.startsWith(parenttemp)) {
            StringTokenizer parentST = new StringTokenizer(parenttemp,
                    String.valueOf(s_namesplitchar));
            StringTokenizer childST = new StringTokenizer(childtemp,
                    String.valueOf(s_namesplitchar));
            int count = parentST.countTokens();
            while (count > 1) {
                parentST.nextToken();
                childST.nextToken();
                count--;
            }
            return ( (String) parentST.nextToken()).equals( (String) childST.
                    nextToken());
        }
        return false;
    }

    /**
     * Checks if the parent name is a direct parent of child name.
     *
     * @param child the child name for check.
     * @param parent the parent for check.
     * @return <code>true</code> if it is.
     */
    public static boolean isDirectParent(String child, String parent) {
        if (child == null || parent == null) {
            return false;
        }
        // The child's parent is rebuilt with the parent's type and then compared as a whole
        // string, so path and type must both match. "T:a/b" and "P:a" gives "P:a", so the result
        // is true.
        String temp = getParentName(child, getType(parent));
        if (temp != null && temp.equals(parent)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the parent name of the name.
     *
     * @param child the child name.
     * @param type the parent object's type.
     * @return the parent's name.
     */
    public static String getParentName(String child, String type) {
        if (child == null) {
            return null;
        }

        // A null type keeps the child's own type: "T:a/b/c" gives "T:a/b". A single-segment child
        // joins zero names and gives null.
        String ptype = type;
        if (ptype == null) {
            ptype = getType(child);
        }

        String[] name = divideName(child);
        return joinName(name, name.length - 1, ptype);
    }

    /**
     * Gets the last object's name of the layered name.
     *
     * @param name the full name.
     * @return the last name.
     */
    public static String getLastName(String name) {
        if (name == null) {
            return null;
        }
        // An empty name or one made only of separators gives an empty array, and indexing it
        // throws ArrayIndexOutOfBoundsException. "T:a/b" gives "b".
        String[] temp = divideName(name);
        return temp[temp.length - 1];
    }

    /**
     * Gets the type for a name.
     *
     * @param name the name.
     * @return the the type for the name.
     */
    public static String getType(String name) {
        if (name == null) {
            return null;
        }

        // Empty tokens are skipped, so ":a" has no type. "T:a:b" has three tokens and still
        // reports "T".
        StringTokenizer st = new StringTokenizer(name, ":");
        if (st.countTokens() < 2) {
            return null;
        } else {
            return st.nextToken();
        }
    }

    /**
     * Remove the type prefix, if it exist.
     *
     * @param name the name.
     * @return the name without type prefix.
     */
    public static String removeType(String name) {
        if (name == null) {
            return null;
        } else {
            StringTokenizer st = new StringTokenizer(name, ":");
            // Strips only when there are exactly two tokens, so "T:a:b" comes back unchanged even
            // though getType reports "T" for it.
            if (st.countTokens() == 2) {
                st.nextToken();
                return st.nextToken();
            } else {
        		return name;
            }
        }
    }

    /**
     * Add a type prefix, if it is no type exists in the name.
     *
     * @param name the name.
     * @param type the type.
     * @return the name with type prefix.
     */
    public static String addType(String name, String type) {
        if (name == null || type == null) {
            return name;
        } else {
            // An existing type is kept even if it differs from the one given; replaceType changes
            // it.
            if (getType(name) == null) {
                StringBuffer buf = new StringBuffer(type);
                buf.append(":");
                buf.append(name);
                return buf.toString();
            } else {
                return name;
            }
        }
    }

    /**
     * Replace the type of the name.
     *
     * @param name the name.
     * @param type the type.
     * @return the name with new type prefix.
     */
    public static String replaceType(String name, String type) {
        // Unlike addType, a null type gives null rather than the name.
        if (name == null || type == null) {
            return null;
        } else {
            StringTokenizer st = new StringTokenizer(name, ":");
            String name_notype = null;
            // "T:a:b" with type "N" gives "N:a", and anything after the second ':' is dropped. An
            // empty name has no tokens, so nextToken throws NoSuchElementException.
            if (st.countTokens() < 2) {
                name_notype = st.nextToken();
            } else {
                st.nextToken();
                name_notype = st.nextToken();
            }
            StringBuffer buf = new StringBuffer(type);
            buf.append(":");
            buf.append(name_notype);
            return buf.toString();
        }
    }

    /**
     * Constructs the full names based on the parent's name and the child names.
     *
     * @param parentName the parent name.
     * @param childNames the child names.
     * @return the full names.
     */
    public static String formChildNames(String parentName, String[] childNames) {
        StringBuffer name = new StringBuffer();
        // No null checks: a null parent is appended as "null". An empty child array returns the
        // parent unchanged. The parent's type prefix stays at the front of the whole result.
        name.append(parentName);

        for (int i = 0; i < childNames.length; i++) {
            name.append(String.valueOf(s_namesplitchar));
            name.append(childNames[i]);
        }

        return name.toString();
    }

    /**
     * Constructs the full names based on the parent's name and the child name.
     *
     * @param parentName the parent name.
     * @param childName the child name.
     * @return the full names.
     */
    public static String formChildName(String parentName, String childName) {
        StringBuffer name = new StringBuffer();
        name.append(parentName);
        name.append(String.valueOf(s_namesplitchar));
        name.append(childName);

        return name.toString();
    }

    /**
     * Constructs the full names based on the parent's name and the
     * child name.
     *
     * @param parentName the parent name.
     * @param childName the child name.
     * @param childType the child type.
     * @return the full names.
     */
    public static String formChildName(String parentName, String childName,
                                       String childType) {
        String name = formChildName(parentName, childName);
        // The prefix is replaced: parent "P:a", child "b", type "C" gives "C:a/b". A null type
        // gives null.
        return replaceType(name, childType);
    }

    /**
     * Constructs the full names based on the parent's name and the child names.
     *
     * @param parentName the parent name.
     * @param childNames the child names.
     * @param childType the child type.
     * @return the full names.
     */
    public static String formChildNames(String parentName, String[] childNames,
                                        String childType) {
        String name = formChildNames(parentName, childNames);
        return replaceType(name, childType);
    }

    /**
     * Get descriptive information of the name. Currently always empty.
     *
     * @param name the name to be described.
     * @return the descriptive info.
     */
    public static String getNameDescription(String name) {
        getType(name);
        StringBuffer buf = new StringBuffer();

        return buf.toString();
    }

    /**
     * Replaces the cell's text field editor with a combo box editor.
     */
    public static DefaultComboBoxModel setCellComboBoxEditor(
            JTable table, int column, String enumListPrefix, String[] enumStr) {
        // The returned model is the one the editor uses, so changes to it show in the combo box.
        TableColumn columnModel = table.getColumnModel().getColumn(column);
        JComboBox comboBox = new JComboBox();
        DefaultComboBoxModel comboBoxModel =
                new DefaultComboBoxModel(enumStr);
        comboBox.setRenderer(new TEnumListRenderer(enumListPrefix));
        comboBox.setModel(comboBoxModel);
        columnModel.setCellEditor(new DefaultCellEditor(comboBox));
        return comboBoxModel;
    }

    /**
     * Converts IP string to ip numders.
     *
     * @param ipstr the ip address string.
     * @return the ip numbers.
     */
    public static int[] convertIP(String ipstr) {
        // Always four entries; missing parts stay 0 and extra parts are ignored: "10.0.1" gives
        // {10,0,1,0}. There is no range check. A non-numeric part throws NumberFormatException.
        int[] ipnum = new int[4];
        if (ipstr == null) {
            for (int i = 0; i < ipnum.length; i++) {
                ipnum[i] = 0;
            }
        } else {
            StringTokenizer st = new StringTokenizer(ipstr, ".");
            // at most the first four parts are read
            for (int order = 0; order <= 3 && st.hasMoreTokens(); order++) {
                ipnum[order] = Integer.parseInt(st.nextToken());
            }
        }
        return ipnum;
    }

    /**
     * Convert ip numbers to ip string.
     *
     * @param ipnum ip numbers.
     * @return the ip address string.
     */
    public static String convertIP(int[] ipnum) {
        StringBuffer buf = new StringBuffer();
        buf.append(ipnum[0]);
        for (int i = 1; i < ipnum.length; i++) {
            buf.append(".").append(ipnum[i]);
        }
        return buf.toString();
    }

    /**
     * Compute the popup menu's size.
     *
     * @param menu the popup menu.
     * @param component the component the menu will attached to.
     * @return the dimension size of the menu.
     */
    public static Dimension computePopupMenuSize(JPopupMenu menu,
                                                 JComponent component) {
        if (menu == null) {
            return new Dimension(0, 0);
        }

        int height = 0;
        int width = 0;

        // Height is the sum of preferred heights and width the largest preferred width. The width
        // is then raised to at least the component's width.
        MenuElement[] elements = menu.getSubElements();
        for (int i = 0; i < elements.length; i++) {
            height += elements[i].getComponent().getPreferredSize().height;
            if (width < elements[i].getComponent().getPreferredSize().width) {
                width = elements[i].getComponent().getPreferredSize().width;
            }
        }
        if (component != null && width < component.getWidth()) {
            width = component.getWidth();
        }

        // Separators are added in a second pass because they are not MenuElements and so never
        // appear in getSubElements.
        int c = menu.getComponentCount();
        for (int i = 0; i < c; i++) {
            Component m = menu.getComponent(i);
            if (m instanceof JPopupMenu.Separator) {
                height += (int) m.getPreferredSize().getHeight();
            }
        }

        // Only the top and bottom insets are added; the width gets no border insets.
        Insets in = menu.getBorder().getBorderInsets(menu);
        height += in.top + in.bottom;

        Logger.s_global.info("dimension size, width: " + width + "height: " +
                             height);
        return new Dimension(width, height);
    }

    /**
     * Get the window component of cp.
     *
     * @param cp the component.
     * @return the window of the component cp. If not, return the active window.
     */
    public static Window getWindow(Component cp) {
        Window win = null;
        if (cp != null) {
            // Frames and dialogs are returned as themselves. Anything else uses its ancestor
            // window. Without one, the active window is used, which may belong to another part of
            // the UI or be null.
            if (cp instanceof JDialog || cp instanceof JFrame) {
                win = (Window) cp;
            } else {
                win = SwingUtilities.windowForComponent(cp);
                if (win == null) {
                    win = KeyboardFocusManager.
                          getCurrentKeyboardFocusManager().
                          getActiveWindow();
                }
            }
        }
        return win;
    }

    /**
     * Get the dialog component of cp.
     *
     * @param cp the component.
     * @return the dialog of the component cp.
     */
    public static JDialog getDialog(Component cp) {
        Window win = getWindow(cp);
        // Null when the component's window is a frame or there is no window.
        if (win != null && win instanceof JDialog) {
            return (JDialog) win;
        } else {
            return null;
        }
    }

    /**
     * Get the frame component of cp.
     *
     * @param cp the component.
     * @return the frame of the component cp.
     */
    public static JFrame getFrame(Component cp) {
        Window win = getWindow(cp);
        if (win != null && win instanceof JFrame) {
            return (JFrame) win;
        } else {
            return null;
        }
    }
    
    /**
     * Read all public static final fields' int values of 'className' class.
     * The return array contains its values in declaration order.
     * @param className the full name class.
     * @return the field's values array.
     */
    public static String[] getStaticFinalFieldIntValues(String className) {
        String[] enumStr = null;
        try {
            Class cls = Class.forName(className);
            // getDeclaredFields returns fields in no specified order, so the array follows
            // whatever order the runtime gives.
            Field[] fields = cls.getDeclaredFields();
            ArrayList array = new ArrayList();
            for (int i = 0; i < fields.length; i++) {
                int modifiers = fields[i].getModifiers();
                if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) &&
                    Modifier.isPublic(modifiers) &&
                    (fields[i].getType() == int.class || fields[i].getType() == short.class ||
                     fields[i].getType() == byte.class || fields[i].getType() == char.class)) {
                    // The instance argument is ignored for static fields. getInt widens byte,
                    // short and char; fields of other types are skipped.
                    array.add(String.valueOf(fields[i].getInt(fields[i])));
                }
            }
            enumStr = new String[array.size()];
            Iterator ite = array.iterator();
            int i = 0;
            while (ite.hasNext()) {
                enumStr[i++] = (String) ite.next();
            }
        } catch (Exception ex) {
            Logger.s_global.severe("TUtility, process class failed:");
            Logger.s_global.severe(className);
            Logger.s_global.severe(ex.toString());
        }

        return enumStr;
    }
    
    /**
     * Get a static final field name whose value is 'value' in Class 'cls'.
     * @param cls one for finding.
     * @param value the specific value.
     * @return the field's name for the value. if not found, return null.
     */
    public static String getStaticFinalFieldNameForValue(Class cls, int value) {
        if ( cls == null ) {
            return null;
        }
        
        String name = null;
        Field[] fields = cls.getDeclaredFields();
        try 
        {
            // The first match in getDeclaredFields order wins; fields that getInt cannot read are
            // skipped.
            for (int i = 0; i < fields.length; i++) {
                int modifiers = fields[i].getModifiers();
                if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) &&
                    Modifier.isPublic(modifiers) &&
                    (fields[i].getType() == int.class || fields[i].getType() == short.class ||
                     fields[i].getType() == byte.class || fields[i].getType() == char.class)) {
                    if ( fields[i].getInt(fields[i]) == value ) {
                        name = fields[i].getName();
                        break;
                    }
                }
            }
        } catch ( Exception ex ) {
            Logger.s_global.warning(ex.toString());
        }
        
        return name;
    }
    
    /**
     * Get first same parent name for the two group names.
     * @param groupNameA the first group name.
     * @param groupNameB the second group name.
     * @return the first same parent name. If not, return null.
     */
    public static String getSameParentNameForGroup(String groupNameA, String groupNameB) {
        // Compares segment by segment and returns the common leading segments. Type prefixes are
        // not stripped: "T:a/b" and "T:a/c" give "T:a", and "a/b" and "a/b/c" give "a/b". A null
        // name throws NullPointerException.
        StringTokenizer tokenizerA = new StringTokenizer(groupNameA, String.valueOf(s_namesplitchar));
        StringTokenizer tokenizerB = new StringTokenizer(groupNameB, String.valueOf(s_namesplitchar));
        ArrayList array = new ArrayList();
        while ( tokenizerA.hasMoreTokens() && tokenizerB.hasMoreTokens() ) {
            String nameA = tokenizerA.nextToken();
            String nameB = tokenizerB.nextToken();
            if ( !nameA.equals(nameB) ) {
                break;
            } else {
                array.add(nameA);
            }
        }
        if ( !array.isEmpty() ) {
            Iterator ite = array.iterator();
            StringBuffer buf = new StringBuffer((String)ite.next());
            while ( ite.hasNext() ) {
                buf.append(s_namesplitchar);
                buf.append((String)ite.next());
            }
            return buf.toString();
        }
        return null;
    }
    
    /**
     *Set the glass pane's message and title and visible
     *true to show
     *false to hidden
     */
    public static void setGlassPaneVisible(Component component,int timeout, boolean visible)
    {
        setGlassPaneVisible(component,"",TGlassPane.getDefaultMessage(),timeout,visible);
    }
    
    public static void setGlassPaneVisible(
                            Component component, String title, String message,boolean visible)
    {
    	setGlassPaneVisible(component,title,message,0,visible);
    }
    
    /**
     *Set the glass pane's message and title and visible
     *true to show
     *false to hidden
     */
    public static void setGlassPaneVisible(
                            Component component, String title, String message,int timeout, boolean visible)
    {
        Component comp = null;
        // The dialog is checked first, so a component inside a JDialog uses the dialog's glass
        // pane even when the dialog has a frame owner.
        JDialog dialog = getDialog(component);
        if ( dialog != null ) {
            comp = dialog.getGlassPane();
        } else {
            JFrame frame = getFrame(component);
            if ( frame != null ) {
                comp = frame.getGlassPane();
            }
        }
        
        if ( comp != null ) {         
            // Setup happens only when showing a TGlassPane. Hiding only calls setVisible(false).
            if (visible &&(comp instanceof TGlassPane )) {
                TGlassPane glassPane = (TGlassPane) comp;
                glassPane.createDialog();
                glassPane.setTitle(title);
                glassPane.setMessage(message);
                glassPane.setTimeout(timeout);
            }
            
            try
            {
            	// Failures while showing or hiding are logged and never reach the caller.
            	comp.setVisible(visible);
            	
            }catch ( Exception ex )
            {
            	Logger.s_global.severe("The glassPane show error because the dialog isn't shown !");
            	Logger.s_global.severe(ex.toString());
            }

        }
    }

    public static void customizedToolBar(JToolBar bar) {
        // Only direct JButton children are changed. Calling this twice adds a second listener to
        // each button.
        Component[] cs = bar.getComponents();

        for (int i = 0; i < cs.length; i++) {
            Component cp = cs[i];
            if (cp instanceof JButton) {
                customizedButton((JButton) cp);
            }
        }
        bar.validate();
    }

    public static void customizedButton(JButton button) {
        final JButton btn = button;
        // The border is painted only while the pointer is over the button.
        btn.setBorderPainted(false);
        btn.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                btn.setBorderPainted(true);
            }

            public void mouseExited(MouseEvent e) {
                btn.setBorderPainted(false);
            }
        });
    }

    public static void showMessageDialog(Component comp, String message) {
        JOptionPane.showMessageDialog(comp, message);
    }

    public static boolean showConfirmMessageDialog(Component comp, String
            title, String message) {

        int rtnCode = JOptionPane.showConfirmDialog(comp,
                message,
                title,
                JOptionPane.YES_NO_OPTION);
        // Only an explicit Yes gives true. Closing the dialog counts as No.
        if (rtnCode != JOptionPane.YES_OPTION) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Get the button "create" from toolbar, which the real action is TCreateAction
     * @param bar the toolbar.
     * @return the button, in which its action is TCreateAction. If not, return null.
     */
    public static Component getCreateButtonFromToolbar(JToolBar bar) {
        // Returns the first matching direct child; nested containers are not searched.
        Component[] cs = bar.getComponents();

        for (int i = 0; i < cs.length; i++) {
            Component cp = cs[i];
            if ( cp instanceof JButton &&
            		( (JButton)cp ).getAction() instanceof TCreateAction) {
                return cp;
            }
        }
        return null;
    }
}
