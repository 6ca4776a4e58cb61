/*
 * Base Swing action that builds the widgets bound to it, such as menu items, check-box menu items,
 * buttons and toggle buttons, and copies its tooltip and mnemonic onto them. When multi-item mode
 * is on, check-box items, toggle buttons and the buttons from createJButton(JPopupMenu) are
 * recorded as they are created. synchronizeState then copies one recorded widget's selected state
 * to the others, and doActionAtInitForCheckItem replays an event from the first recorded widget
 * once everything is built. Subclasses implement actionPerformed.
 */
package com.lorralix.cap.console.application;

import com.lorralix.cap.console.application.function.Logger;
import com.lorralix.cap.console.application.function.TFloatButtonUtility;
import com.lorralix.cap.console.application.function.TUtility;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

/**
 * 
 * 
 * 预定义的一组代表功能的动作类，以为在界面实现中使用
 * 
 */
public abstract class TAction extends AbstractAction {

	/**
	 * The flag is read when each stateful widget is created, so set it before creating the widgets
	 * that must be tracked; widgets made earlier stay unrecorded.
	 */
	private boolean m_multiItem;
	/**
	 * Created lazily by addStateItem; null means no widget has been recorded yet, and
	 * getStateItemArray returns that null to its callers.
	 */
	private ArrayList m_stateItemArray;

	public TAction() {
		super();
		m_multiItem = false;
	}

	public TAction(ImageIcon icon, String Name) {
		super(Name);
		if (icon != null)
			putValue(SMALL_ICON, icon);
		m_multiItem = false;
	}

	public TAction(String Name, String iconPath) {
		super(Name);
		
		// A null path, or an icon that TUtility returns as null, leaves the action without a small
		// icon instead of failing.
		if(iconPath != null){
			ImageIcon icon = TUtility.getImageIcon(iconPath);
			if (icon != null) {
				putValue(SMALL_ICON, icon);
			}
		}
		
		m_multiItem = false;
	}

	// 取得当前注册的所有交互组件
	public ArrayList getStateItemArray() {
		return m_stateItemArray;
	}

	public boolean getMultiItem() {
		return m_multiItem;
	}

	public void setMultiItem(boolean aMultiItem) {
		m_multiItem = aMultiItem;
	}

	/**
	 * 创建对应本Action的菜单选项
	 * 
	 * @return 新建的菜单项
	 */
	public JMenuItem createJMenuItem() {
		JMenuItem menuItem = new JMenuItem();
		menuItem.setAction(this);

		// 设置提示信息

		if (getValue(SHORT_DESCRIPTION) != null) {
			menuItem.setToolTipText((String) getValue(SHORT_DESCRIPTION));
		} else {
			menuItem.setToolTipText((String) getValue(NAME));
		}
		// The mnemonic may be stored as an Integer key code or as a Character; when the value is
		// absent, no mnemonic is applied.
		if (getValue(MNEMONIC_KEY) instanceof Integer) {
			menuItem.setMnemonic(((Integer) getValue(MNEMONIC_KEY)).intValue());
		} else if (getValue(MNEMONIC_KEY) != null) {
			// Unless it is an Integer key code, MNEMONIC_KEY must hold a Character here, or the cast throws ClassCastException.
			menuItem.setMnemonic(((Character) getValue(MNEMONIC_KEY))
					.charValue());
		} // 设置热键
		return menuItem;
	}

	/**
	 * 创建对应本Action的复选菜单选项，并登记为需同步状态的组件
	 * 
	 * @return 新建的复选菜单项
	 */
	public JCheckBoxMenuItem createJCheckBoxMenuItem() {
		JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem();
		menuItem.setAction(this);
		// 设置提示信息

		if (getValue(SHORT_DESCRIPTION) != null) {
			menuItem.setToolTipText((String) getValue(SHORT_DESCRIPTION));
		} else {
			menuItem.setToolTipText((String) getValue(NAME));
		}
		if (getValue(MNEMONIC_KEY) instanceof Integer) {
			menuItem.setMnemonic(((Integer) getValue(MNEMONIC_KEY)).intValue());
		} else if (getValue(MNEMONIC_KEY) != null) {
			menuItem.setMnemonic(((Character) getValue(MNEMONIC_KEY))
					.charValue());
		} // 设置热键
		// The item is recorded only when multi-item mode is on; that is what lets synchronizeState
		// keep it in step with the other recorded widgets.
		addStateItem(menuItem);
		return menuItem;
	}

