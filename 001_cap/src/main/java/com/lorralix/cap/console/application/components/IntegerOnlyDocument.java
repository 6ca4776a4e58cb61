/*
 * Lets only decimal digits into a plain text document, and refuses the whole insert if any
 * character fails. Insert positions other than 0 accept any digit. Offset 0 is stricter about
 * zeros.
 */
package com.lorralix.cap.console.application.components;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 只允许输入整形数字的文本组件
 * 
 */
public class IntegerOnlyDocument extends PlainDocument
{
    /**
     * Counts characters accepted across inserts; the refusal branches below compare it with offs.
     */
    protected int length = 0;
    
    public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException
    {
        if(text == null)
        {
            return;
        }
        char[] number = text.toCharArray();
        for(int i = 0; i < number.length; i++)
        {
            if(offs == 0)
            {
                // At offset 0 a '0' passes only if the inserted text does not begin with '0'.
                // Trace "105": '1' is in range, '0' passes because number[0] is '1', and '5'
                // passes. For "05" or a lone "0", number[0] is '0', so the first character fails
                // and nothing is inserted.
                if(((number[i] >= '1') && (number[i] <= '9')) || (number[0] != '0' && number[i] == '0'))
                { // no leading zero at the start of the field
                    length++;
                }
                else
                {
                    if(offs == length-1)
                    {
                        return;
                    }
                    else
                    {
                        return;
                    }
                }
            }
            else
            {
                if((number[i] >= '0') && (number[i] <= '9'))
                {
                    length++;
                }
                else
                {
                    if(offs == length-1)
                    {
                        return;
                    }
                    else
                    {
                        return;
                    }
                }
            }
        }
        // Reached only when every character passed, so the document never receives part of an
        // insert.
        super.insertString(offs, new String(number), attributes);
    }
}
