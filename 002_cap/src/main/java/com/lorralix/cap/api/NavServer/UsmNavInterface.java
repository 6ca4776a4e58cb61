package com.lorralix.cap.api.NavServer;

/**
 * This interface defines operations for the Usm.
 */
public interface UsmNavInterface {
    /**
     * This operation sets the USM to the foreground.
     * @return result code of the display operation
     */
    int displayUsm();
}
