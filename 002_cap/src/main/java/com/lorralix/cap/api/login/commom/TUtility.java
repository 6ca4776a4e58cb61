/*
 * Static helpers for the login screens: they load images and files from fixed classpath folders,
 * build a simple HTML viewer window, size popup menus, find the window that holds a component,
 * look up i18n messages and handle hierarchical names such as "type:a/b/c". The name helpers share
 * '/' as the level separator and ':' as the type separator, and divideName and getLastName remove
 * the type through removeType before splitting. The icon cache and the bundle map are static, so
 * every caller shares them.
 */
package com.lorralix.cap.api.login.commom;

import com.lorralix.cap.api.I18NResources;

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
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * Every member is static, so all state is shared across the application.
 */
public class TUtility {
	/** default resource path. **/
	private final static String RESOURCE_PATH = "com/lorralix/cap/api/login/resources/";

	/** stores all Resource files to retrievalByName i18n resource value. **/
	private final static HashMap s_resourceBundleList = new HashMap();

	/**
	 * Replaced on each getDialogFont call, so it holds the font built most recently.
	 */
	private static Font s_font = null;

	/**
	 * stands for to split the xobjects name.
	 */
	public static char s_namesplitchar = '/';

	/**
	 * Concatenate mark in GUI Name.
	 */
	public final static char s_concatsplitchar = '-';

	/**
	 * store the created Icon object map.
	 */
	private static HashMap s_iconImageMap = new HashMap();

	/**
	 * AreaAveragingScaleFilter is used to created the small view of the ImageIcon.
	 */
	private static AreaAveragingScaleFilter s_areaAverageingScaleFilter = new AreaAveragingScaleFilter(
			16, 16);

	public static DateFormat s_timeFormat = null;

	public static DateFormat s_dateFormat = null;

	public static char getNamesplitchar() {
		return s_namesplitchar;
	}

