package com.lorralix.cap.console.application.toolbar;

import com.lorralix.cap.console.application.components.CGUI_NarrowBevelBorder;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * 带特殊边框的工具条按钮，缺省的边框为透明的。<br/>
 * 当鼠标划过时显示上凸，点击显示下凹产生类似按钮的效果。
 * 
 */
public class CGUI_ToolbarButton extends JButton implements MouseListener {

	/** The rasied border. */
	protected Border _raised;

	/** The lowered border. */
	protected Border _lowered;

	/** The inactive border. */
	protected Border _inactive;

	/**
	 * 复杂的构造器，允许构造器即能设置Action的方式创建新的按钮。
	 * 
	 * @param action
	 *            the action
	 * @param toolTip
	 *            the tool tip
	 */
	public CGUI_ToolbarButton(final Action action, final String toolTip) {
		super();
		// setAction also copies the action's text onto the button, so the setText(null) below has
		// to come after it to leave only the icon.
		setAction(action);
		// 不显示文本
		setText(null);
		initButton(toolTip);
	}

	/**
	 * 按钮的初始化，设置Tooltip
	 * 
	 * @param toolTip
	 *            the tool tip
	 */
	private void initButton(final String toolTip) {
		// 设置上下浮动的边框
		_raised = new CGUI_NarrowBevelBorder(true);
		_lowered = new CGUI_NarrowBevelBorder(false);
		_inactive = new EmptyBorder(1, 1, 1, 1);
		// Starts flat with an empty 1-pixel border. The raised and lowered borders appear only on
		// hover and press.
		setBorder(_inactive);
		setToolTipText(toolTip);
		// Listens to its own mouse events to swap the borders.
		addMouseListener(this);
		// A click does not pull keyboard focus away from the current component.
		setRequestFocusEnabled(false);
	}

	// 见MouseListener
	@Override
	public void mousePressed(final java.awt.event.MouseEvent e) {
		// Disabled buttons show no pressed effect.
		if (isEnabled()) {
			setBorder(_lowered);
		}
	}

	// 见MouseListener
	@Override
	public void mouseReleased(final java.awt.event.MouseEvent e) {
		// Release always goes back to the flat border, even while the pointer is still over the
		// button.
		setBorder(_inactive);
	}

	// 见MouseListener
	@Override
	public void mouseClicked(final java.awt.event.MouseEvent e) {
	}

	// 见MouseListener
	@Override
	public void mouseEntered(final java.awt.event.MouseEvent e) {
		// Disabled buttons show no hover effect.
		if (isEnabled()) {
			setBorder(_raised);
		}
	}

	// 见MouseListener
	@Override
	public void mouseExited(final java.awt.event.MouseEvent e) {
		setBorder(_inactive);
	}

	// 见JButton
	public void setIcon(final Icon defaultIcon) {
		super.setIcon(defaultIcon);
	}

	// 见JButton
	public void setDisabledIcon(final Icon defaultIcon) {
		super.setDisabledIcon(defaultIcon);
	}

	/***************************************************************************
	 * 根据图标创建带有边框的工具栏按钮
	 * 
	 * @see javax.swing.AbstractButton#setIcon(javax.swing.Icon)
	 * @param item
	 *            the menu item
	 * @return the j button
	 */
	public static JButton createToolbarButton(final JMenuItem item) {
		// A null item gives a plain JButton, so callers never get null back.
		if (item == null) {
			return new JButton();// 避免返回null值！！
		}
		Action action = null;
		Icon icon = null;
		String text = null;
		action = item.getAction();
		icon = item.getIcon();
		// The menu text becomes the tooltip because the button shows no text.
		text = item.getText();
		CGUI_ToolbarButton toolbarButton;
		toolbarButton = new CGUI_ToolbarButton(action, text);
		if (icon != null) {
			// Set only when non-null, so an icon taken from the action is kept otherwise.
			toolbarButton.setIcon(icon);
		}
		return toolbarButton;
	}

	/**
	 * 根据图标创建带有边框的工具栏按钮
	 * 
	 * @param item
	 *            the menu item
	 * @param toolTip
	 *            the tool tip
	 * @return the j button
	 */
	public static JButton createToolbarButton(final JMenuItem item,
			final String toolTip) {
		if (item == null) {
			return new JButton();// 避免返回null值！！
		}
		Action action = null;
		Icon icon = null;
		action = item.getAction();
		icon = item.getIcon();
		CGUI_ToolbarButton toolbarButton;
		// The caller's tooltip is used instead of the item's text.
		toolbarButton = new CGUI_ToolbarButton(action, toolTip);
		if (icon != null) {
			toolbarButton.setIcon(icon);
		}
		return toolbarButton;
	}

	/**
	 * 根据图标创建带有边框的工具栏按钮
	 * 
	 * @param action
	 *            the action
	 * @param icon
	 *            the icon
	 * @param toolTip
	 *            the tool tip
	 * @return the j button
	 */
	public static JButton createToolbarButton(final Action action,
			final Icon icon, final String toolTip) {
		// action可能为null！
		CGUI_ToolbarButton toolbarButton;
		// With a null action, the button carries only the icon and tooltip.
		toolbarButton = new CGUI_ToolbarButton(action, toolTip);
		if (icon != null) {
			toolbarButton.setIcon(icon);
		}
		return toolbarButton;
	}

}
