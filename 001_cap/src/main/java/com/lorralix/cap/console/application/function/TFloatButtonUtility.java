/*
 * Builds small flat toolbar buttons from Swing Actions: each factory copies the action's short
 * description into a tooltip and its small icon onto the button, adds a mouse listener that shows
 * the border only while the pointer is over an enabled button or while it is selected, then fixes
 * the button's size. The two static UI delegates are shared by every button these factories
 * return. The variants that take a popup menu show it just below the button, on release for
 * getToggleButton and getButton, and on press for getCustomizedButton.
 */
package com.lorralix.cap.console.application.function;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

public class TFloatButtonUtility {
	
	/**
	 * One shared instance serves every button from getButton(Action); the delegate on the next
	 * line is shared by all the other factories, so a change to either affects every button
	 * already built.
	 */
	private static MyButtonUI myButtonUI = new MyButtonUI();
	private static MyToggleButtonUI myToggleButtonUI = new MyToggleButtonUI();
	
	/**
	 * Passes a null menu, so releasing the mouse only updates the border and opens no popup.
	 */
	public static final JToggleButton getToggleButton(final Action action) {
		return getToggleButton(action, null);
	}

	public static final JToggleButton getToggleButton(final Action action, final JPopupMenu menu) {
		final JPopupMenu popupMenu = menu;

		// Overriding setSelected keeps the border in step with selection changes made by code:
		// selected paints a lowered bevel, deselected hides a raised one.
		JToggleButton button = new JToggleButton(action) {
			public void setSelected(boolean isSelected) {
				setBorderPainted(isSelected);
				setBorder(isSelected?ThinBevelBorder.loweredInstance:ThinBevelBorder.raisedInstance);
				super.setSelected(isSelected);
			}
		};
		// Clears the text the Action supplies as its name, so only the icon shows.
		button.setText("");

		// The value is cast, so an action holding a non-String description throws
		// ClassCastException here; a null value just leaves the button without a tooltip.
		String tip = (String) action.getValue(Action.SHORT_DESCRIPTION);
		if (tip != null)
			button.setToolTipText(tip);

		Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
		if (icon != null)
			button.setIcon(icon);

		// The hover border appears only when the button is enabled. On exit, the border goes back
		// to the bevel that matches selection and is painted only if selected.
		button.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JToggleButton b = (JToggleButton) e.getComponent();
				if (b.isEnabled()) {
					b.setBorderPainted(true);
				}
			}

			public void mouseExited(MouseEvent e) {
				JToggleButton b = (JToggleButton) e.getComponent();
				if (b.isSelected()){
					b.setBorder(ThinBevelBorder.loweredInstance);
				}else{
					b.setBorder(ThinBevelBorder.raisedInstance);
				}
				b.setBorderPainted(b.isSelected());
			}

			// Press sets the bevel opposite to the current selection but hides it; release then
			// paints it again only while the button is unselected.
			public void mousePressed(MouseEvent e) {
				JToggleButton b = (JToggleButton) e.getComponent();
				if(!b.isSelected()){
					if(popupMenu!=null){
						
					}
					b.setBorder(ThinBevelBorder.loweredInstance);
				}else
					b.setBorder(ThinBevelBorder.raisedInstance);
				b.setBorderPainted(false);
			}

