/*
 * Test launcher: main starts a ServiceManager subclass, runs TestLog.test(), then calls
 * System.exit(0), which stops the JVM even if threads are still running. init() fails with a
 * logged error if super.init() fails or the inherited fileReader is null.
 */
package com.lorralix.cap.client.test;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ServiceManager;

public class TestService extends ServiceManager {
    public TestService(String args[]) {
        super(args);
    }

    public boolean init() {
        if(!super.init()) {
            CAP.trError("Failed to initialize service manager!");
            return false;
        }
        if(fileReader == null) {
            CAP.trError("Failed to get server configuration file!");
            return false;
        }
        return true;
    }

    public static void main(String args[]) {
        TestService service = new TestService(args);
        service.start();
        TestLog.test();
        System.exit(0);
    }
}
