/*
 * Shows an IPv4-style address as four NumberField parts separated by three disabled text fields
 * that display a dot, laid out in one row of a bevelled panel. The panel registers itself as key
 * listener on the four parts; every key event re-evaluates whether all, none or only some parts
 * hold text, and notifies registered FillingChangeListeners only when that state differs from the
 * last one sent. Releasing the '.' key also moves focus to the next part. Values are read either
 * through NumberField.getValue or as raw text, which is what the string methods use.
 */
package com.lorralix.cap.console.application.function;

import com.lorralix.cap.api.CAP;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.DefaultFocusTraversalPolicy;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Panel for entering an IP address in four number fields.
 * 
 */
public class IPAddressField extends JPanel implements KeyListener {

	// IPAddressField variables
	JPanel jPanel1 = new JPanel();
	/**
	 * Parts 1 to 4 sit left to right in GridBag columns 0, 2, 4 and 6; the dot fields take columns
	 * 1, 3 and 5.
	 */
	NumberField jTextField1 = new NumberField(0, 0);
	NumberField jTextField4 = new NumberField(0, 0);
	JTextField jTextFieldDot3 = new JTextField();
	NumberField jTextField3 = new NumberField(0, 0) ;
	JTextField jTextFieldDot2 = new JTextField();
	NumberField jTextField2 =new NumberField(0, 0);;
	JTextField jTextFieldDot1 = new JTextField();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	TitledBorder titledBorder1;

	/**
	 * Filling states carried in FillingChangeEvent and compared with equals in fireEvent_.
	 */
	public static String FILLING_EVENT_FULFILLED = "fulfilled";
	public static String FILLING_EVENT_EMPTY = "empty";
	public static String FILLING_EVENT_HALF_EMPTY = "half_empty";
	/**
	 * Registered FillingChangeListeners, kept free of duplicates by addFillingEventListener.
	 */
	private Vector listeners_ = new Vector();
	/**
	 * Each IPAddressField keeps its own state, so one field's events do not affect another's.
	 * It starts as "", so the first state seen always fires.
	 */
	private String lastFillingEventFired_ = "";

	//IPAddressField init ...
	public IPAddressField() {
		// Layout failures are printed and swallowed, so the panel is still constructed, possibly
		// without its parts.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//set NumberField items  value by first second third and fourth 
	public void setValue(int nFirst, int nSecond, int nThird, int nFourth) {
		jTextField1.setValue(nFirst);
		jTextField2.setValue(nSecond);
		jTextField3.setValue(nThird);
		jTextField4.setValue(nFourth);
	}
	
	//not IPAddressField but each of the items 
	public void setEditable(boolean flag) {
		// The dot fields are included but stay disabled, so they remain display-only either way.
		jTextField1.setEditable(flag);
		jTextField2.setEditable(flag);
		jTextField3.setEditable(flag);
		jTextField4.setEditable(flag);
		jTextFieldDot1.setEditable(flag);
		jTextFieldDot2.setEditable(flag);
		jTextFieldDot3.setEditable(flag);
	}

	//not IPAddressField but each of the items 
	public void setEnabled(boolean flag) {
		// Only the four parts change; the dot fields stay disabled with their black text, and the
		// panel's own enabled state is left as it was because super.setEnabled is not called.
		jTextField1.setEnabled(flag);
		jTextField2.setEnabled(flag);
		jTextField3.setEnabled(flag);
		jTextField4.setEnabled(flag);
	}

	public void setFirstValue(int nValue) {
		jTextField1.setValue(nValue);
	}

	public void setSecondValue(int nValue) {
		jTextField2.setValue(nValue);
	}

	public void setThirdValue(int nValue) {
		jTextField3.setValue(nValue);
	}

	public void setFourthValue(int nValue) {
		jTextField4.setValue(nValue);
	}

	public int getFirstValue() {
		return jTextField1.getValue();
	}

	public int getSecondValue() {
		return jTextField2.getValue();
	}

	public int getThirdValue() {
		return jTextField3.getValue();
	}

	public int getFourthValue() {
		return jTextField4.getValue();
	}

	
	public String getValue() {
		// Built from NumberField.getValue rather than the raw text that toString uses, so an empty
		// part contributes whatever int getValue returns for it.
		StringBuffer buffer = new StringBuffer();
		buffer.append(jTextField1.getValue()).append('.');
		buffer.append(jTextField2.getValue()).append('.');
		buffer.append(jTextField3.getValue()).append('.');
		buffer.append(jTextField4.getValue());
		return buffer.toString();
	}
	
	//The IPAddressField as a strings
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(jTextField1.getText()).append('.');
		buffer.append(jTextField2.getText()).append('.');
		buffer.append(jTextField3.getText()).append('.');
		buffer.append(jTextField4.getText());
		return buffer.toString();
	}
	
	
	//The IPAddressField as a string without leading zeros in each part
	public String toStringWithoutFirstZero() {
		// Each non-empty part is round-tripped through Integer.parseInt and back, which drops
		// leading zeros: "010" becomes "10" and "000" becomes "0". An empty part stays empty, so
		// parts 192, blank, 0 and 1 give "192..0.1". Text that parseInt cannot read throws
		// NumberFormatException out of this method.
		StringBuffer buffer = new StringBuffer();
		int iIP = 0;
		String sIP = null;

		sIP = jTextField1.getText();
		if (sIP.length() != 0) {
			iIP = Integer.parseInt(sIP);
			sIP = Integer.toString(iIP);
		}
		buffer.append(sIP).append('.');

		sIP = jTextField2.getText();
		if (sIP.length() != 0) {
			iIP = Integer.parseInt(sIP);
			sIP = Integer.toString(iIP);
		}

		buffer.append(sIP).append('.');

		sIP = jTextField3.getText();
		if (sIP.length() != 0) {
			iIP = Integer.parseInt(sIP);
			sIP = Integer.toString(iIP);
		}

		buffer.append(sIP).append('.');

		sIP = jTextField4.getText();
		if (sIP.length() != 0) {
			iIP = Integer.parseInt(sIP);
			sIP = Integer.toString(iIP);
		}

		buffer.append(sIP);
		return buffer.toString();

	}