			public void mouseReleased(MouseEvent e) {
				JToggleButton b = (JToggleButton) e.getComponent();
				// Offsets (0, button height) place the menu's top-left corner at the button's
				// bottom-left corner, so it opens directly below the button.
				if(popupMenu!=null)
					popupMenu.show(b, 0, b.getSize().height);					
				b.setBorderPainted(!b.isSelected());
			}
		});

		// Starting look: the raised border is hidden until hover, and with no opaque background or
		// filled content area only the icon and border are drawn.
		button.setBorder(ThinBevelBorder.raisedInstance);
		button.setBorderPainted(false);
		button.setFocusPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setPreferredSize(new Dimension(22,22));
		button.setOpaque(false);
		button.setContentAreaFilled(false);
		button.setUI(myToggleButtonUI);

	     // Preferred 22x22 becomes 22x24 because the height is forced to 24. The minimum width is
	     // raised to at least 62, giving 62x24. A copy is passed as the preferred size so the
	     // later change to dim affects only the minimum.
	     Dimension dim = button.getPreferredSize();
	     dim.setSize(dim.getWidth(), 24.0);
		button.setPreferredSize(new Dimension(dim));
	     dim.setSize(dim.width > 62 ? dim.width : 62, dim.height);
	     button.setMinimumSize(dim);

		return button;
	}	

	/**
	 * Behaves like the toggle factory but on a plain JButton, and it opens the popup on press
	 * instead of release.
	 */
	public static final JButton getCustomizedButton(final Action action, final JPopupMenu menu) {
		final JPopupMenu popupMenu = menu;

		JButton button = new JButton(action) {
			public void setSelected(boolean isSelected) {
				setBorderPainted(isSelected);
				setBorder(isSelected?ThinBevelBorder.loweredInstance:ThinBevelBorder.raisedInstance);
				super.setSelected(isSelected);
			}
		};
		button.setText("");

		String tip = (String) action.getValue(Action.SHORT_DESCRIPTION);
		if (tip != null)
			button.setToolTipText(tip);

		Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
		if (icon != null)
			button.setIcon(icon);

		button.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				if (b.isEnabled()) {
					b.setBorderPainted(true);
				}
			}

			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				if (b.isSelected()){
					b.setBorder(ThinBevelBorder.loweredInstance);
				}else{
					b.setBorder(ThinBevelBorder.raisedInstance);
				}
				b.setBorderPainted(b.isSelected());
			}

			public void mousePressed(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				if(!b.isSelected()){
					b.setBorder(ThinBevelBorder.loweredInstance);
				}else
					b.setBorder(ThinBevelBorder.raisedInstance);
				// Opens the menu as soon as the button is pressed. Painting the border only when
				// unselected keeps the button looking pushed while the menu is open.
				if(popupMenu!=null)
					popupMenu.show(b, 0, b.getSize().height);					
				b.setBorderPainted(!b.isSelected());
			}

			// Release returns the border visibility to the selection state, which hides it for an
			// unselected button.
			public void mouseReleased(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				
				b.setBorderPainted(b.isSelected());
			}
		});

		button.setBorder(ThinBevelBorder.raisedInstance);
		button.setBorderPainted(false);
		button.setFocusPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setPreferredSize(new Dimension(22,22));
		button.setOpaque(false);
		button.setContentAreaFilled(false);
		button.setUI(myToggleButtonUI);

	     Dimension dim = button.getPreferredSize();
	     dim.setSize(dim.getWidth(), 24.0);
		button.setPreferredSize(new Dimension(dim));
	     dim.setSize(dim.width > 62 ? dim.width : 62, dim.height);
	     button.setMinimumSize(dim);

		return button;
	}	
	
	/**
	 * Same look and sizing as the popup variant but with no menu; press and release print the
	 * current selection state to standard output.
	 */
	public static final JButton getCustomizedButton(final Action action) {
		JButton button = new JButton(action);
		button.setText("");

		String tip = (String) action.getValue(Action.SHORT_DESCRIPTION);
		if (tip != null)
			button.setToolTipText(tip);

		Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
		if (icon != null)
			button.setIcon(icon);

		button.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				if (b.isEnabled()) {
					b.setBorderPainted(true);
				}
			}

			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				if (b.isSelected()){
					b.setBorder(ThinBevelBorder.loweredInstance);
				}else{
					b.setBorder(ThinBevelBorder.raisedInstance);
				}
				b.setBorderPainted(b.isSelected());
			}

			public void mousePressed(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				System.out.println("press " + b.isSelected());
				if(!b.isSelected())
					b.setBorder(ThinBevelBorder.loweredInstance);
				else
					b.setBorder(ThinBevelBorder.raisedInstance);
				b.setBorderPainted(!b.isSelected());
			}

			public void mouseReleased(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				System.out.println("release " + b.isSelected());
				b.setBorderPainted(!b.isSelected());
			}
		});

		button.setBorder(ThinBevelBorder.raisedInstance);
		button.setBorderPainted(false);
		button.setFocusPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setPreferredSize(new Dimension(22,22));
		button.setOpaque(false);
		button.setContentAreaFilled(false);
		button.setUI(myToggleButtonUI);

	     Dimension dim = button.getPreferredSize();
	     dim.setSize(dim.getWidth(), 24.0);
		button.setPreferredSize(new Dimension(dim));
	     dim.setSize(dim.width > 62 ? dim.width : 62, dim.height);
	     button.setMinimumSize(dim);

		return button;
	}	
	
	/**
	 * Unlike the other factories, this one keeps the action's text, uses the default border and
	 * content fill, and takes the action command from LONG_DESCRIPTION. Its listener only shows
	 * the border on hover and hides it again on exit.
	 */
	public static final JButton getButton(final Action action) {
		JButton b = new JButton(action);
		String tip = null;
		b.setActionCommand((String) action.getValue(Action.LONG_DESCRIPTION));
		tip = (String) action.getValue(Action.SHORT_DESCRIPTION);
		if (tip != null)
			b.setToolTipText(tip);

		Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
		if (icon != null)
			b.setIcon(icon);

		b.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				if (b.isEnabled()) {
					b.setBorderPainted(true);
				}
			}

			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				b.setBorderPainted(false);
			}
		});

        // Starts from the size the UI computes from the text and icon. For example, a preferred
        // width of 40 gives 40x24 preferred and 62x24 minimum, while a width of 80 gives 80x24 for
        // both.
        Dimension dim = b.getPreferredSize();
        dim.setSize(dim.getWidth(), 24.0);
		b.setPreferredSize(new Dimension(dim));
        dim.setSize(dim.width > 62 ? dim.width : 62, dim.height);
        b.setMinimumSize(dim);
		b.setFocusPainted(false);
		b.setBorderPainted(false);
		b.setUI(myButtonUI);

		return b;
	}

	/**
	 * Same behaviour as getToggleButton(Action, JPopupMenu) but on a plain JButton, including the
	 * popup shown on release.
	 */
	public static final JButton getButton(final Action action, final JPopupMenu menu) {
		final JPopupMenu popupMenu = menu;
		JButton b = new JButton(action) {
			public void setSelected(boolean isSelected) {
				setBorderPainted(isSelected);
				setBorder(isSelected?ThinBevelBorder.loweredInstance:ThinBevelBorder.raisedInstance);
				super.setSelected(isSelected);
			}
		};
		b.setText("");

		String tip = (String) action.getValue(Action.SHORT_DESCRIPTION);
		if (tip != null)
			b.setToolTipText(tip);

		Icon icon = (Icon) action.getValue(Action.SMALL_ICON);
		if (icon != null)
			b.setIcon(icon);

		b.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				if (b.isEnabled()) {
					b.setBorderPainted(true);
				}
			}

			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				if (b.isSelected()){
					b.setBorder(ThinBevelBorder.loweredInstance);
				}else{
					b.setBorder(ThinBevelBorder.raisedInstance);
				}
				b.setBorderPainted(b.isSelected());
			}

			public void mousePressed(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				if(!b.isSelected()){
					if(popupMenu!=null){
						
					}
					b.setBorder(ThinBevelBorder.loweredInstance);
				}else
					b.setBorder(ThinBevelBorder.raisedInstance);
				b.setBorderPainted(false);
			}

			public void mouseReleased(MouseEvent e) {
				JButton b = (JButton) e.getComponent();
				if(popupMenu!=null)
					popupMenu.show(b, 0, b.getSize().height);					
				b.setBorderPainted(!b.isSelected());
			}
		});

		b.setBorder(ThinBevelBorder.raisedInstance);
		b.setBorderPainted(false);
		b.setFocusPainted(false);
		b.setMargin(new Insets(0, 0, 0, 0));
		b.setPreferredSize(new Dimension(22,22));
		b.setOpaque(false);
		b.setContentAreaFilled(false);
		b.setUI(myToggleButtonUI);

	     Dimension dim = b.getPreferredSize();
	     dim.setSize(dim.getWidth(), 24.0);
		b.setPreferredSize(new Dimension(dim));
	     dim.setSize(dim.width > 62 ? dim.width : 62, dim.height);
	     b.setMinimumSize(dim);

		return b;
	}	
}
