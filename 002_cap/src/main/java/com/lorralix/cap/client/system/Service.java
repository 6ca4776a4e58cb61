/*
 * Contract for client services: initialization, a health check and relocation.
 */
package com.lorralix.cap.client.system;

/**
 * 所有服务类实现的接口
 */
public interface Service
{
    public void init();
    
    public boolean isServiceOK();
    
    public void relocate();
}
