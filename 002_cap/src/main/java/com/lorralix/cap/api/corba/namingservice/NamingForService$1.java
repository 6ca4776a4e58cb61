/*
 * Empty package-private class whose only member is a do-nothing constructor.
 */
package com.lorralix.cap.api.corba.namingservice;

class NamingForService$1
{

    NamingForService$1()
    {            
    }
}
