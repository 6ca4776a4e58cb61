/*
 * Edits a dotted address as four NumberField octets in one row, separated by three disabled text
 * fields that show a dot. The panel registers itself as key listener on every octet field. Each
 * key event recomputes whether all, none or only some octets hold text, and listeners added
 * through addFillingEventListener hear the fulfilled, empty or half-empty state only when it
 * differs from the last state this instance fired. Tab and '.' move focus to the next octet and
 * select its text. Values go in and out either as ints per octet or as dotted strings.
 */
package com.lorralix.cap.api.login.commom;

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
 * This bean represents 4 property
 *
 *  1. FirstByte  = 10
 *  2. SecondByte = 10
 *  3. ThirdByte  = 10
 *  4. FourthByte = 10
 *
 * It also accept keystrokes for single Bytes and it accepts the following commands
 *
 *  1. fill in first 3 uoctal by using TAB key
 *  2. Fill in the first 3 uoctal by using '.' key
 *
 */
public class IPAddressField extends JPanel implements KeyListener
{
    JPanel jPanel1 = new JPanel();
    NumberField  jTextField1 = new NumberField(0,0 );
    NumberField  jTextField4 = new NumberField(0,0 );
    JTextField jTextFieldDot3 = new JTextField();
    NumberField  jTextField3 = new NumberField(0,0 );
    JTextField jTextFieldDot2 = new JTextField();
    NumberField  jTextField2 = new NumberField(0,0 );
    /**
     * The three dot fields only display: jbInit disables them and gives them a black disabled text
     * colour, so the dot stays readable but cannot be edited.
     */
    JTextField jTextFieldDot1 = new JTextField();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    TitledBorder titledBorder1;


	/**
	 * State names carried by FillingChangeEvent. fireEvent_ compares them with equals against the
	 * last state fired.
	 */
	public static String FILLING_EVENT_FULFILLED  = "fulfilled";
	public static String FILLING_EVENT_EMPTY      = "empty";
	public static String FILLING_EVENT_HALF_EMPTY = "half_empty";

	/**
	 * Holds FillingChangeListener objects in the order they were added; fireFillingChange notifies
	 * them in that order.
	 */
	private Vector  listeners_ = new Vector();
	/**
	 * Per instance, so each IPAddressField keeps its own "last fired" state. A transition in one
	 * instance does not affect events fired by another.
	 */
	private String lastFillingEventFired_ = "";