	/**
	 * Only the four parts are cleared, and no filling event is sent, because fireEvent_ runs only
	 * from the key callbacks.
	 */
	public void clearFields() {
		jTextField1.setText("");
		jTextField2.setText("");
		jTextField3.setText("");
		jTextField4.setText("");
	}

	//IPAddressField is not Empty
	public boolean isFieldsNotEmpty() {
		// True only when all four parts have text; isEmpty is the counterpart, true only when all
		// four are empty. When neither holds, the address is partly filled.
		boolean bValid = true;

		if (jTextField1.getText().compareTo("") == 0) {
			bValid = false;
		}

		if (jTextField2.getText().compareTo("") == 0) {
			bValid = false;
		}

		if (jTextField3.getText().compareTo("") == 0) {
			bValid = false;
		}

		if (jTextField4.getText().compareTo("") == 0) {
			bValid = false;
		}

		return bValid;
	}

	//IPAddressField is Empty
	public boolean isEmpty() {
		if (jTextField1.getText().compareTo("") == 0
				&& jTextField2.getText().compareTo("") == 0
				&& jTextField3.getText().compareTo("") == 0
				&& jTextField4.getText().compareTo("") == 0) {
			return true;
		} else
			return false;
	}

	public void addFillingEventListener(FillingChangeListener listener) {
		// Duplicates are found with contains, that is by equals, so a listener added twice is
		// notified once.
		if (!listeners_.contains(listener)) {
			listeners_.add(listener);
		}
	}

	public void removeFillingEventListener(FillingChangeListener listener) {
		listeners_.remove(listener);
	}

	private void fireFillingChange(String type) {
		// One event object is shared by all listeners. An exception from one listener is traced
		// and the loop goes on, so later listeners are still notified.
		try {

			Iterator iter = listeners_.iterator();
			FillingChangeEvent event = new FillingChangeEvent(type);
			while (iter.hasNext()) {
				try {
					FillingChangeListener listener = (FillingChangeListener) iter
							.next();
					listener.FillingChanged(event);
				} catch (Exception unhandledExceptionForListener) {

					CAP.trException(unhandledExceptionForListener);
				}
			}
		} catch (Exception unhandledException) {

			CAP.trException(unhandledException);
		}

	}

	/**
	 * fire filling events.
	 */
	private void fireEvent_() {
		// Each keystroke reaches here up to three times, from keyPressed, keyTyped and
		// keyReleased. Comparing with lastFillingEventFired_ means a state is sent once when first
		// entered and not again until a different state has been sent: while parts are only partly
		// filled, further typing sends nothing, and completing the last part sends fulfilled once.
		if (isFieldsNotEmpty()) {
			if (!lastFillingEventFired_.equals(FILLING_EVENT_FULFILLED)) {
				lastFillingEventFired_ = FILLING_EVENT_FULFILLED;
				fireFillingChange(FILLING_EVENT_FULFILLED);
			}
		} else if (isEmpty()) {
			if (!lastFillingEventFired_.equals(FILLING_EVENT_EMPTY)) {
				lastFillingEventFired_ = FILLING_EVENT_EMPTY;
				fireFillingChange(FILLING_EVENT_EMPTY);
			}
		} else if ((!isEmpty()) && (!isFieldsNotEmpty())) {
			if (!lastFillingEventFired_.equals(FILLING_EVENT_HALF_EMPTY)) {
				lastFillingEventFired_ = FILLING_EVENT_HALF_EMPTY;
				fireFillingChange(FILLING_EVENT_HALF_EMPTY);
			}
		}
	}