	/**
	 * 创建对应本Action的按钮选项
	 * 
	 * @return 新建的按钮
	 */
	public JButton createJButton() {
		JButton button = TFloatButtonUtility.getButton(this);
		button.setText(""); // 缺省会在图标前显示这个文本
		// 设置提示信息
		if (getValue(SHORT_DESCRIPTION) != null) {
			button.setToolTipText((String) getValue(SHORT_DESCRIPTION));
		} else {
			button.setToolTipText((String) getValue(NAME));
		}
		return button;
	}
	/**
	 * 创建对应本Action的定制按钮
	 * @return 新建的按钮
	 */
	public JButton createCustomizedJButton() {
		JButton button = TFloatButtonUtility.getCustomizedButton(this);
		button.setText(""); // 缺省会在图标前显示这个文本
		// 设置提示信息
		if (getValue(SHORT_DESCRIPTION) != null) {
			button.setToolTipText((String) getValue(SHORT_DESCRIPTION));
		} else {
			button.setToolTipText((String) getValue(NAME));
		}
		return button;
	}


	/**
	 * 创建对应本Action、带弹出菜单的定制按钮
	 * @param popupMenu 按钮关联的弹出菜单
	 * @return 新建的按钮
	 */
	public JButton createCustomizedJButton(JPopupMenu popupMenu) {
		JButton button = TFloatButtonUtility.getCustomizedButton(this,popupMenu);
		button.setText(""); // 缺省会在图标前显示这个文本
		// 设置提示信息
		if (getValue(SHORT_DESCRIPTION) != null) {
			button.setToolTipText((String) getValue(SHORT_DESCRIPTION));
		} else {
			button.setToolTipText((String) getValue(NAME));
		}
		return button;
	}
	
	/**
	 * 用本Action初始化给定的按钮
	 * 
	 * @param button 被初始化的按钮
	 */
	public void initActionButton(AbstractButton button) {
		// The button is fixed at 23 by 23 pixels with zero margins, so an icon-only toolbar button
		// keeps a square size.
		final Dimension ButtonSize = new Dimension(23, 23);
		
		button.setAction(this);
		button.setText(""); // 缺省会在图标前显示这个文本
		button.setMinimumSize(ButtonSize);
		button.setMaximumSize(ButtonSize);
		
		// 设置提示信息
		if (getValue(SHORT_DESCRIPTION) != null) {
			button.setToolTipText((String) getValue(SHORT_DESCRIPTION));
		} else {
			button.setToolTipText((String) getValue(NAME));
		}
		button.setMargin(new Insets(0, 0, 0, 0));
	}

	/**
	 * 创建对应本Action的按钮选项
	 * 
	 * @return 新建的按钮
	 */
	public JButton createFloatButton() {
		JButton button = TFloatButtonUtility.getButton(this);
		return button;
	}

	/**
	 * 创建对应本Action的toggle按钮选项
	 * 
	 * @return 新建的toggle按钮
	 */
	public JToggleButton createFloatToggleButton(JPopupMenu popupMenu) {
		JToggleButton button = TFloatButtonUtility.getToggleButton(this,
				popupMenu);
		addStateItem(button);
		return button;
	}

	/**
	 * 创建对应本Action的toggle按钮选项
	 * 
	 * @return 新建的toggle按钮
	 */
	public JToggleButton createFloatToggleButton() {
		JToggleButton button = TFloatButtonUtility.getToggleButton(this, null);
		addStateItem(button);
		return button;
	}

