/*
 * Builds icon-only toolbar buttons from an Action. The flat border is raised while the pointer is
 * over an enabled button, lowered while it is pressed and flat otherwise. The static factories
 * build one from a menu item, or from an action and an icon. They put the item's icon on the
 * button, so the toolbar and the menu share one action.
 */
package com.lorralix.cap.console.application.components;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class CGUI_ToolbarButton extends JButton implements MouseListener {
  protected Border _raised;
  protected Border _lowered;
  protected Border _inactive;

  /**
   * setAction copies properties such as the name from the action, which is why the text is cleared
   * after it and before initButton.
   */
  public CGUI_ToolbarButton(Action action, String toolTip) {
    super();
    setAction(action);
    /*
	      set text null--->>no name on the button
	      default the name is action's name
	    */
    this.setText(null);
    initButton(toolTip);
  }
  
  private void initButton(String toolTip) {
	  
    _raised = new CGUI_NarrowBevelBorder(true);
    _lowered = new CGUI_NarrowBevelBorder(false);
    _inactive = new EmptyBorder(1, 1, 1, 1);

    setBorder(_inactive);
    setToolTipText(toolTip);

    addMouseListener(this);
    setRequestFocusEnabled(false);
  }

  /**
   * Release restores the flat border even when the pointer is still over the button.
   */
  public void mousePressed(MouseEvent e) {
    if (isEnabled())
      setBorder(_lowered);
  }

  public void mouseReleased(MouseEvent e) {
    setBorder(_inactive);
  }

  public void mouseClicked(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {
    if (isEnabled())
      setBorder(_raised);
  }

  public void mouseExited(MouseEvent e) {
    setBorder(_inactive);
  }

  public void setIcon(Icon icon) {
    super.setIcon(icon);
  }
  
  public void setDisabledIcon(Icon icon){
	  super.setDisabledIcon(icon);
  }

  /**
   * A null item gives a plain JButton with no action. The item's text becomes the tooltip. A
   * non-null item icon replaces any icon that setAction took from the action.
   */
  public static JButton createToolbarButton(JMenuItem item) {
    if (item == null)
      return new JButton();
    Action action = null;
    Icon icon = null;
    String text = null;
    action = item.getAction();
    icon = item.getIcon();
    text = item.getText();
    CGUI_ToolbarButton button = new CGUI_ToolbarButton(action, text);
    if (icon != null)
      button.setIcon(icon);
    return button;
  }

  /**
   * Works like the overload above, but uses a tooltip chosen by the caller instead of the item's
   * text.
   */
  public static JButton createToolbarButton(JMenuItem item, String toolTip) {
    if (item == null)
      return new JButton();
    Action action = null;
    Icon icon = null;
    action = item.getAction();
    icon = item.getIcon();
    CGUI_ToolbarButton button = new CGUI_ToolbarButton(action, toolTip);
    if (icon != null)
      button.setIcon(icon);
    return button;
  }

  public static JButton createToolbarButton(Action action , Icon icon, String toolTip) {
    CGUI_ToolbarButton button = new CGUI_ToolbarButton(action, toolTip);
    if (icon != null)
      button.setIcon(icon);
    return button;
  }
  
}
