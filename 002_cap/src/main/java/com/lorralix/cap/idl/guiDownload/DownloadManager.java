package com.lorralix.cap.idl.guiDownload;

//  服务端接口
public interface DownloadManager extends DownloadManagerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity 
{
} // interface DownloadManager
