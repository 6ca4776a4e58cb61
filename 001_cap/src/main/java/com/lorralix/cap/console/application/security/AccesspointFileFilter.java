/*
 * Lets a Swing file chooser list folders, so the user can browse, plus files whose part after the
 * last dot is txt in any case: a.TXT passes, a.txt.bak and a bare txt do not.
 */
package com.lorralix.cap.console.application.security;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class AccesspointFileFilter extends FileFilter
{

    public boolean accept(File f)
    {
        boolean result = false;
        if(f.isFile())
        {
            int dotPos = f.getName().lastIndexOf(".");
            if(dotPos != -1)
                if(f.getName().substring(dotPos + 1).compareToIgnoreCase("txt") == 0)
                    result = true;
        } else
        {
            result = true;
        }
        return result;
    }

    public String getDescription()
    {
        return "*.txt";
    }
}
