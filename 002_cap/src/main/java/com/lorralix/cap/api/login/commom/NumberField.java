/*
 * A Swing text field whose document drops every non-digit on insert, and whose integer value is
 * written and read through a US-locale NumberFormat.
 */
package com.lorralix.cap.api.login.commom;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field for one IP octet of IPAddressField: only digits can be typed.
 */
public class NumberField extends JTextField {
	/**
	 * With the US locale, values up to 255 format as plain digits, so the digit-only document
	 * stores them unchanged.
	 */
	private NumberFormat integerFormatter = NumberFormat.getNumberInstance(Locale.US);

	protected NumberField(int value, int columns) {
		super(columns);
		// Parsing stops at the first non-integer character, so getValue reads only whole numbers.
		integerFormatter.setParseIntegerOnly(true);
	}

	protected Document createDefaultModel() {
		return new PlainDocument() {
			public void insertString(int offset, String text, AttributeSet attributes)
					throws BadLocationException {
				// Filtering on insert covers both typing and pasting. For example, pasting "1a2.3"
				// stores "123", and text with no digits inserts an empty string.
				super.insertString(offset, text.replaceAll("[^0-9]", ""), attributes);
			}
		};
	}

	protected void setValue(int value) {
		setText(integerFormatter.format(value));
	}

	/**
	 * An empty or unreadable field gives 0.
	 */
	protected int getValue() {
		try {
			// Empty text throws ParseException and gives 0. A value above 255, such as "300", is
			// returned as is.
			return integerFormatter.parse(getText()).intValue();
		} catch (ParseException e) {
			return 0;
		}
	}
}
