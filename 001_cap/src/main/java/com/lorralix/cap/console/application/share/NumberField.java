/*
 * Text field for whole numbers. Its document keeps only the digits of each insert and beeps for
 * every other character unless the inserted text starts with '.'. Values are written and read
 * through a US integer-only NumberFormat. With checking on, a number outside 0 to 255 after an
 * insert shows a dialog and is replaced by the nearer bound, for example 256 becomes 255.
 */
package com.lorralix.cap.console.application.share;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumberField extends JTextField
{
	NumberField thisField = this;	
	private Toolkit toolkit = Toolkit.getDefaultToolkit();
	private NumberFormat integerFormatter = NumberFormat.getNumberInstance(Locale.US);
	private boolean checking;
	protected Document createDefaultModel()
	{
		return new WholeNumberDocument();   
	}
	protected class WholeNumberDocument extends PlainDocument 
	{     
		/**
		 * bOK reflects only the last character: "1a2" inserts "12" and runs the range check, while
		 * "12a" inserts "12" and skips it.
		 */
		public void insertString(int offset, String text,AttributeSet attributes) throws BadLocationException 
		{ 
			char[] source= text.toCharArray();
			char[] result = new char[source.length];
			int j = 0;
			boolean bOK = false;
			for (int i= 0; i < result.length; i++) 
			{
				if(Character.isDigit(source[i]))
				{
					result[j++]= source[i];
					bOK = true;
				}	
				else
				{
					bOK = false;
					if((source[0] != '.'))
					{
						toolkit.beep();
					}
				}
			}
			super.insertString(offset,new String(result, 0, j),attributes); 
			if(bOK){
				int nNum = thisField.getValue();
				if(checking && (nNum < 0 ||nNum > 255))
				{
					if(nNum < 0)
					{
						JOptionPane.showMessageDialog(thisField,"输入的数字必须在0到255之间！");
						thisField.setValue(0);
					}else if(nNum > 255)
					{
						JOptionPane.showMessageDialog(thisField,"输入的数字必须在0到255之间！");
						thisField.setValue(255);
					}
				}			
			}
		} 
	}
	public NumberField(boolean checking)
	{
		integerFormatter.setParseIntegerOnly(true);
		this.checking = checking;
	}
	/**
	 * Leaves checking false, so no range check or dialog happens.
	 */
	protected NumberField(int value, int columns) 
	{
		super(columns);
		integerFormatter.setParseIntegerOnly(true);
	}
	protected void setValue(int value) 
	{
		// Grouping applies above 999: 1000 formats as "1,000", and the document drops the comma
		// with a beep, storing 1000.
		setText(integerFormatter.format(value));
	}
	protected int getValue() 
	{
		int retVal = 0;
		try 
		{
			// Empty or non-numeric text gives 0 with a beep.
			retVal = integerFormatter.parse(getText()).intValue();
		} 
		catch (ParseException e) 
		{
			toolkit.beep();
		}
		return retVal;
	}
}
