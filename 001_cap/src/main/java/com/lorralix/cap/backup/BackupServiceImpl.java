/*
 * Implements the remote backup operations by reading and delegating to the static
 * BackupServer.server instance. It reports the current settings and backup types, runs a type's
 * script and saves new FTP and local settings. Every method returns 0 whatever the outcome, and
 * failures show up only in the trace log.
 */
package com.lorralix.cap.backup;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.BackupManagement.BackupInfo;
import com.lorralix.cap.idl.BackupManagement.BackupProfile;
import com.lorralix.cap.idl.BackupManagement.BackupProfileHolder;
import com.lorralix.cap.idl.BackupManagement.BackupServicesPOA;
import com.lorralix.cap.idl.BackupManagement.FtpInfo;
import com.lorralix.cap.idl.BackupManagement.LocalInfo;

public class BackupServiceImpl extends BackupServicesPOA
{

	public int getBackupProfile(BackupProfileHolder profile)
	{
		CAP.trDebug("getBackupProfile called.");
		profile.value = new BackupProfile();
		profile.value.ftp = new FtpInfo();
		
		// Each null setting is replaced with "", so every string in the reply is non-null.
		profile.value.ftp.ftpUser = BackupServer.server.ftpUser;
		if (profile.value.ftp.ftpUser == null)
			profile.value.ftp.ftpUser = "";
		
		profile.value.ftp.ftpPwd = BackupServer.server.ftpPwd;
		if (profile.value.ftp.ftpPwd == null)
			profile.value.ftp.ftpPwd = "";
		
		profile.value.ftp.ftpHost = BackupServer.server.ftpHost;
		if (profile.value.ftp.ftpHost == null)
			profile.value.ftp.ftpHost = "";
		
		profile.value.ftp.ftpLocation = BackupServer.server.ftpLocation;
		if (profile.value.ftp.ftpLocation == null)
			profile.value.ftp.ftpLocation = "";
		
		profile.value.localInformation = new LocalInfo();
		profile.value.localInformation.localPath = BackupServer.server.localPath;
		if (profile.value.localInformation.localPath == null)
			profile.value.localInformation.localPath = "";
		
		String[] types = BackupServer.server.backupTypes;
		if (types != null)
		{
			profile.value.infos = new BackupInfo[types.length];
			for (int i = 0; i < types.length; i++)
			{
				profile.value.infos[i] = new BackupInfo();
				profile.value.infos[i].backupType = types[i];
				// Contents are always an empty array; only the type names are reported.
				profile.value.infos[i].contents = new String[0];
			}
		}
		else
		{
			profile.value.infos = new BackupInfo[0];
		}
		return 0;
	}

	public int backup(BackupInfo info)
	{
		CAP.trDebug("backup called.");
		String script = null;
		String type = info.backupType;
		String[] types = BackupServer.server.backupTypes;
		if (types != null)
		{
			// The loop does not break, so if a type is listed twice, the last match supplies the
			// script. A null backupType throws NullPointerException here.
			for (int i = 0; i < types.length; i++)
			{
				if (type.equals(types[i]))
				{
					String[] scripts = BackupServer.server.backupScripts;
					// This length check keeps a short scripts array from causing an index error.
					if (scripts.length > i)
						script = scripts[i];
				}
			}
		}
		if (script != null)
		{
			// The execution result is ignored, and 0 is returned either way.
			BackupServer.server.executeScript(script);
		}
		else
		{
			CAP.trDebug("No script found for backup type:"+type);
		}
		return 0;
	}

	public int saveBackupProfile(FtpInfo ftp, LocalInfo localPath)
	{
		CAP.trDebug("saveBackupProfile called.");
		// Whether the save succeeded is ignored, and the caller always receives 0.
		BackupServer.server.saveBackCfg(ftp, localPath);
		return 0;
	}
}