	/**
	 * Builds a new formatter on each call, using medium date and time style in the default locale.
	 */
	public static String formatedDate() {
		Date date = Calendar.getInstance().getTime();
		// Produce a formatter for the current locale.
		DateFormat format = null;
		format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale
				.getDefault());
		return format.format(date);
	}

	public static void addActionInPopupMenu(JPopupMenu menu, AbstractAction action) {
		// A disabled action is left out of the menu entirely instead of being shown greyed out.
		if (action.isEnabled()) {
			JMenuItem item = new JMenuItem(action);
			item.setContentAreaFilled(false);
			item.setHorizontalTextPosition(SwingConstants.TRAILING);
			item.setHorizontalAlignment(SwingConstants.LEADING);
			// Clears the icon the action supplied, so the menu shows only text.
			item.setIcon(null);
			menu.add(item);
		}
	}

	public static JFrame createHTMLBrowser(String title, URL url) throws IOException {
		JFrame frame = new JFrame(title);
		frame.setSize(600, 500);
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		final JEditorPane editorPane = new JEditorPane();
		editorPane.setEditable(false);
		// An IOException from loading the first page goes to the caller, and no frame is returned.
		editorPane.setPage(url);

		editorPane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(final HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					// The page change is deferred with invokeLater, so loading a link does not
					// happen inside the hyperlink callback.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							Document doc = editorPane.getDocument();
							try {
								URL furl = e.getURL();
								String surl = furl.toString();

								// Links to .xml or .css resources are ignored, and the current
								// page stays.
								if (surl.endsWith(".xml") || surl.endsWith(".css")) {
									return;
								}
								editorPane.setPage(furl);
							} catch (IOException io) {
								// If the new page cannot be loaded, the document taken before the
								// attempt is put back.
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

	public static ImageIcon getImageIcon(String filename) {
		ImageIcon icon = null;
		// Returns null when the resource is not found; otherwise the image is scaled to 16x16 with
		// smooth scaling.
		Image image = getImage(filename);
		if (image != null) {
			image = image.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
			icon = new ImageIcon(image);
		}
		return icon;
	}

	public static String getFile(String filename) {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		try {
			// Looks for "res/file/<name>" on the system class path and returns the path part of
			// the URL it finds, or null if the resource is missing or any exception occurs.
			String RESOURCE_PATH_FILE = "res/file/";
			Toolkit tool = Toolkit.getDefaultToolkit();
			StringBuffer buf = new StringBuffer(RESOURCE_PATH_FILE);
			buf.append(filename);
			URL url = loader.getResource(buf.toString());
			if (url == null) {
				return null;
			}
			return url.getFile();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static I18NResources loadI18NResource(String properityFile) {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		Properties properties = new Properties();
		try {
			Toolkit tool = Toolkit.getDefaultToolkit();
			StringBuffer buf = new StringBuffer(RESOURCE_PATH);
			buf.append(properityFile);
			// The resource is opened with a FileInputStream on the URL's path, so it can be read
			// only when it sits in a directory on the class path and not inside a jar.
			URL url = loader.getResource(buf.toString());
			if (url != null) {
				String file = url.getFile();
				FileInputStream in = new FileInputStream(file);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Image getImage(String filename) {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		try {
			Toolkit tool = Toolkit.getDefaultToolkit();
			StringBuffer buf = new StringBuffer(RESOURCE_PATH);
			buf.append(filename);
			URL url = loader.getResource(buf.toString());
			if (url == null) {
				return null;
			}
			// Toolkit.getImage loads the pixels lazily; a missing resource or any exception gives
			// null.
			return tool.getImage(url);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * get the small images through current using image.
	 * 
	 * @param the current using image
	 * @return general 16*16 image
	 */
	public static Image getIconImage(Image image) {
		Image iconImage = null;
		if (image != null) {
			// Keyed by the image's hashCode as text, so repeated calls for the same image reuse
			// the scaled copy.
			String key = String.valueOf(image.hashCode());
			iconImage = (Image) s_iconImageMap.get(key);
			if (iconImage == null) {
				// Every icon passes through the one shared 16x16 area-averaging filter.
				iconImage = Toolkit
						.getDefaultToolkit()
						.createImage(
								new FilteredImageSource(image.getSource(),
										s_areaAverageingScaleFilter));
				s_iconImageMap.put(key, iconImage);
			}
		}
		return iconImage;
	}

	/**
	 * to retrievalByName i18n resource of the key specified the bundle name.
	 * 
	 * @param the
	 *            key of ResourceBundle
	 * @param bundle
	 *            name.the resource key will be retrievalByNamed from the specified resourceBundle. If
	 *            bundle is null,the resource key will be retrievalByNamed from all of the bundles.
	 * @return value of the key.
	 */
	public static String getMessage(String key, String bundlename) {
		if (bundlename != null) {
			// An unknown bundle name gives null here, which also lands in the catch, so the key
			// itself is returned.
			ResourceBundle bundle = (ResourceBundle) s_resourceBundleList.get(bundlename);
			try {
				return bundle.getString(key);
			} catch (Exception ex) {
				return key;
			}
		}

		// With no bundle name, the first bundle in map iteration order that holds the key wins; if
		// none holds it, the key itself is returned.
		Collection collection = s_resourceBundleList.values();
		Iterator ite = collection.iterator();
		while (ite.hasNext()) {
			ResourceBundle bundle = (ResourceBundle) ite.next();
			try {
				return bundle.getString(key);
			} catch (Exception ex) {
				// no any operations
			}
		}
		return key;
	}

	public static Font getDialogFont() {
		s_font = new Font("Dialog", Font.PLAIN, 12);
		return s_font;
	}

	public static int getNameLayers(String name) {
		if (name == null) {
			return 0;
		}

		// Counts levels, so "a/b/c" gives 3; empty levels collapse, so "a//b" gives 2, and a type
		// prefix is not removed, so "T:a/b" gives 2.
		StringTokenizer st = new StringTokenizer(name, String.valueOf(s_namesplitchar));
		return st.countTokens();
	}

	public static String[] divideName(String name) {
		if (name == null) {
			return null;
		}
		// The type is removed first, so "T:a/b/c" becomes ["a", "b", "c"].
		String temp = removeType(name);
		StringTokenizer st = new StringTokenizer(temp, String.valueOf(s_namesplitchar));
		String[] array = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			array[i++] = st.nextToken();
		}

		return array;
	}

	/**
	 * For in order to call in invokeLater method.
	 * @param comp Component
	 * @param message String
	 */
	public static void showMessageDialog(Component comp, String message) {
		final Component comp_ = comp;
		final String message_ = message;
		// Returns at once; the dialog is shown later on the event dispatch thread, so it is safe
		// to call from any thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(comp_, message_);
			}
		});
	}

	public static String getLastName(String name) {
		if (name == null) {
			return null;
		}

		// Uses divideName, so "T:a/b" gives "b".
		String[] temp = TUtility.divideName(name);
		return temp[temp.length - 1];
	}

	public static String getType(String name) {
		if (name == null) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(name, ":");
		// A type exists only when the name splits into at least two tokens at ':'; "T:a" gives
		// "T", while "a" or ":a" gives null.
		if (st.countTokens() < 2) {
			return null;
		}
		String type = st.nextToken();
		return type;
	}

	public static String removeType(String name) {
		if (name != null) {
			StringTokenizer st = new StringTokenizer(name, ":");
			// The type is stripped only when there are exactly two tokens; "T:a" gives "a", and
			// "x:y:z" is returned unchanged.
			if (st.countTokens() == 2) {
				String type = st.nextToken();
				String name_notype = st.nextToken();
				return name_notype;
			}
		}
		return name;
	}

	public static String addType(String name, String type) {
		if (name == null || type == null) {
			return name;
		}
		// A name that already has a type is kept as it is; "a/b" with type "T" gives "T:a/b".
		String old_type = getType(name);
		if (old_type == null) {
			StringBuffer buf = new StringBuffer(type);
			buf.append(":");
			buf.append(name);
			return buf.toString();
		} else {
			return name;
		}
	}

	/**
	 * replace type string of name.if name = "T1:aaa" or "aaa/bbb",and type = "T2", name then would
	 * change to "T2:aaa" or "T2:aaa/bbb".
	 * @param name
	 * @param type
	 * @return new name with the specified type.
	 */
	public static String replaceType(String name, String type) {
		if (name == null || type == null) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(name, ":");
		String name_notype = null;
		// A name with no colon is used whole; otherwise the second token replaces it, so "T1:aaa"
		// with "T2" gives "T2:aaa".
		if (st.countTokens() < 2) {
			name_notype = st.nextToken();
		} else {
			String old_type = st.nextToken();
			name_notype = st.nextToken();
		}

		StringBuffer buf = new StringBuffer(type);
		buf.append(":");
		buf.append(name_notype);
		return buf.toString();
	}

	/**
	 * convert string IP to IP number.
	 * @param ipstr String IP.
	 * @return IP number.
	 */
	public static int[] convertIP(String ipstr) {
		int[] ipnum = new int[4];
		if (ipstr != null) {
			int order = 0;
			StringTokenizer st = new StringTokenizer(ipstr, ".");
			while (st.hasMoreTokens()) {
				ipnum[order++] = Integer.parseInt(st.nextToken());
				if (order > 3) {
					break;
				}
			}
		} else {
			for (int i = 0; i < ipnum.length; i++) {
				ipnum[i] = 0;
			}
		}
		return ipnum;
	}

	/**
	 * convert IP number to string IP.
	 * @param ipnum IP number.
	 * @return String IP.
	 */
	public static String convertIP(int[] ipnum) {
		StringBuffer buf = new StringBuffer();
		buf.append(ipnum[0]);
		for (int i = 1; i < ipnum.length; i++) {
			buf.append(".");
			buf.append(ipnum[i]);
		}
		return buf.toString();
	}

	/**
	 * Computes the size of a popup menu from the preferred sizes of its items,
	 * at least as wide as the given component.
	 * @param menu
	 * @param component
	 * @return the computed size
	 */
	public static Dimension computePopupMenuSize(JPopupMenu menu, JComponent component) {
		if (menu == null) {
			return new Dimension(0, 0);
		}

		int height = 0;
		int width = 0;
		MenuElement[] elements = menu.getSubElements();
		for (int i = 0; i < elements.length; i++) {
			// The height adds up the preferred heights of the items, and the width is the widest
			// item, raised below to at least the component's width.
			height += elements[i].getComponent().getPreferredSize().height;
			if (width < elements[i].getComponent().getPreferredSize().width) {
				width = elements[i].getComponent().getPreferredSize().width;
			}
		}
		if (component != null && width < component.getWidth()) {
			width = component.getWidth();
		}

		// Separators are not menu elements, so getSubElements skips them and their heights are
		// added here.
		int c = menu.getComponentCount();
		for (int i = 0; i < c; i++) {
			Component m = menu.getComponent(i);
			if (m instanceof JPopupMenu.Separator) {
				height += m.getPreferredSize().getHeight();
			}
		}

		Insets in = menu.getBorder().getBorderInsets(menu);
		// The top and bottom border insets complete the height.
		height += (in.top + in.bottom);
		return new Dimension(width, height);
	}

	public static Window getWindow(Component cp) {
		Window win = null;
		if (cp != null) {
			// A frame or dialog is its own window; any other component uses its ancestor window,
			// and failing that the active window; null input gives null.
			if (cp instanceof JDialog || cp instanceof JFrame) {
				win = (Window) cp;
			} else {
				win = SwingUtilities.windowForComponent(cp);
				if (win == null) {
					win = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
				}
			}
		}
		return win;
	}

	public static JDialog getDialog(Component cp) {
		Window win = getWindow(cp);
		// Gives null when the window found is not a JDialog.
		if (win != null && win instanceof JDialog) {
			return (JDialog) win;
		} else {
			return null;
		}
	}

	public static JFrame getFrame(Component cp) {
		Window win = getWindow(cp);
		// Gives null when the window found is not a JFrame.
		if (win != null && win instanceof JFrame) {
			return (JFrame) win;
		} else {
			return null;
		}
	}

	/**
	 * to retrievalByName a array of value which user interest in the class.
	 * @param className the className of the class which interests
	 * @return a array of value
	 */
	public static String[] getStaticFinalFieldIntValues(String className) {
		String[] enumStr = null;
		try {
			Class cls = Class.forName(className);
			Field[] fields = cls.getDeclaredFields();
			ArrayList array = new ArrayList();
			for (int i = 0; i < fields.length; i++) {
				int modifiers = fields[i].getModifiers();
				// Keeps only public static final fields of type int, short, byte or char, in
				// getDeclaredFields order; a char is given as its numeric code.
				if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)
						&& Modifier.isPublic(modifiers)
						&& (fields[i].getType() == int.class || fields[i].getType() == short.class
							|| fields[i].getType() == byte.class || fields[i].getType() == char.class)) {
					// For a static field getInt ignores the object argument, so passing the Field
					// itself reads the class value.
					String value = String.valueOf(fields[i].getInt(fields[i]));
					array.add(value);
				}
			}
			enumStr = new String[array.size()];
			Iterator ite = array.iterator();
			int i = 0;
			while (ite.hasNext()) {
				enumStr[i++] = (String) ite.next();
			}
		} catch (Exception ex) {
			// An unknown class or a failed read leaves the result null.
			ex.printStackTrace();
		}
		return enumStr;
	}

	public static void customizedToolBar(JToolBar bar) {
		// Only direct JButton children get the hover behaviour, and validate then lays the bar out
		// again.
		Component[] cs = bar.getComponents();
		for (int i = 0; i < cs.length; i++) {
			Component cp = cs[i];
			if (cp instanceof JButton) {
				System.out.println(((JButton) cp).getVisibleRect().toString());
				customizedButton((JButton) cp);
			}

		}
		bar.validate();
	}

	public static void customizedButton(final JButton button) {
		final JButton btn = button;
		// The border shows only while the pointer is over the button; each call adds another
		// listener to the same button.
		btn.setBorderPainted(false);
		btn.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btn.setBorderPainted(true);

			}

			@Override
			public void mouseExited(MouseEvent e) {
				btn.setBorderPainted(false);

			}

		});
	}
}
