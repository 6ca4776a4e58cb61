package com.lorralix.cap.idl.guiDownload;

/**
 * Each operation returns an int status, written back as ResultType on the servant side; out data
 * returns in the holders passed in.
 */
public interface DownloadManagerOperations 
{

  //  下载过程函数
  // 
  //  startDownload
  //      参数:
  //          IN  patchName
  //          IN  reqID
  //          OUT files           需要下载的文件列表
  //          OUT savePath        文件下载保存时的根路径
  int startDownload (String patchName, String reqID, com.lorralix.cap.idl.guiDownload.DownloadItemsHolder files, org.omg.CORBA.StringHolder savePath);

  //  download
  //      参数:
  //          IN  recoverDown     下载请求,含文件描述和开始位置
  //          OUT data            数据
  int download (com.lorralix.cap.idl.guiDownload.DownloadRequest recoverDown, com.lorralix.cap.idl.guiDownload.ByteStreamHolder data);

  //  uploadReady
  //      参数:
  //          IN  patchName
  //          IN  userToken
  int uploadReady (String patchName, String userToken);

  //  finishDownload
  //      参数:
  //          IN  reqID
  int finishDownload (String reqID);
} // interface DownloadManagerOperations
