/*
 * Holds one process's configuration: name, host, command line, configuration file contents,
 * policy, start-up order and description, plus a state value. It is filled either from the CORBA
 * ProcessConfigurationData struct or from separate arguments. All fields are public, so callers
 * may read them directly as well as through the accessors.
 */
package com.lorralix.cap.console.business;

import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;

public class TProcessConfData
{

        /**
         * Leaves every String null and the shorts zero, except m_state, which keeps its
         * initializer.
         */
        public TProcessConfData()
        {
        }
        /**
         * processDesc goes into m_description, which has no accessor; m_state is not taken from
         * the struct and stays at its initial value.
         */
        public TProcessConfData(ProcessConfigurationData data)
        {
          m_processName     = data.processName;
          m_confFileContents = data.confFileContents;
          m_hostIpAddress   = data.hostIpAddress;
          m_hostname        = data.hostname;
          m_commandLine     = data.commandLine;
          m_processPolicy   = data.processPolicy;
          m_startUpOrder    = data.startUpOrder;
          m_description = data.processDesc;
        }
        /**
         * The arguments come in a different order from the struct copy above: name, start-up
         * order, hostname, IP address, command line, policy, file contents, description.
         */
        public TProcessConfData(String processName,
                        short startUpOrder,
                        String hostname,
                        String hostIpAddress,
                        String commandLine,
                        short processPolicy,
                        String confFileContents,
                        String desc              
                        )
        {
                m_processName           = processName;
                m_confFileContents      = confFileContents;
                m_hostIpAddress         = hostIpAddress;
                m_hostname              = hostname;
                m_commandLine           = commandLine;
                m_processPolicy         = processPolicy;
                m_startUpOrder          = startUpOrder;
                m_description = desc;
        }
        public String getProcessName()
        {
                return m_processName;
        }
        public void setProcessName(String value)
        {
                m_processName = value;
        }
        public String getConfFileContents()
        {
                return m_confFileContents;
        }
        public void setConfFileContents(String value)
        {
                m_confFileContents = value;
        }
        public String getHostIpAddress()
        {
                return m_hostIpAddress;
        }
        public void setHostIpAddress(String value)
        {
                m_hostIpAddress = value;
        }
        public String getHostname()
        {
                return m_hostname;
        }
        public void setHostname(String value)
        {
                m_hostname = value;
        }
        public String getCommandLine()
        {
                return m_commandLine;
        }
        public void setCommandLine(String value)
        {
                m_commandLine = value;
        }
        public short getProcessPolicy()
        {
                return m_processPolicy;
        }
        public void setCommandLine(short value)
        {
                m_processPolicy = value;
        }
        public short getStartUpOrder()
        {
                return m_startUpOrder;
        }
        public void setStartUpOrder(short value)
        {
                m_startUpOrder = value;
        }
        public short getProcessState()
        {
                return m_state;
        }
        /**
         * Apart from direct field access, this is the only writer of m_state after construction.
         */
        public void setProcessState(short state)
        {
                m_state = state;
        }
    /**
     * Returns the process name, or null if none was given, so list views show processes by name.
     */
    public String toString()
    {
      return m_processName;
    }
    
    public String m_processName;
        public String m_confFileContents;
        public String m_hostIpAddress;
        public String m_hostname;
        public String m_commandLine;
        public short m_processPolicy;
        public short m_startUpOrder;
        public String m_description;
        public short m_state = 6;

}
