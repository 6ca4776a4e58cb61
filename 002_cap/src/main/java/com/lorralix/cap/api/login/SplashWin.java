/*
 * Shows an undecorated splash window with a launch image above a one-line status label, centred on
 * the screen. getSingleton creates one shared instance on first use. setInformation changes the
 * label text from any thread by posting the change to the Swing event thread.
 */
package com.lorralix.cap.api.login;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SplashWin extends JWindow {
    public static final String SPLASH_ICON = "com/lorralix/cap/api/login/resources/launch.gif";

    /**
     * Set on the first getSingleton call and returned afterwards. The public constructor still
     * allows other instances.
     */
    private static SplashWin s_startWindow = null;

    private JLabel m_iconLabel = null;

    private JLabel m_infoLabel = null;

    public SplashWin() {
        super();
        initialize();
    }

    public static SplashWin getSingleton() {
        if (s_startWindow == null) {
            s_startWindow = new SplashWin();
        }
        return s_startWindow;
    }

    public void initialize() {
        m_iconLabel = new JLabel();
        ImageIcon pic = loadImage(SPLASH_ICON);
        m_iconLabel.setIcon(pic);
        m_iconLabel.setBorder(null);
        this.getContentPane().add(m_iconLabel, BorderLayout.CENTER);

        m_infoLabel = new JLabel("Starting USM", SwingConstants.LEFT);
        this.getContentPane().add(m_infoLabel, BorderLayout.SOUTH);

        // pack must run first so that getWidth and getHeight hold the real size used for centring.
        // For example, a 400x300 window on a 1920x1080 screen lands at (760, 390). If the screen
        // lookup throws, the window keeps its default location.
        pack();
        try {
            Toolkit tool = Toolkit.getDefaultToolkit();
            setLocation((int) tool.getScreenSize().getWidth() / 2 - getWidth() / 2,
                    (int) tool.getScreenSize().getHeight() / 2 - getHeight() / 2);
        } catch (Exception ex) {
        }
    }

    public void setInformation(String info) {
        // Copied into a final local so the anonymous Runnable can read it.
        final String text = info;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_infoLabel.setText(text);
            }
        });
    }

    public Container getContainer() {
        return this;
    }

    private ImageIcon loadImage(String path) {
        try {
            // The path is resolved on the class path through the system class loader. Any
            // exception gives a null icon, which leaves the label without an image.
            URL url = ClassLoader.getSystemClassLoader().getResource(path);
            Image image = Toolkit.getDefaultToolkit().getImage(url);
            return new ImageIcon(image);
        } catch (Exception ex) {
            return null;
        }
    }
}
