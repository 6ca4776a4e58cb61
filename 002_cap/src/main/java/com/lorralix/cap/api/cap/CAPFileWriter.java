/*
 * Loads a CAP configuration XML document through the inherited reader, edits property values in
 * the in-memory document and saves the result to a file. Instances come only from
 * getCAPFileWriter, which returns one only after readCapConfigFile succeeds, so the inherited doc
 * is loaded before any update runs. setLocalPoint and setEntryPoint both pass through the
 * single-value updateProperty, which finds a property node by service name and key and rewrites
 * its value children. The array overload replaces those children instead. Nothing reaches disk
 * until write is called with a destination name.
 */
package com.lorralix.cap.api.cap;

import com.lorralix.cap.api.common.XMLManager;
import com.lorralix.cap.api.corba.CorbaEncapsulation;

import org.w3c.dom.Node;

public class CAPFileWriter extends XMLFileReader {
    /**
     * Set only after a successful read, so a returned writer always has it filled in.
     */
    private String source;

    /**
       读取配置文件并新建CAPFileWriter的实例，读取失败时返回null。
    */
    public static CAPFileWriter getCAPFileWriter(String source) {
        // The constructor is protected, so outside callers must use this factory and receive
        // either a loaded writer or null.
        CAPFileWriter writer = new CAPFileWriter();

        if (writer.readCapConfigFile(source)) {
            writer.source = source;

            return writer;
        }

        return null;
    }

    protected CAPFileWriter() {
    }

    /**
       设置NAV本地的ip地址和端口。
       @param localIP 本地的ip地址。
       @param port 本地的服务端口号码。
    */
    public void setLocalPoint(String localIP, String port) {
        updateProperty("Common", "NAV.SERVER.IP", localIP);
        updateProperty("Common", "NAV.SERVER.PORT", port);
    }

    /**
       设置各服务的入口ip地址和端口，后续服务依次使用端口号加1、加2、加3。
       @param ip 入口的ip地址。
       @param port 安全服务的端口号码。
    */
    public void setEntryPoint(String ip, String port) {
        // A non-numeric port throws here, before any property is touched, so the document stays
        // unchanged; port "2000" gives security 2000, process management 2001, naming 2002 and
        // notification 2003.
        int portNum = 0;

        try {
            portNum = Integer.parseInt(port);
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("port is not an integer: " + port, ex);
        }

        // Each URL is read from the current configuration and only has its host and port replaced
        // by CorbaEncapsulation; the security URL reuses the port string exactly as passed.
        String securl = getSecurityServiceUrl();
        securl = CorbaEncapsulation.replaceIpPortInCorbaloc(securl, ip, port);
        updateProperty("SECServer", "URL", securl);

        String processurl = getProcessMgtServiceUrl();
        int processport = portNum + 1;
        processurl = CorbaEncapsulation.replaceIpPortInCorbaloc(processurl, ip,
                "" + processport);
        updateProperty("ProcessMgtService", "URL", processurl);

        String nameurl = getNamingServiceUrl();
        int nameport = portNum + 2;
        nameurl = CorbaEncapsulation.replaceIpPortInCorbaloc(nameurl, ip,
                "" + nameport);
        updateProperty("CorbaServer", "NameServerURL", nameurl);

        // The notification URL is read through getNotifyDatas but written back under the
        // CorbaServer service's NotifyServerURL key.
        String notifurl = getNotifyDatas().getUrl();
        int notifport = portNum + 3;
        notifurl = CorbaEncapsulation.replaceIpPortInCorbaloc(notifurl, ip,
                "" + notifport);
        updateProperty("CorbaServer", "NotifyServerURL", notifurl);
    }

    /**
       更新配置信息。
       @param serviceName 配置文件中的服务名称。
       @param key 配置文件中存储的键名称。
       @param value 需要更新的属性的单个值。
    */
    private void updateProperty(String serviceName, String key, String value) {
        // A missing service or key gives null and the document is left alone; every element child
        // named value receives the same new text, and non-element children such as whitespace text
        // are skipped.
        Node node = getPropertyNode(serviceName, key);

        if (node != null) {
            try {
                for (node = node.getFirstChild(); node != null;
                        node = node.getNextSibling()) {
                    //如果本节点是一个有效节点，则进入
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        String eleName = node.getNodeName();

                        if ("value".equals(eleName)) {
                            XMLManager.setNodeValue(doc, node, value);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
       多值属性的更新：属性原有的value元素换成给定的各个值，每个值一个value元素。
       A missing service or key leaves the document unchanged.
    */
    public void updateProperty(String serviceName, String key, String[] value) {
        // A null array or missing property changes nothing; an empty array removes all value
        // elements and adds none.
        Node node = getPropertyNode(serviceName, key);

        if (node != null && value != null) {
            Node child = node.getFirstChild();
            while (child != null) {
                // The next sibling is captured before removal because a detached DOM node has no
                // siblings, and reading it afterwards would end the loop after the first removal.
                Node next = child.getNextSibling();
                if (child.getNodeType() == Node.ELEMENT_NODE && "value".equals(child.getNodeName())) {
                    node.removeChild(child);
                }
                child = next;
            }
            // New value elements are appended after any remaining children, in array order, so
            // {"AAA","BBB"} yields two value elements, AAA then BBB.
            for (int i = 0; i < value.length; i++) {
                Node valueNode = doc.createElement("value");
                XMLManager.setNodeValue(doc, valueNode, value[i]);
                node.appendChild(valueNode);
            }
        }
    }

    /**
       完成修改后写到配置文件中。
       @return boolean 写文件成功还是失败。
    */
    public boolean write(String destFileName) {
        try {
            // The destination can differ from the file that was read; the document is written with
            // a CAP.dtd reference, and any failure is printed and reported only through the false
            // return.
            XMLManager.writeDocument(destFileName, doc, null, "CAP.dtd", null);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }
    }

    /**
       释放资源。
    */
    @Override
    public void release() {
        super.release();
    }

    /**
     * Demonstration run: reads cfg/CAP.xml relative to the working directory, sets one user name
     * value, replaces the password values with two entries and saves to CAP1.xml.
     */
    public static void main(String[] args) {
        CAPFileWriter writer = CAPFileWriter.getCAPFileWriter("cfg/CAP.xml");
        writer.updateProperty("Database","UserName","AAA");
        writer.updateProperty("Database","Password",new String[]{"AAA","BBB"});
        writer.write("CAP1.xml");
    }
}
