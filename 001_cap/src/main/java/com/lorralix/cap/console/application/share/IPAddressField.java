/*
 * Builds a Swing input for a dotted four-part address: four NumberField boxes in one row,
 * separated by three disabled text fields that only show a dot. The panel listens to keys on the
 * four boxes. After each key event, fireEvent_ classifies the boxes as all filled, all empty or
 * partly filled, and it tells the registered FillingChangeListeners only when that class changes.
 * A key with char code 46 also moves focus to the next box. Values come out either as parsed
 * integers (getValue, getFirstValue and the like) or as the raw box text (toString,
 * toStringWithoutFirstZero).
 */
package com.lorralix.cap.console.application.share;

import com.lorralix.cap.api.CAP;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.DefaultFocusTraversalPolicy;
import java.awt.Dimension;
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
* <p>Title: IPAddressField</p>
*
* <p>Description: Composed component for inputting a IP Address</p>
* 文件描述：封装好的用于IP地址的类
*/

public class IPAddressField
    extends JPanel
    implements KeyListener
{
    /**组件面板*/
    JPanel jPanel1 = new JPanel();
    /**第一个输入框*/
    NumberField jTextField1 = new NumberField(0, 0);
    /**最后一个输入框*/
    NumberField jTextField4 = new NumberField(0, 0);
    /**第3个和第4个之间的.标识*/
    JTextField jTextFieldDot3 = new JTextField();
    /**第3个输入框*/
    NumberField jTextField3 = new NumberField(0, 0);
    /**第2个和第3个之间的.标识*/
    JTextField jTextFieldDot2 = new JTextField();
    /**第2个输入框*/
    NumberField jTextField2 = new NumberField(0, 0);
    /**第1个和第2个之间的.标识*/
    JTextField jTextFieldDot1 = new JTextField();
    /**布局*/
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**布局*/
    BorderLayout borderLayout1 = new BorderLayout();
    /**边框*/
    TitledBorder titledBorder1;

    /**当IP地址填写完整后发生的标识符*/
    public static String FILLING_EVENT_FULFILLED = "fulfilled";

    /**当IP地址为空后发生的标识符*/
    public static String FILLING_EVENT_EMPTY = "empty";

    /**当IP地址是半空的后发生的标识符*/
    public static String FILLING_EVENT_HALF_EMPTY = "half_empty";

    /**存储监听器的向量*/
    private Vector listeners_ = new Vector();

    /**对上一次IP地址状态的描述*/
    private String lastFillingEventFired_ = "";

    /**
     * jbInit lays out and wires every child; if it throws, the trace is printed and the panel
     * keeps whatever was added before the failure.
     */
    public IPAddressField()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 设置IP地址的值
     */
    public void setValue(int nFirst, int nSecond, int nThird, int nFourth)
    {
        // Each box formats its number through NumberField.setValue, so 0 to 255 show as plain
        // digits. Values set here or in the single-box setters fire no filling event, because
        // fireEvent_ only runs from key callbacks; lastFillingEventFired_ catches up on the next
        // key.
        jTextField1.setValue(nFirst);
        jTextField2.setValue(nSecond);
        jTextField3.setValue(nThird);
        jTextField4.setValue(nFourth);
    }

    /**
     * Covers the three dot fields as well as the four boxes; the dots stay disabled from jbInit,
     * so they still take no input.
     */
    public void setEditable(boolean flag)
    {
        jTextField1.setEditable(flag);
        jTextField2.setEditable(flag);
        jTextField3.setEditable(flag);
        jTextField4.setEditable(flag);
        jTextFieldDot1.setEditable(flag);
        jTextFieldDot2.setEditable(flag);
        jTextFieldDot3.setEditable(flag);
    }

    /**
     * Leaves the dot fields alone: they are disabled from jbInit and show their dot in black
     * either way.
     */
    public void setEnabled(boolean flag)
    {
        jTextField1.setEnabled(flag);
        jTextField2.setEnabled(flag);
        jTextField3.setEnabled(flag);
        jTextField4.setEnabled(flag);
    }

    public void setFirstValue(int nValue)
    {
        jTextField1.setValue(nValue);
    }

    public void setSecondValue(int nValue)
    {
        jTextField2.setValue(nValue);
    }

    public void setThirdValue(int nValue)
    {
        jTextField3.setValue(nValue);
    }


    public void setFourthValue(int nValue)
    {
        jTextField4.setValue(nValue);
    }

    /**
     * NumberField.getValue returns 0, with a beep, when the box is empty or its text does not
     * parse, so an empty box and a box holding 0 read the same here.
     */
    public int getFirstValue()
    {
        return jTextField1.getValue();
    }

    public int getSecondValue()
    {
        return jTextField2.getValue();
    }

    public int getThirdValue()
    {
        return jTextField3.getValue();
    }


    public int getFourthValue()
    {
        return jTextField4.getValue();
    }

    /**
     * Joins the four parsed values, so empty boxes turn into 0 and leading zeros disappear: boxes
     * "192", "", "01", "7" give 192.0.1.7.
     */
    public String getValue()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(jTextField1.getValue()).append('.');
        buffer.append(jTextField2.getValue()).append('.');
        buffer.append(jTextField3.getValue()).append('.');
        buffer.append(jTextField4.getValue());
        return buffer.toString();
    }

    /**
     * Joins the raw box text with no parsing, so empty boxes stay empty and leading zeros stay:
     * the same boxes give 192..01.7.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(jTextField1.getText()).append('.');
        buffer.append(jTextField2.getText()).append('.');
        buffer.append(jTextField3.getText()).append('.');
        buffer.append(jTextField4.getText());
        return buffer.toString();
    }
    
    /**
     * DESCRIPTION:方法说明：输出前要将字符串变为int型，以去掉标识符前面多余的零
     * 在insert的时候要将127.100.012.010转换为127.100.12.10
     * @return String
     */
    public String toStringWithoutFirstZero()
    {
        // Each non-empty box goes through Integer.parseInt and back, while an empty box is
        // appended as is: boxes "010", "", "3", "000" give 10..3.0. The boxes hold digits only,
        // but a box with more digits than an int can hold makes parseInt throw
        // NumberFormatException out of this method.
        StringBuffer buffer = new StringBuffer();
        int iIp = 0;
        String sIp = null;
        sIp = jTextField1.getText();
        if(sIp.length()!=0)
        {
            iIp = Integer.parseInt(sIp);
            sIp = Integer.toString(iIp);
        }
        buffer.append(sIp).append('.');
        
        sIp = jTextField2.getText();
        if(sIp.length()!=0)
        {
            iIp = Integer.parseInt(sIp);
            sIp = Integer.toString(iIp);
        }
        buffer.append(sIp).append('.');
        
        sIp = jTextField3.getText();
        if(sIp.length()!=0)
        {
            iIp = Integer.parseInt(sIp);
            sIp = Integer.toString(iIp);
        }
        buffer.append(sIp).append('.');
        
        sIp = jTextField4.getText();
        if(sIp.length()!=0)
        {
            iIp = Integer.parseInt(sIp);
            sIp = Integer.toString(iIp);
        }
        buffer.append(sIp);
        
        return buffer.toString();
    }

    /**
     * 清空IP的每个字段
     */
    public void clearFields()
    {
        // Setting the text does not run fireEvent_, so listeners hear of the empty state only
        // after the next key event in a box.
        jTextField1.setText("");
        jTextField2.setText("");
        jTextField3.setText("");
        jTextField4.setText("");
    }

    /**
     * 判断4个字段是否都有内容
     *     当都有的时候返回true，否则返回false
     */
    public boolean isFieldsNotEmpty()
    {
        // A box counts as filled when its text is non-empty, even if it holds only 0; one empty
        // box is enough to return false.
        boolean bValid = true;
        if (jTextField1.getText().compareTo("") == 0)
        {
            bValid = false;
        }
        if (jTextField2.getText().compareTo("") == 0)
        {
            bValid = false;
        }

        if (jTextField3.getText().compareTo("") == 0)
        {
            bValid = false;
        }

        if (jTextField4.getText().compareTo("") == 0)
        {
            bValid = false;
        }
        return bValid;
    }

    /**
     * isEmpty
     */
    public boolean isEmpty()
    {
        // True only when all four boxes are empty; for a partly filled address both this and
        // isFieldsNotEmpty are false.
        if (jTextField1.getText().compareTo("") == 0 &&
            jTextField2.getText().compareTo("") == 0 &&
            jTextField3.getText().compareTo("") == 0 &&
            jTextField4.getText().compareTo("") == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * contains compares with equals, so adding an already registered listener does nothing and it
     * is still called once per change.
     */
    public void addFillingEventListener(FillingChangeListener listener)
    {
        if (!listeners_.contains(listener))
        {
            listeners_.add(listener);
        }
    }

    /**
     * Removes one occurrence; a listener that was never added is ignored.
     */
    public void removeFillingEventListener(FillingChangeListener listener)
    {
        listeners_.remove(listener);
    }


    /**
     * Every listener gets the same FillingChangeEvent, in the order they were added. An exception
     * from one listener is logged and the loop goes on to the next, and anything thrown outside
     * the calls is logged by the outer catch, so nothing reaches the key callback.
     */
    private void fireFillingChange(String type)
    {
        try
        {
            Iterator iter = listeners_.iterator();
            FillingChangeEvent event = new FillingChangeEvent(type);
            while (iter.hasNext())
            {
                try
                {
                    FillingChangeListener listener = (
                        FillingChangeListener) iter.next();
                    listener.FillingChanged(event);
                }
                catch (Exception unhandledExceptionForListener)
                {
                    CAP.trException(unhandledExceptionForListener);
                }
            }

        }
        catch (Exception unhandledException)
        {
            CAP.trException(unhandledException);
        }
    }

    /**
     * lastFillingEventFired_ holds this field's last state. It starts
     * as "", so the first call always fires. After that an event fires only when the state
     * changes, and repeated keys in the same state stay silent.
     */
    private void fireEvent_()
    {
        // Testing all-filled first means the later branches only see addresses with at least one
        // empty box. Example from a fresh panel: the first key event with every box empty fires
        // empty, the first digit typed moves to half_empty, filling the last box fires fulfilled,
        // and further digits fire nothing.
        if (isFieldsNotEmpty())
        {
            if (!lastFillingEventFired_.equals(FILLING_EVENT_FULFILLED))
            {
                lastFillingEventFired_ = FILLING_EVENT_FULFILLED;
                fireFillingChange(FILLING_EVENT_FULFILLED);
            }
        }

        else if (isEmpty())
        {
            if (!lastFillingEventFired_.equals(FILLING_EVENT_EMPTY))
            {
                lastFillingEventFired_ = FILLING_EVENT_EMPTY;
                fireFillingChange(FILLING_EVENT_EMPTY);
            }

        }
        else if (!isEmpty() && !isFieldsNotEmpty())
        {
            if (!lastFillingEventFired_.equals(FILLING_EVENT_HALF_EMPTY))
            {
                lastFillingEventFired_ = FILLING_EVENT_HALF_EMPTY;
                fireFillingChange(FILLING_EVENT_HALF_EMPTY);
            }
        }
    }

    /**
     *
     * @param e KeyEvent
     */
    public void keyTyped(KeyEvent e)
    {
        // A registered KeyListener receives keyPressed and keyTyped before the text field applies
        // the key, so these calls see the text as it was; the change the key makes is classified
        // in keyReleased.
        fireEvent_();
    }

    /**
     *
     * @param e KeyEvent
     */
    public void keyPressed(KeyEvent e)
    {
        fireEvent_();
    }

    /**
     *
     * @param e KeyEvent
     */
    public void keyReleased(KeyEvent e)
    {
        fireEvent_();
        // Classifies first, then handles the key with char code 46: the focused box passes focus
        // to the next one, and the fourth passes it back to the first. If none of the four boxes
        // has focus, nothing moves. The box drops that character itself because NumberField keeps
        // digits only.
        if (e.getKeyChar() == 46)
        {
            if (jTextField1.isFocusOwner())
            {
                jTextField2.requestFocus();
            }
            else if (jTextField2.isFocusOwner())
            {
                jTextField3.requestFocus();
            }
            else if (jTextField3.isFocusOwner())
            {
                jTextField4.requestFocus();
            }
            else if (jTextField4.isFocusOwner())
            {
                jTextField1.requestFocus();
            }
        }
    }

    private void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder("");
        this.setLayout(borderLayout1);
        jPanel1.setLayout(gridBagLayout1);
        // Only the four number boxes get this panel as key listener; the dot fields are disabled
        // and report no keys.
        jTextField1.addKeyListener(this);
        jTextField2.addKeyListener(this);
        jTextField3.addKeyListener(this);
        jTextField4.addKeyListener(this);
        jTextField1.setBorder(null);
        jTextField1.setPreferredSize(new Dimension(25, 17));
        jTextField1.setHorizontalAlignment(SwingConstants.CENTER);
        jTextField4.setBorder(null);
        jTextField4.setPreferredSize(new Dimension(25, 17));
        jTextField4.setHorizontalAlignment(SwingConstants.CENTER);
        // Each dot field is disabled so it cannot be edited, and its disabled text color is set to
        // black so the dot does not look greyed out.
        jTextFieldDot3.setFont(new java.awt.Font("SansSerif", 1, 12));
        jTextFieldDot3.setBorder(null);
        jTextFieldDot3.setDisabledTextColor(Color.black);
        jTextFieldDot3.setEnabled(false);
        jTextFieldDot3.setText(".");
        jTextFieldDot3.setHorizontalAlignment(SwingConstants.CENTER);
        jTextField3.setBorder(null);
        jTextField3.setPreferredSize(new Dimension(25, 17));
        jTextField3.setHorizontalAlignment(SwingConstants.CENTER);
        jTextFieldDot2.setFont(new java.awt.Font("SansSerif", 1, 12));
        jTextFieldDot2.setBorder(null);
        jTextFieldDot2.setDisabledTextColor(Color.black);
        jTextFieldDot2.setEnabled(false);
        jTextFieldDot2.setText(".");
        jTextFieldDot2.setHorizontalAlignment(SwingConstants.CENTER);
        jTextField2.setBorder(null);
        jTextField2.setPreferredSize(new Dimension(25, 17));
        jTextField2.setHorizontalAlignment(SwingConstants.CENTER);
        jTextFieldDot1.setFont(new java.awt.Font("SansSerif", 1, 12));
        jTextFieldDot1.setBorder(null);
        jTextFieldDot1.setDisabledTextColor(Color.black);
        jTextFieldDot1.setEnabled(false);
        jTextFieldDot1.setText(".");
        jTextFieldDot1.setHorizontalAlignment(SwingConstants.CENTER);
        jPanel1.setBorder(BorderFactory.createLoweredBevelBorder());
        jPanel1.setPreferredSize(new Dimension(144, 21));
        this.setPreferredSize(new Dimension(144, 21));
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());

        // Grid columns 0 to 6 alternate box, dot, box, dot, box, dot, box in one row. Boxes have
        // weightx 1.0 and fill both ways, while dots have weightx 0.0 with vertical fill and 3
        // pixels of internal padding, so extra width is shared by the four boxes only.
        jPanel1.add(jTextField1,
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jTextFieldDot1,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
            new Insets(0, 0, 0, 0), 3, 0));
        jPanel1.add(jTextField2,
                    new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jTextFieldDot2,
                    new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
            new Insets(0, 0, 0, 0), 3, 0));
        jPanel1.add(jTextField3,
                    new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jTextFieldDot3,
                    new GridBagConstraints(5, 0, 1, 1, 0.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
            new Insets(0, 0, 0, 0), 3, 0));
        jPanel1.add(jTextField4,
                    new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
    }

    public static void main(String[] args)
    {
        // Opens the field alone in a frame for a quick look; nothing else in the class calls it.
        JFrame frame = new JFrame("IPAddressField");
        IPAddressField address = new IPAddressField();
        frame.getContentPane().add(address);
        frame.pack();
        frame.setVisible(true);
        address.setEditable(true);
    }


}
