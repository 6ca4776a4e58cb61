/*
 * Holds the image file names used for the console's icons as public string constants, one per
 * action or object kind, each a bare file name with no directory. Other classes read them directly
 * as static fields, and turning a name into an image happens elsewhere, as TStartWindow does by
 * passing a bare name such as "lanuch.gif" to TUtility.getImageIcon. Because static final String
 * fields set from literals are compile-time constants that Java inlines into the classes reading
 * them, a changed value only reaches a caller once that caller is recompiled.
 */
package com.lorralix.cap.console.application;

/**
 * This class stores the icon file name
 */
public class TIconFileName
{
    /**
     * Several constants share one file, so replacing a file changes every icon that uses it:
     * s_addIconFile and s_newIconFile both name "new.png", and s_aboutIconFile, s_deleteIconFile,
     * s_exitIconFile, s_logoutIconFile and s_userAdminIconFile all name "delete.png".
     */
    public static final java.lang.String s_ackIconFile = "hook.png";
    public static final java.lang.String s_addIconFile = "new.png";
    public static final java.lang.String s_archiveIconFile = "archive.png";
    public static final java.lang.String s_archiveSetIconFile = "archiveSet.png";
    public static final java.lang.String s_userPropertyIconFile = "userProperty.png";
    public static final java.lang.String s_nextIconFile = "next.png";
    public static final java.lang.String s_previousIconFile = "previous.png";
    public static final java.lang.String s_aboutIconFile = "delete.png";
    public static final java.lang.String s_backwardIconFile = "backward.png";
    public static final java.lang.String s_cardIconFile = "card.png";
    public static final java.lang.String s_clearIconFile = "clear.png";
    public static final java.lang.String s_commBreakIconFile = "commbreak.png";
    /**
     * The communication-ok names form a numbered series of four separate files, commok1.png to
     * commok4.png.
     */
    public static final java.lang.String s_commOk1IconFile = "commok1.png";
    public static final java.lang.String s_commOk2IconFile = "commok2.png";
    public static final java.lang.String s_commOk3IconFile = "commok3.png";
    public static final java.lang.String s_commOk4IconFile = "commok4.png";
    /**
     * Shares "customer3.png" with s_terrainNetIconFile, while customer1.png, customer2.png and
     * customer4.png go to s_wholeNetIconFile, s_emsNetIconFile and s_managementNetIconFile.
     */
    public static final java.lang.String s_customerIconFile = "customer3.png";
    public static final java.lang.String s_deleteIconFile = "delete.png";
    public static final java.lang.String s_drillDownIconFile = "drill_down.png";
    public static final java.lang.String s_drillUpIconFile = "drill_down.png";
    public static final java.lang.String s_emsNetIconFile = "customer2.png";
    public static final java.lang.String s_equipmentIconFile = "inventory.png";
	public static final java.lang.String s_exitIconFile = "delete.png";
    public static final java.lang.String s_forwardIconFile = "forward.png";
    public static final java.lang.String s_getIconFile = "get.png";
    public static final java.lang.String s_goIconFile = "go.png";
    public static final java.lang.String s_logIconFile = "log.png";
    public static final java.lang.String s_logdeleteIconFile = "filterDelete.png";
    public static final java.lang.String s_magnifierIconFile = "magnifier.png";
    public static final java.lang.String s_nextPageIconFile = "nextPage.png";
    public static final java.lang.String s_homeIconFile = "home.png";
    public static final java.lang.String s_helpIconFile = "help.png";
    public static final java.lang.String s_logoutIconFile = "delete.png";
    public static final java.lang.String s_makeLinkIconFile = "makelink.png";
    public static final java.lang.String s_managementNetIconFile = "customer4.png";
    public static final java.lang.String s_networkIconFile = "network.png";
    public static final java.lang.String s_overViewIconFile = "overview.png";
    public static final java.lang.String s_prePageIconFile = "prePage.png";
    public static final java.lang.String s_printIconFile = "print.png";
    public static final java.lang.String s_printPreviewIconFile = "printpreview.png";
    public static final java.lang.String s_restoreIconFile = "restore.png";
    public static final java.lang.String s_rootIconFile = "root.png";
    /**
     * Shares "printpreview.png" with s_printPreviewIconFile, so both show the same picture.
     */
    public static final java.lang.String s_selectAllIconFile = "printpreview.png";
    public static final java.lang.String s_sndhibitIconFile = "sndhibit.png";
    public static final java.lang.String s_sndokIconFile = "sndok.png";
    public static final java.lang.String s_saveIconFile = "save.png";
    public static final java.lang.String s_setIconFile = "set.png";
    public static final java.lang.String s_serviceIconFile = "service.png";
    public static final java.lang.String s_terrainNetIconFile = "customer3.png";
    public static final java.lang.String s_userIconFile = "user.png";
    public static final java.lang.String s_userAdminIconFile = "delete.png";
    /**
     * The only name here with a .gif extension; every other non-null constant ends in .png.
     */
    public static final java.lang.String s_unknowIconFile = "delete.gif";
    public static final java.lang.String s_wholeNetIconFile = "customer1.png";
	public static final java.lang.String s_newIconFile = "new.png";
    public static final java.lang.String s_cutIconFile = "cut.png";
    public static final java.lang.String s_copyIconFile = "copy.png";
    public static final java.lang.String s_pasteIconFile = "paste.png";
    /**
     * Holds null rather than a file name, the only constant here that does, so code taking it as a
     * file name receives null.
     */
    public static final java.lang.String s_removeIconFile = null;
    public static final java.lang.String s_passTrailIconFile = "pass.png";
    public static final java.lang.String s_nopassTrailIconFile = "nopass.png";
	public static final java.lang.String s_openIconFile = "open.png";
	public static final java.lang.String s_systemIconFile = "system.png";
	public static final java.lang.String s_unackIconFile = "unack.png";
	public static final java.lang.String s_upArrowIconFile = "uparrow.png";
}
