/*
 * Keeps a map from toolbar name to a HashMap of buttons and hands out one lazily created instance.
 * The constructor runs the common, security, log and process creation steps in that order.
 */
package com.lorralix.cap.console.application.toolbar;

import java.util.HashMap;

public class TToolbarManagement {

    /**
     * 对象实例。
     */
    public static  TToolbarManagement m_instance = null;

    /**
     * 实现按钮的集合。
     */
    private HashMap m_actionMap = new HashMap();

    /**
     * Constructs a new command manager instance.
     */
    public TToolbarManagement() {
        // The map is filled during construction, so it is complete before getInstance returns the
        // new object.
        createActions();
    }

    /**
     * Returns a reference to the command manager
     */
    static TToolbarManagement getInstance() {
        // The first call builds the instance; later calls return the same object unless someone
        // reassigns the public m_instance field.
        if (m_instance == null) {
            m_instance =  new TToolbarManagement();
        }
        return m_instance;
    }

    /**
     * 取得工具条。
     * @param name
     * @return
     */
    HashMap getToolbar(String name)
    {
        // Returns null for an unknown name; a stored value that is not a HashMap throws
        // ClassCastException here.
        return (HashMap) m_actionMap.get(name);
    }

    /**
     * 设置工具条。
     */
    void createActions() {
        createCommonToolBar();
        createSecurityToolBar();
        createLogToolBar();
        createProcessToolBar();
    }

    /**
     * 创建公共按钮。
     */
    void createCommonToolBar(){
        HashMap toolbar = new HashMap();
    }

    /**
     * Security工具条。
     *
     */
    void createSecurityToolBar(){

    }

    /**
     * 创建日志工具条。
     */
    void createLogToolBar(){
    	
    }

    /**
     * 创建进程工具条。
     */
    void createProcessToolBar(){
    	
    }

}
