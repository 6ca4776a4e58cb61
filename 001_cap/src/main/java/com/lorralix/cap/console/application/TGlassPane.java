package com.lorralix.cap.console.application;

import com.lorralix.cap.console.application.function.TSwingInvoker;
import com.lorralix.cap.console.application.function.TUtility;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TGlassPane extends JPanel {

	
	private boolean m_isShowDialog = true;
	
	private  TWaitDialog m_dialog = null;
	
	/**
	 * The empty listeners register the pane for key and mouse events. A mouse listener on a
	 * visible glass pane keeps clicks from reaching the components below it.
	 */
	public TGlassPane() {

		//拦截键盘和鼠标事件
		addKeyListener(new KeyAdapter() {
		});

		addMouseListener(new MouseAdapter() {
		});
	
		setLayout(new BorderLayout());

		//GlassPane设为透明
		setOpaque(false);
		
		//设置等待光标
		super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setShowDialog(boolean showDialog) {
		m_isShowDialog = showDialog;
	}

	/**
	 * Does nothing when dialogs are disabled or one already exists. The dialog is parented to the
	 * enclosing window, and any window other than a JDialog is cast to JFrame.
	 */
	public void createDialog(){
		if(!m_isShowDialog)
			return ;
	    
		if(m_dialog == null){
			Window win = TUtility.getWindow(this);
			if(win != null){
				if(win instanceof JDialog){
					m_dialog = new TWaitDialog((JDialog)win);
				} else {
					m_dialog = new TWaitDialog((JFrame)win);
				}
			} else {
				m_dialog = new TWaitDialog();
			}
		}
	}
	
	/**
	 * set the visible property of the glasspane with the object to be canceled
	 * if this operation is really permit.
	 * @param visible
	 */
	public void setVisible(boolean visible, Object object) {
		// Showing creates the dialog before it receives the cancel object. Hiding only forwards to
		// setVisible(boolean).
		if(visible) {
			createDialog();
		
			if(m_dialog!=null){
				m_dialog.setCancelObject(object);
			}
		}
		
		//原型调用
		setVisible(visible);
	}
	
	/**
	 * set the visible property of the glasspane with a timeout value indicating
	 * how long the remaining operation will take.
	 * @param visible
	 */
	public void setVisible(boolean visible, int timeout) {
		if(visible) {
			createDialog();
			
			if(m_dialog != null){
				m_dialog.setTimeLeft(timeout);
			}
		}
		
		//原型调用
		setVisible(visible);
	}
	
	/**
	 * super.setVisible runs first because getLocationOnScreen needs the pane to be showing.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
		if(visible){
			createDialog() ;
			if(m_dialog != null){
				Point point = getLocationOnScreen();
				// Centres the dialog over the pane. For example, a pane at x=100 with width 800
				// and a dialog of width 200 gives x=100+(800-200)/2=400.
				m_dialog.setLocation(point.x+(getWidth()-m_dialog.getWidth())/2, 
				point.y+(getHeight()-m_dialog.getHeight())/2);
				m_dialog.setVisible(visible);
			}
		} else {
			if(m_dialog != null){
				// The field is cleared at once so the next show creates a fresh one; the old
				// dialog is hidden and disposed in finished().
				final TWaitDialog dialog = m_dialog;
				m_dialog = null ;
				TSwingInvoker invoker = new TSwingInvoker(){
					
					public void finished(){
						dialog.setVisible(false);
						dialog.dispose();
					}
				};
				invoker.start();
			}
		}
	}
	
	/**
	 * Title, message and timeout are dropped while no dialog exists, so call these after making
	 * the pane visible.
	 */
	public void setTitle(String title){
		if(m_dialog != null){
			m_dialog.setTitle(title);
		}
	}
	
	public void setMessage(String msg){
		if(m_dialog != null){
			m_dialog.setMessage(msg);
		}
	}
	
	public void setTimeout(int timeout){
		if(m_dialog != null){
			m_dialog.setTimeLeft(timeout);
		}
	}
	
	public static String getDefaultMessage(){
		return TWaitDialog.getDefaultMessage();
	}
}