	/**
	 * 创建对应本Action的按钮选项
	 * 
	 * @return 新建的按钮
	 */
	public JButton createJButton(JPopupMenu adapterMenu) {
		JButton adapterButton = TFloatButtonUtility.getButton(this,adapterMenu);
		// This factory sets a fixed literal tooltip instead of the action's description and,
		// unlike the other JButton factories, records the button for state sync.
		adapterButton.setToolTipText("创建");
		addStateItem(adapterButton);
		return adapterButton;
	}

	public JButton createNormalJButton(Dimension prefSize) {
		JButton button = new JButton(this);
		// The long description becomes the action command; if none is set, the command is null and
		// Swing then reports the button text as the command.
		button.setActionCommand((String) getValue(LONG_DESCRIPTION));

		String descr = null;
		descr = (String) getValue(SHORT_DESCRIPTION);
		if (descr != null) {
			button.setToolTipText(descr);
		}

		Icon icon = (Icon) getValue(SMALL_ICON);
		if (icon != null) {
			button.setIcon(icon);
		}
		if (prefSize != null) {
			button.setPreferredSize(prefSize);
		} else {
			// Without a requested size, the button gets a 60 by 18 preferred size.
			button.setPreferredSize(new Dimension(60, 18));
		}
		return button;
	}

	/**
	 * 检查并更新本Action的状态，由子类按需覆盖
	 */
	public void checkState() {
	}

	/**
	 * 当开关按钮的时候，必要在Action的内部考虑到其他接口组件的状态同步的情况
	 * 
	 * @param event 触发的事件
	 * @return 事件源的选中状态
	 */
	protected boolean synchronizeState(ActionEvent event) {
		// State is synchronized only for events whose source is a recorded widget; for any other
		// source, or a null event, the method returns false and changes nothing. Example: with
		// items A, B and C recorded, the user ticks B, isSelected becomes true, and A and C are
		// set selected.
		boolean isSelected = false;
		if (event != null) {
			Object source = event.getSource();
			if (m_stateItemArray != null && m_stateItemArray.contains(source)) {
				// A recorded source that is neither a check-box item nor a toggle button, such as
				// the createJButton(JPopupMenu) button, reads as false and clears the others.
				if (source instanceof JCheckBoxMenuItem) {
					isSelected = ((JCheckBoxMenuItem) source).isSelected();
				} else if (source instanceof JToggleButton) {
					isSelected = ((JToggleButton) source).isSelected();
				}

				// 更新所有有关组件
				Iterator ite = m_stateItemArray.iterator();
				while (ite.hasNext()) {
					Object temp = ite.next();
					// The source is skipped because it already shows the new state; recorded plain
					// JButtons are left untouched.
					if (temp != source) {
						if (temp instanceof JCheckBoxMenuItem) {
							((JCheckBoxMenuItem) temp).setSelected(isSelected);
						} else if (temp instanceof JToggleButton) {
							((JToggleButton) temp).setSelected(isSelected);
						}
					}
				}
			}
		}
		return isSelected;
	}

	private void addStateItem(Object item) {
		if (m_multiItem) {
			if (m_stateItemArray == null)
				m_stateItemArray = new ArrayList(); // 创建集合
			m_stateItemArray.add(item);

			// From the 11th recorded widget on, each addition logs a severe message, but the
			// widget is still added.
			final int countLimit = 10;
			if (m_stateItemArray.size() > countLimit) {
				// 目标对象超过countLimit个时记录错误日志
				Logger.s_global.severe("create too much item from action");
			}
		}
	}

	/**
	 * 在容器和相关的各类组件和Action创建完成后，初始化操作的内部状态
	 */
	public void doActionAtInitForCheckItem() {
		// Call this after all widgets exist. It fires actionPerformed with the first recorded
		// widget as source, id 0 and an empty command, so a subclass that calls synchronizeState
		// pushes that widget's initial state to the rest; with nothing recorded it does nothing.
		if (m_stateItemArray != null && !m_stateItemArray.isEmpty()) {

			Object object = m_stateItemArray.get(0);
			ActionEvent e = new ActionEvent(object, 0, "");
			actionPerformed(e);
		}

	}
}
