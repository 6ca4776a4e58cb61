/*
 * Static helpers for the console GUI. They load the localized resource bundle, set the
 * cross-platform look and feel with plain 12-point fonts, and load images and icons from the
 * classpath. They also show localized message and confirm dialogs and centre windows on the
 * screen. The static initializer calls initGUI when the class first loads, so the first use of any
 * member also changes the global Swing defaults. The dialog and string helpers read the shared
 * resources field directly and rely on that load having succeeded; only getResource retries it.
 */
package com.lorralix.cap.console.application.components;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.I18NResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public final class CGUI_Utils {

  /**
   * 资源文件路径
   */
  private static final String RESOURCE_PATH =
    "com/lorralix/cap/console/resources/resource.properties";

  private static final String KEY_BUTTON_OK = "Button.OK";

  private static final String KEY_BUTTON_CANCEL = "Button.Cancel";

  private static final String KEY_TIMESTAMP_PATTERN = "Timestamp.Pattern";

  /**
   * 资源
   */
  private static I18NResources resources = null;

  /**
   * These are the return values of showConfirmDlg and equal the index of the chosen label in its
   * options array.
   */
  public static final int CONFIRM_OK = 0;

  public static final int CONFIRM_CANCEL = 1;

  static {
    CGUI_Utils.initGUI();
  }

  /**
   * Creates a Utils. This method should never be called.
   */
  private CGUI_Utils() {
    // empty.
  }

  /**
   * 初始化GUI
   */
  public static void initGUI() {

    // A failed load is only logged; resources stays null until getResource tries again.
    resources = CAP.getI18NResource(RESOURCE_PATH);
    if (resources == null) {
      CAP.trError("Failed to load resources:" + RESOURCE_PATH);
    }

    // A failure to switch the look and feel is only logged, and the font changes below still run
    // against whichever look and feel is active.
    try {
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }
    catch (Exception ex) {
      CAP.trException(ex);
    }

    Color color = null;
    Font font = null;
    Font derive = null;

    // Each font is read after the look and feel is set, so the plain 12-point font keeps that look
    // and feel's family. Keys that have no font are skipped.
    color = Color.black;
    font = UIManager.getFont("Button.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("Button.font", derive);
    }
    font = UIManager.getFont("RadioButton.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("RadioButton.font", derive);
    }
    font = UIManager.getFont("TextField.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("TextField.font", derive);
    }
    font = UIManager.getFont("Label.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("Label.font", derive);
    }
    UIManager.getColor("Label.foreground");
    UIManager.put("Label.foreground", color);
    font = UIManager.getFont("MenuItem.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("MenuItem.font", derive);
    }
    font = UIManager.getFont("Menu.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("Menu.font", derive);
    }
    font = UIManager.getFont("TitledBorder.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("TitledBorder.font", derive);
    }
    font = UIManager.getFont("Tree.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("Tree.font", derive);
    }
    font = UIManager.getFont("CheckBox.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("CheckBox.font", derive);
    }
    font = UIManager.getFont("ComboBox.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("ComboBox.font", derive);
    }
    font = UIManager.getFont("TabbedPane.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("TabbedPane.font", derive);
    }
    font = UIManager.getFont("InternalFrame.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("InternalFrame.font", derive);
    }
    font = UIManager.getFont("ProgressBar.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("ProgressBar.font", derive);
    }
    font = UIManager.getFont("CheckBoxMenuItem.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("CheckBoxMenuItem.font", derive);
    }
    font = UIManager.getFont("RadioButtonMenuItem.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("RadioButtonMenuItem.font", derive);
    }
    font = UIManager.getFont("List.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("List.font", derive);
    }
    font = UIManager.getFont("Spinner.font");
    if (font != null) {
      derive = font.deriveFont(Font.PLAIN, 12);
      UIManager.put("Spinner.font", derive);
    }
  }

  /**
   * 获取资源
   */
  public static I18NResources getResource() {
    // Loads lazily when the load in initGUI failed, so callers can still get null if the bundle
    // cannot be found.
    if (resources == null) {
      resources = CAP.getI18NResource(RESOURCE_PATH);
    }
    return resources;
  }

  /**
   * 获取Image
   */
  public static Image getImage(String resourcePath) {
    Image image = null;
    // Looks the path up through the system class loader, so it must be relative to the classpath
    // root, without a leading slash.
    URL url = ClassLoader.getSystemClassLoader().getResource(resourcePath);
    image = Toolkit.getDefaultToolkit().getImage(url);

    return image;
  }

  /**
   * 获取ICon路径
   */
  public static URL getIconURL(String fileName) {
    URL url = ClassLoader.getSystemResource(fileName);
    return url;
  }

  /**
   * 获取Image icon
   */
  public static ImageIcon getImageIcon(String fileName) {
    // If building the icon throws, for example because the file is not on the classpath, the
    // exception is dropped and null is returned.
    ImageIcon image = null;
    try {
      image = new ImageIcon(getIconURL(fileName));
    }
    catch (Exception e) {
    }

    return image;
  }

  /**
   * 获时间前缀时间格式
   */
  public static String getPatternOfTimeStamp() {
    return resources.getString(KEY_TIMESTAMP_PATTERN);
  }

  /**
   * The custom options array, not OK_OPTION, decides which buttons appear; here that is a single
   * localized OK label beside a 14-point message.
   */
  public static void showMessageDlg(Component parent, String title, String message) {
    JLabel text = new JLabel(message);
    Font f = text.getFont().deriveFont(14f);
    text.setFont(f);
    Object[] options = { resources.getString(KEY_BUTTON_OK) };
    JOptionPane pane = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE,
                                       JOptionPane.OK_OPTION, null, options, options[0]);
    // createDialog returns a modal dialog, so show blocks until the user closes it.
    JDialog dialog = pane.createDialog(parent, title);
    dialog.setResizable(false);
    dialog.show();
  }

  public static int showConfirmDlg(Component parent, String title, String message) {

    String sOK = resources.getString(KEY_BUTTON_OK);
    JButton ok = new JButton(sOK);
    ok.setBorder(BorderFactory.createRaisedBevelBorder());
    ok.setPreferredSize(new Dimension(75, 26));
    String sCancel = resources.getString(KEY_BUTTON_CANCEL);
    JButton cancel = new JButton(sCancel);
    cancel.setBorder(BorderFactory.createRaisedBevelBorder());
    cancel.setPreferredSize(new Dimension(75, 26));

    JLabel text = new JLabel(message);
    Font f = text.getFont().deriveFont(14f);
    text.setFont(f);

    Object[] options = { sOK, sCancel };
    JOptionPane pane = new JOptionPane(text, JOptionPane.QUESTION_MESSAGE,
                                       JOptionPane.OK_OPTION, null, options, options[0]);
    JDialog dialog = pane.createDialog(parent, title);
    dialog.setResizable(false);
    dialog.show();
    // getValue is the chosen label string, or null when the window is closed without a choice.
    // Matching it against options maps OK to 0 and Cancel to 1. If both localized labels were
    // equal, the first match would give 0. A null or unmatched value counts as CONFIRM_CANCEL.
    Object ret = pane.getValue();
    if (ret != null) {
      for (int counter = 0, maxCounter = options.length; counter < maxCounter; counter++) {
        if (options[counter].equals(ret)) {
          return counter;
        }
      }
    }

    return CONFIRM_CANCEL;

  }

  public static String showDirChooser(Frame owner, String title) {
    //暂时不实现
    return null;
  }

  public static String showDirChooser(Dialog owner, String title) {
    //暂时不实现
    return null;
  }

  /**
   * 获取字符串资源
   */
  protected static String getString(String key) {
    return resources.getString(key);
  }

  /**
   * 获取字符串资源
   */
  protected static String getString(String key,String[] parameters) {
    return resources.getString(key, parameters);
  }

  /**
   * 设置组件到屏幕中央
   */
  public static void setWindowCenter(Component comp) {
    // Sizes larger than the screen are clamped so the location never goes negative. getSize
    // returns a copy, so the window keeps its real size. On a 1920x1080 screen an 800x600 window
    // moves to (560, 240), and a window 2000 wide gets x of 0.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = comp.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }

    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }

    comp.setLocation( (screenSize.width - frameSize.width) / 2,
                     (screenSize.height - frameSize.height) / 2);
  }
}