	public void keyTyped(KeyEvent e) {
		fireEvent_();
	}

	public void keyPressed(KeyEvent e) {
		fireEvent_();
	}

	public void keyReleased(KeyEvent e) {
		fireEvent_();

		// a typed dot moves the focus to the next field
		if (e.getKeyChar() == '.') {

			// Focus moves from part 1 to 2 to 3 to 4 and wraps from the fourth back to the first;
			// if no part owns focus, nothing moves.
			if (jTextField1.isFocusOwner()) {
				jTextField2.requestFocus();
			} else if (jTextField2.isFocusOwner()) {
				jTextField3.requestFocus();
			} else if (jTextField3.isFocusOwner()) {
				jTextField4.requestFocus();
			} else if (jTextField4.isFocusOwner()) {
				jTextField1.requestFocus();
			}
		}
	}

	private void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("");
		setLayout(borderLayout1);
		jPanel1.setLayout(gridBagLayout1);
		jTextField1.addKeyListener(this);
		jTextField2.addKeyListener(this);
		jTextField3.addKeyListener(this);
		jTextField4.addKeyListener(this);

		// Part borders are removed and the outer panel gets a lowered bevel border, so the seven
		// fields read as one input box.
		jTextField1.setBorder(null);
		jTextField1.setPreferredSize(new Dimension(25, 17));
		jTextField1.setHorizontalAlignment(SwingConstants.CENTER);
		jTextField4.setBorder(null);
		jTextField4.setPreferredSize(new Dimension(25, 17));
		jTextField4.setHorizontalAlignment(SwingConstants.CENTER);
		jTextFieldDot3
				.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
		jTextFieldDot3.setBorder(null);
		jTextFieldDot3.setDisabledTextColor(Color.black);
		jTextFieldDot3.setEnabled(false);
		jTextFieldDot3.setText(".");
		jTextFieldDot3.setHorizontalAlignment(SwingConstants.CENTER);
		jTextField3.setBorder(null);
		jTextField3.setPreferredSize(new Dimension(25, 17));
		jTextField3.setHorizontalAlignment(SwingConstants.CENTER);
		jTextFieldDot2
				.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
		jTextFieldDot2.setBorder(null);
		jTextFieldDot2.setDisabledTextColor(Color.black);
		jTextFieldDot2.setEnabled(false);
		jTextFieldDot2.setText(".");
		jTextFieldDot2.setHorizontalAlignment(SwingConstants.CENTER);
		jTextField2.setBorder(null);
		jTextField2.setPreferredSize(new Dimension(25, 17));
		jTextField2.setHorizontalAlignment(SwingConstants.CENTER);
		jTextFieldDot1
				.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
		jTextFieldDot1.setBorder(null);
		jTextFieldDot1.setDisabledTextColor(Color.black);
		jTextFieldDot1.setEnabled(false);
		jTextFieldDot1.setText(".");
		jTextFieldDot1.setHorizontalAlignment(SwingConstants.CENTER);
		jPanel1.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanel1.setPreferredSize(new Dimension(144, 21));
		this.setPreferredSize(new Dimension(144, 21));
		this.add(jPanel1, java.awt.BorderLayout.CENTER);
		jPanel1.setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());
		// Parts get weight 1.0 and fill both ways, sharing spare width equally; dot fields get
		// weight 0 and 3 pixels of internal horizontal padding, so they stay narrow inside the 144
		// by 21 preferred size.
		jPanel1.add(jTextField1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jTextFieldDot1, new GridBagConstraints(1, 0, 1, 1, 0.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 3, 0));
		jPanel1.add(jTextField2, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jTextFieldDot2, new GridBagConstraints(3, 0, 1, 1, 0.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 3, 0));
		jPanel1.add(jTextField3, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jTextFieldDot3, new GridBagConstraints(5, 0, 1, 1, 0.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 3, 0));
		jPanel1.add(jTextField4, new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Standalone demo that shows one empty field in a packed frame.
	 */
	public static void main(String[] args) {

		JFrame frame = new JFrame("IPAddressField");
		IPAddressField address = new IPAddressField();
		frame.getContentPane().add(address);
		frame.pack();
		frame.setVisible(true);
		address.setEditable(true);
	}

}
