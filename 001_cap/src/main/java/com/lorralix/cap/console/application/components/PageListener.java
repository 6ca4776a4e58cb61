/*
 * Callback interface that PagePane calls when its first, last, next, previous or jump button is
 * pressed.
 */
package com.lorralix.cap.console.application.components;

public interface PageListener
{

    public abstract void firstPage();

    public abstract void lastPage();

    public abstract void nextPage();

    public abstract void prePage();

    public abstract void jumpPage(int i);
}
