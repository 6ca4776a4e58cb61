/*
 * Holds the fixed caption texts and date/time format patterns for the log filter dialog as
 * package-visible String fields; some captions are English and the rest, including both button
 * labels, are Chinese.
 */
package com.lorralix.cap.console.application.log;

//display text, option
class VFilterDialogConfig {
    String actionResTitle = new String("Action Result");
    String cancelButtonText = new String("取消");
    String confirmButtonText = new String("确定");
    /**
     * Month and minute both use "MM", so those two patterns can't be told apart by value.
     */
    String dayFormat = new String("DD");
    String eventDateTitle = new String("日志发生日期");
    String eventLevelTitle = new String("Event Level");
    String eventTimeTitle = new String("日志发生时间");
    String eventTypeTitle = new String("事件类型");
    String fromTitle = new String("从");
    String funcDomainTitle = new String("功能域");
    String hrFormat = new String("HH");
    String minFormat = new String("MM");
    String monFormat = new String("MM");
    String neFriendTitle = new String("NE Friendly Name");
    String neTypeTitle = new String("NE Type");
    String operatorTitle = new String("操作员");
    String terminalTitle = new String("终端");
    String title = new String("设定日志过滤条件");
    String toTitle = new String("到");
    String yrFormat = new String("YYYY");
}
