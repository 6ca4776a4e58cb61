/*
 * Limits a Swing document to maxSize characters and accepts only digits and '-'. Insertions are
 * routed through replace, so both paths share one length check and one character check.
 */
package com.lorralix.cap.console.application.log;

import com.lorralix.cap.api.CAP;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class FixedSizeFilter
    extends DocumentFilter {
  int maxSize;

  public FixedSizeFilter(int maxSize) {
    CAP.trDebug("FixedSizeFilter::FixedSizeFilter...{");
    this.maxSize = maxSize;
    CAP.trDebug("FixedSizeFilter::FixedSizeFilter...}");
  }

  public void insertString(DocumentFilter.FilterBypass fb, int offs, String str,
                           AttributeSet a) throws BadLocationException {
    CAP.trDebug("FixedSizeFilter::insertString...{");
    // An insert is treated as a replace of zero characters at offs, so the same length and
    // character rules apply to it.
    replace(fb, offs, 0, str, a);
    CAP.trDebug("FixedSizeFilter::insertString...}");
  }

  public void replace(DocumentFilter.FilterBypass fb, int offs, int length,
                      String str, AttributeSet a) throws BadLocationException {

    CAP.trDebug("FixedSizeFilter::replace...{");
    // Computes the length after the edit: current length, minus the replaced span, plus the new
    // text. For example, a 4-character document with 1 character replaced by "12" gives 4 - 1 + 2
    // = 5.
    int newLength = fb.getDocument().getLength() - length
        + (str == null ? 0 : str.length());
    if (newLength <= maxSize) {
      // With null text and the length still within the limit, the method returns without calling
      // fb.replace, so the document is left unchanged.
      if (str == null) {
        CAP.trDebug("FixedSizeFilter::replace...}");
        return;
      }
      char[] chars = str.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        // A single character that is neither a digit nor '-' rejects the whole string with a beep,
        // so a partial insert never happens.
        if (! (Character.isDigit(chars[i]) || chars[i] == '-')) {
          Toolkit.getDefaultToolkit().beep();
          CAP.trDebug("FixedSizeFilter::relace...}");
          return;
        }
      }
      fb.replace(offs, length, str, a);
      CAP.trDebug("FixedSizeFilter::replace...}");
    }
    else {
      // An edit that would go over the limit throws to the caller instead of being cut to fit.
      throw new BadLocationException("New characters exceeds " +
                                     "max size of document", offs);
    }
  }
}