    public IPAddressField()
    {
        try
        {
            // If jbInit throws, the trace is printed and the panel may be left partly built.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each value goes straight to the matching NumberField; any range handling is left to
     * NumberField.
     */
    public void setValue( int nFirst, int nSecond, int nThird, int nFourth )
    {
        jTextField1.setValue( nFirst );
        jTextField2.setValue( nSecond );
        jTextField3.setValue( nThird );
        jTextField4.setValue( nFourth  );
	}

	public void setEditable( boolean flag )
	{
		jTextField1.setEditable( flag );
		jTextField2.setEditable( flag );
		jTextField3.setEditable( flag );
		jTextField4.setEditable( flag );

		jTextFieldDot1.setEditable( flag );
		jTextFieldDot2.setEditable( flag );
		jTextFieldDot3.setEditable( flag );
	}

	/**
	 * Unlike setEditable, only the four octet fields change here. The dot fields stay disabled
	 * from jbInit, and the panel's own enabled flag is left as it was, because super.setEnabled is
	 * not called.
	 */
	public void setEnabled( boolean flag )
	{
		jTextField1.setEnabled( flag );
		jTextField2.setEnabled( flag );
		jTextField3.setEnabled( flag );
		jTextField4.setEnabled( flag );
	}

    public void setFirstValue(int nValue )
    {
        jTextField1.setValue( nValue );
    }

    public void setSecondValue(int nValue )
    {
        jTextField2.setValue( nValue );
    }

    public void setThirdValue(int nValue )
    {
        jTextField3.setValue( nValue );
    }

    public void setFourthValue(int nValue )
    {
        jTextField4.setValue( nValue );
    }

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
     * Built from the NumberField int values. By contrast, toString joins the raw texts, so octet
     * texts "10", "", "", "" give "10..." there.
     */
    public String getValue()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( jTextField1.getValue() ).append( '.' );
        buffer.append( jTextField2.getValue() ).append( '.' );
        buffer.append( jTextField3.getValue() ).append( '.' );
        buffer.append( jTextField4.getValue()  );
        return buffer.toString();
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append( jTextField1.getText() ).append( '.' );
        buffer.append( jTextField2.getText() ).append( '.' );
        buffer.append( jTextField3.getText() ).append( '.' );
        buffer.append( jTextField4.getText()  );
        return buffer.toString();
    }

    public String toStringWithoutFirstZero()
    {
        StringBuffer buffer = new StringBuffer();
        int iIp = 0 ;
        String sIp = null ;
        sIp = jTextField1.getText();
        if( sIp.length() != 0 )
        {
            iIp = Integer.parseInt( sIp ) ;
            sIp = Integer.toString( iIp );
        }
        buffer.append( sIp ).append( '.' );

        sIp = jTextField2.getText();
        if( sIp.length() != 0 )
        {
            iIp = Integer.parseInt( sIp ) ;
            sIp = Integer.toString( iIp );
        }
        buffer.append( sIp ).append( '.' );

        sIp = jTextField3.getText();
        if( sIp.length() != 0 )
        {
            iIp = Integer.parseInt( sIp ) ;
            sIp = Integer.toString( iIp );
        }
        buffer.append( sIp ).append( '.' );

        sIp = jTextField4.getText();
        if( sIp.length() != 0 )
        {
            iIp = Integer.parseInt( sIp ) ;
            sIp = Integer.toString( iIp );
        }
        buffer.append( sIp );

        return buffer.toString();
    }

    /**
     * Clearing text does not go through fireEvent_, so listeners learn of the new state only at
     * the next key event.
     */
    public void clearFields()
    {
        jTextField1.setText("");
        jTextField2.setText("");
        jTextField3.setText("");
        jTextField4.setText("");
    }

    /**
     * True only when all four octets hold text; a single empty octet makes it false.
     */
    public boolean isFieldsNotEmpty()
    {
        boolean bValid = true;

        if( jTextField1.getText().compareTo( "" ) == 0 ) bValid = false ;
        if( jTextField2.getText().compareTo( "" ) == 0 ) bValid = false ;
        if( jTextField3.getText().compareTo( "" ) == 0 ) bValid = false ;
        if( jTextField4.getText().compareTo( "" ) == 0 ) bValid = false ;

        return bValid ;
    }



	/**
	 * Returns "true" if all subfields are empty.
	 * Returns "false" otherwise.
	 */
    public boolean isEmpty()
    {
        if( jTextField1.getText().compareTo( "" ) == 0 &&
			jTextField2.getText().compareTo( "" ) == 0 &&
			jTextField3.getText().compareTo( "" ) == 0 &&
			jTextField4.getText().compareTo( "" ) == 0 )
			return true ;

        return false ;
    }


	/**
	 * Adds a specified FillingChangeListener to listen to
	 * filling change events thrown by this IPAddressField.
	 * The IPAddressField can throw the following
	 * filling change events:
	 * 1) FILLING_EVENT_FULFILLED
	 * 2) FILLING_EVENT_EMPTY
	 * 3) FILLING_EVENT_HALF_EMPTY
	 */
	public void addFillingEventListener( FillingChangeListener listener )
	{
		// contains uses equals, so a listener already present is not added again and is notified
		// once per event.
		if( !listeners_.contains( listener ) )
		{
			listeners_.add( listener );
		}
	}

	/**
	 * Removes a specified FillingChangeListener
	 * listening to this IPAddressField
	 */
	public void removeFillingEventListener(FillingChangeListener listener)
	{
		listeners_.remove( listener );
	}

	/**
	 * One event object is shared by all listeners. Each call has its own try, so a listener's
	 * exception goes to CAP.trException and the remaining listeners still run. The outer catch
	 * covers failures of the iteration itself.
	 */
	private void fireFillingChange( String type )
	{
		try
		{
			Iterator iter = listeners_.iterator();
			final FillingChangeEvent event = new FillingChangeEvent( type );
			while( iter.hasNext() )
			{
				try
				{
					FillingChangeListener listener = (FillingChangeListener) iter.next();
					listener.FillingChanged( event );
				}
				catch( Exception unhandledExceptionForListener )
				{
					CAP.trException( unhandledExceptionForListener );
				}
			}
		}
		catch( Exception unhandledException )
		{
			CAP.trException( unhandledException );
		}
	}

	/**
	 * Trace: the stored state starts as an empty string, so the first key event always fires. With
	 * texts "10", "", "", "", neither check passes and half_empty is fired and stored. Typing into
	 * the second octet keeps it half_empty, so nothing fires. When the fourth octet gets text,
	 * fulfilled fires. Deleting every octet's text by keys fires empty.
	 */
	private void fireEvent_()
	{
		if( this.isFieldsNotEmpty() )
		{
			if( !lastFillingEventFired_.equals( FILLING_EVENT_FULFILLED ) )
			{
				lastFillingEventFired_ = FILLING_EVENT_FULFILLED;
				fireFillingChange( FILLING_EVENT_FULFILLED );
			}
		}
		else if( this.isEmpty() )
		{
			if( !lastFillingEventFired_.equals( FILLING_EVENT_EMPTY ) )
			{
				lastFillingEventFired_ = FILLING_EVENT_EMPTY;
				fireFillingChange( FILLING_EVENT_EMPTY );
			}
		}
		else if( !this.isEmpty() && !this.isFieldsNotEmpty() )
		{
			if( !lastFillingEventFired_.equals( FILLING_EVENT_HALF_EMPTY ) )
			{
				lastFillingEventFired_ = FILLING_EVENT_HALF_EMPTY;
				fireFillingChange( FILLING_EVENT_HALF_EMPTY );
			}
		}
	}


    /**
     * Key listeners run before the text field inserts the character, so the state computed on
     * keyTyped and keyPressed reflects the text before this keystroke. keyReleased checks again
     * after the edit.
     */
    public void keyTyped( KeyEvent e )
    {
		fireEvent_();
        return ;
    }


    public void keyPressed( KeyEvent e )
    {
		fireEvent_();

        // Tab reaches this listener only because jbInit turned off focus traversal keys on the
        // first three octets. On the fourth octet, Tab keeps its normal traversal and leaves the
        // component.
        if( e.getKeyCode() == KeyEvent.VK_TAB )
        {
			if( jTextField1.isFocusOwner() )
			{
				jTextField2.requestFocus();
				jTextField2.selectAll();
			}

			if( jTextField2.isFocusOwner() )
			{
				jTextField3.requestFocus();
				jTextField3.selectAll();
			}
			else if( jTextField3.isFocusOwner() )
			{
				jTextField4.requestFocus();
				jTextField4.selectAll();
			}
        }

        return ;
    }

    public void keyReleased( KeyEvent e )
    {
		fireEvent_();

		// Tab released while the first octet owns focus selects its text.
		if( e.getKeyCode() == KeyEvent.VK_TAB )
		{
			if( jTextField1.isFocusOwner() )
			{
				jTextField1.selectAll();
			}
		}

		// '.' moves focus to the next octet and selects it; from the fourth octet it wraps back to
		// the first.
		if( e.getKeyChar() == '.' )
		{
			if( jTextField1.isFocusOwner() )
			{
				jTextField2.requestFocus();
				jTextField2.selectAll();
			}
			else if( jTextField2.isFocusOwner() )
			{
				jTextField3.requestFocus();
				jTextField3.selectAll();
			}
			else if( jTextField3.isFocusOwner() )
			{
				jTextField4.requestFocus();
				jTextField4.selectAll();
			}

			if( jTextField4.isFocusOwner() )
			{
					jTextField1.requestFocus();
					jTextField1.selectAll();
			}
		}

        return ;
    }

    private void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder("");
        this.setLayout(borderLayout1);
        jPanel1.setLayout(gridBagLayout1);
        jTextField1.addKeyListener(this);
        // Turning off traversal keys makes Tab and Shift+Tab arrive as key events for the handlers
        // above instead of being used for focus changes.
        jTextField1.setFocusTraversalKeysEnabled(false);
        jTextField2.addKeyListener(this);
        jTextField2.setFocusTraversalKeysEnabled(false);
        jTextField3.addKeyListener(this);
        jTextField3.setFocusTraversalKeysEnabled(false);
        jTextField4.addKeyListener(this);
        jTextField1.setBorder(null);
        jTextField1.setPreferredSize(new Dimension(25, 17));
        jTextField1.setHorizontalAlignment(SwingConstants.CENTER);
        jTextField4.setBorder(null);
        jTextField4.setPreferredSize(new Dimension(25, 17));
        jTextField4.setHorizontalAlignment(SwingConstants.CENTER);
        jTextFieldDot3.setFont(new Font("SansSerif", Font.BOLD, 12));
        jTextFieldDot3.setBorder(null);
        jTextFieldDot3.setDisabledTextColor(Color.black);
        jTextFieldDot3.setEnabled(false);
        jTextFieldDot3.setText(".");
        jTextFieldDot3.setHorizontalAlignment(SwingConstants.CENTER);
        jTextField3.setBorder(null);
        jTextField3.setPreferredSize(new Dimension(25, 17));
        jTextField3.setHorizontalAlignment(SwingConstants.CENTER);
        jTextFieldDot2.setFont(new Font("SansSerif", Font.BOLD, 12));
        jTextFieldDot2.setBorder(null);
        jTextFieldDot2.setDisabledTextColor(Color.black);
        jTextFieldDot2.setEnabled(false);
        jTextFieldDot2.setText(".");
        jTextFieldDot2.setHorizontalAlignment(SwingConstants.CENTER);
        jTextField2.setBorder(null);
        jTextField2.setPreferredSize(new Dimension(25, 17));
        jTextField2.setHorizontalAlignment(SwingConstants.CENTER);
        jTextFieldDot1.setFont(new Font("SansSerif", Font.BOLD, 12));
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

        // Columns 0, 2, 4 and 6 hold the octets with weightx 1.0 and BOTH fill, so extra width is
        // split evenly among them. Columns 1, 3 and 5 hold the dots with weight 0 and 3 pixels of
        // internal horizontal padding, so they keep their narrow width.
        jPanel1.add(  jTextField1,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
					,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(  jTextFieldDot1,
					new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
					,GridBagConstraints.WEST, GridBagConstraints.VERTICAL , new Insets(0, 0, 0, 0), 3, 0));
        jPanel1.add(  jTextField2,
					new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
					,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(  jTextFieldDot2,
					new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0
					,GridBagConstraints.WEST, GridBagConstraints.VERTICAL , new Insets(0, 0, 0, 0), 3, 0));
        jPanel1.add(  jTextField3,
					new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0
					,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(  jTextFieldDot3,
					new GridBagConstraints(5, 0, 1, 1, 0.0, 1.0
					,GridBagConstraints.WEST, GridBagConstraints.VERTICAL , new Insets(0, 0, 0, 0), 3, 0));
        jPanel1.add(  jTextField4,
					new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0
					,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

	/**
	 * Shows one field alone in a frame, for trying the component outside the application.
	 */
	public static void main( String args[] )
	{
		JFrame frame = new JFrame( "IPAddressField" );
		IPAddressField address = new IPAddressField();
		frame.getContentPane().add( address );
		frame.pack();
		frame.setVisible( true );

		address.setEditable( true );
	}
}
