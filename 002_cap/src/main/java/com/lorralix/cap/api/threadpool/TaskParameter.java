package com.lorralix.cap.api.threadpool;

/**
 *
 * <p>Title: TaskParameter</p>
 * <p>Description: Task execution parameter</p>
 */
public interface TaskParameter
{
}
