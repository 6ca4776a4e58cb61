/*
 * Keeps one process-wide CAPFileWriter in a public static field, loaded by init and cleared by
 * release; code reading fileReader needs init to have succeeded, since a failed init leaves the
 * field null.
 */
package com.lorralix.cap.api.cap;

import com.lorralix.cap.api.BasicClass;

abstract public class CapManager extends BasicClass {
    /**
       初始化全局配置文件。
       @param capConfigFile CAP.xml文件的路径及名称。
       @return 成功：true
               失败：false
    */
    public static boolean init(String capConfigFile) {
        fileReader = CAPFileWriter.getCAPFileWriter(capConfigFile);

        if (fileReader == null) {
            return false;
        }

        return true;
    }

    /**
       CAPManager类的释放函数。
       @return 无。
    */
    public static void release() {
        if (fileReader != null) {
            fileReader.release();
            fileReader = null;
        }
    }
    public static CAPFileWriter fileReader =null; 
}
