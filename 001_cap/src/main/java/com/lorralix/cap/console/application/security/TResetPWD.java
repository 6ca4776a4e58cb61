/*
 * Looks up a user's data by name in the application's security management when constructed, and on
 * request builds the ResetPWDWin dialog, passing itself so the window can read that data through
 * getUserData.
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.business.TUserData;

import java.awt.Frame;

/**
 * 在安全管理模块中对用户的密码的重置模块
 */
public class TResetPWD {
    
    private TUserData userData = null;
    
    private ResetPWDWin resetView;
    
    public TResetPWD(String userName) {
		userData = LorraLixMain.getSingleton().m_theDataRoot
			.getSecurityManagement().getUserData(userName);
    }

    public TUserData getUserData() {
        return userData;
    }
    
    public ResetPWDWin createView(Frame frame, String title) {
		resetView = new ResetPWDWin(frame, title, this, true);
		return resetView;
    }
}
