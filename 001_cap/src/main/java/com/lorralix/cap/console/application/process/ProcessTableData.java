/*
 * Holds one row of the process table in public fields. Rows sort by start order and count as equal
 * when their process names match.
 */
package com.lorralix.cap.console.application.process;

public class ProcessTableData implements Comparable
{
    public Short m_process_status;
    public Short m_start_order;
    public String m_process_name;
    public String m_cmd_line;
    public String m_cfg_file;
    public String m_description;
    public String m_ipaddress;
    public ProcessTableData()
    {

    }

    public String toString()
    {
        // Joins the fields with underscores; the IP address is left out.
        return this.m_process_status + "_" + this.m_start_order + "_" + this.m_process_name + "_" + this.m_cmd_line +
            "_" + this.m_cfg_file + "_" + this.m_description;
    }

    /**
     *
     * @param o Object
     * @return int
     * 根据启动顺序排序
     */
    public int compareTo(Object o)
    {
        // Sorts ascending by start order; for example, orders 3 and 7 give -1. Equal orders give 0
        // even for different process names, so this ordering does not agree with equals. A
        // non-ProcessTableData argument throws ClassCastException.
        ProcessTableData compared = (ProcessTableData)o;
        if (this.m_start_order.shortValue() ==
            compared.m_start_order.shortValue())
        {
            return 0;
        }
        else if (this.m_start_order.shortValue() >
                 compared.m_start_order.shortValue())
        {
            return 1;
        }
        else
        {
            return -1;
        }
    }

    /**
     * 相同进程名相等
     * @param o Object
     * @return boolean
     */
    public boolean equals(Object o)
    {
        if (o instanceof ProcessTableData)
        {
            ProcessTableData data = (ProcessTableData)o;
            // Compares only the names; status, order and the other fields are ignored.
            if (data.m_process_name.equals(this.m_process_name))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
}
