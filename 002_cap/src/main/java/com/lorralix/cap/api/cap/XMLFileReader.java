/*
 * Loads a CAP XML configuration file into a DOM, validated against a DTD whose name is derived
 * from the file name, and extracts connection settings for the security, naming, notification,
 * process management and database services. getXMLFileReader builds a reader and runs
 * readCapConfigFile, which finds the CAP root element and then calls five loaders in a fixed
 * order. Each loader asks getServiceManagerCfg for one ServiceManager section and copies its
 * values into fields that the getters return. getServiceManagerCfg walks the ServiceManager
 * children of the root and turns each Property element and its value children into a key with a
 * string array. If any loader finds its section missing, the whole load fails. release drops the
 * extracted settings but keeps the parsed document and root.
 */
package com.lorralix.cap.api.cap;

import com.lorralix.cap.api.BasicClass;
import com.lorralix.cap.api.ConfigFileReader;
import com.lorralix.cap.api.Property;
import com.lorralix.cap.api.ServiceManagerProperties;
import com.lorralix.cap.api.common.ResourceManager;
import com.lorralix.cap.api.common.XMLManager;
import com.lorralix.cap.api.corba.CorbaEncapsulation;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The root and doc fields are protected, so subclasses can run their own lookups through
 * getServiceManagerCfg and getPropertyNode on the tree parsed here.
 */
public class XMLFileReader extends BasicClass {

	/**
	 * Returns null instead of a partly filled reader when readCapConfigFile reports failure, so
	 * every caller must check the result before using it.
	 */
	public static XMLFileReader getXMLFileReader(String fileName) {
		XMLFileReader reader = new XMLFileReader();
		if (!reader.readCapConfigFile(fileName)) {
			reader = null;
		}
		return reader;
	}

	/**
	 * Protected, so code outside the package and outside subclasses can only get instances through
	 * getXMLFileReader.
	 */
	protected XMLFileReader() {
	}

	protected boolean readCapConfigFile(String file_name) {
		try {
			File file = new File(file_name);
			String fName = file.getName();
			// Replaces the extension of the bare file name with "dtd". For "cfg/CAP.xml" the name
			// is "CAP.xml", lastIndexOf(".") is 3, substring(0, 4) is "CAP.", and the result is
			// "CAP.dtd". A name with no dot gives index -1, so the result is just "dtd".
			DTD_SYMBOL = fName.substring(0, fName.lastIndexOf(".") + 1) + "dtd";

			// The DTD is resolved as a resource under that derived name, and its URL is passed
			// with the file path to XMLManager, which parses the document.
			URL dtd_url = ResourceManager.getResourceURL(DTD_SYMBOL);
			doc = XMLManager.readFileDocument(file_name, DTD_SYMBOL, dtd_url);
			Node node = XMLManager.findNode(doc, "CAP");
			// findNode can hand back a non-element node, such as whitespace text, so siblings are
			// skipped until an Element is reached. That element becomes root for every later
			// section lookup.
			while (!(node instanceof Element)) {
				node = node.getNextSibling();
			}
			root = node;
            // Each loader returns false when its ServiceManager section is absent. The first
            // failure stops the load and leaves the later fields at their defaults, so SECServer,
            // CorbaServer, ProcessMgtService and Database must all be present for success.
            if (!loadSecProperties()) {
                return false;
            }
			if (!loadNameServerProperties()) {
				return false;
			}
			if (!loadNotifyData()) {
				return false;
			}
            if (!loadProcessMgtProperties()) {
                return false;
            }
			if (!loadDataBaseProperties()) {
				return false;
			}
		} catch (Exception ex) {
			// Any parse or lookup exception is printed and reported as failure, which makes
			// getXMLFileReader return null.
			ex.printStackTrace();
			return false;
		}
		return true;
	}



    /**
     * Builds the NotifyDatas from the CorbaServer section. It reads the same section that
     * loadNameServerProperties already read, but getServiceManagerCfg parses it again because
     * results are not cached.
     */
    private boolean loadNotifyData()
    {
        ServiceManagerProperties cfg = getServiceManagerCfg(SERVICE_CORBA);
        if (cfg != null) {
            NotifyDatas data = new NotifyDatas();
            String url = cfg.getStringValueByName(PROPERTY_CORBA_NOTIFYSERVER_URL);
            data.setUrl(url);
            String checkPath = cfg.getStringValueByName(PROPERTY_CORBA_NAMESERVER_CHKPATH);
            data.setCheckPath(checkPath);
            String corbaMonitorName = cfg.getStringValueByName(PROPERTY_CORBA_CORBAMONITOR_NAME);
            data.setCorbaMonitorName(corbaMonitorName);
            // The defaults are 5 retries, a check period of 30 and a retry multiplier of 1.0. Each
            // one is replaced only when its property is present; long values are narrowed to int
            // with intValue.
            int retries = 5;
            Long l = cfg.getLongValueByName(PROPERTY_CORBA_NOTIFYSERVER_RETRIES);
            if (l != null) {
                retries = l.intValue();
            }
            data.setMaxRetries(retries);
            int period = 30;
            l = cfg.getLongValueByName(PROPERTY_CORBA_NOTIFYSERVER_CHKPERIOD);
            if (l != null) {
                period = l.intValue();
            }
            data.setCheckPeriod(period);
            double multies = 1.0D;
            Double d = cfg.getDoubleValueByName(PROPERTY_CORBA_NOTIFYSERVER_MULTIES);
            if (d != null) {
                multies = d.doubleValue();
            }
            data.setRetryMultiplier(multies);
            String[] channels = cfg.getStringValuesByName(PROPERTY_CORBA_NOTIFYSERVER_CHANNELS);
            // The list is handed to data before the loop fills it. If there is no Channels
            // property, the channel list stays empty rather than null.
            ArrayList list = new ArrayList();
            data.setEventChannelData(list);
            ArrayList notifys = null;
            if (channels != null) {
                String channel = null;
                EventChannelData t = null;
                for (int i = 0; i < channels.length; i++) {
                    channel = channels[i];
                    t = new EventChannelData();
                    list.add(t);
                    t.setEventChannelName(channel);
                    notifys = new ArrayList();
                    t.setNotifyData(notifys);
                    // Each channel name is also used as a property key in the same section, and
                    // its values are "domain,type" pairs. For example, Channels = ["Alarm"] and
                    // Alarm = ["d1,t1", "d2,t2"] give one EventChannelData named Alarm holding
                    // NotifyData(d1, t1) and NotifyData(d2, t2).
                    String[] nots = cfg.getStringValuesByName(channel);
                    if (nots != null) {
                        for (int k = 0; k < nots.length; k++) {
                            notifys.add(new NotifyData(getDomain(nots[k]), getType(nots[k])));
                        }
                    }
                }
            }

           mNotifyDatas = data;
            return true;
        }
        return false;
    }

    /**
     * Returns the trimmed text before the first comma, so " d1 , t1" gives "d1". It returns "" for
     * null, for a value with no comma, and for a value whose first comma is at index 0.
     */
    private String getDomain(String value) {
        if (value != null) {
            int index = value.indexOf(",");
            if (index > 0) {
                return value.substring(0, index).trim();
            }
        }
        return "";
    }

    /**
     * Returns the trimmed text after the first comma, so "d1, t1" gives "t1". Only the first comma
     * splits, so "a,b,c" gives "b,c". It returns "" for null, for a value with no comma, or when
     * the comma is the first character.
     */
    private String getType(String value) {
        if (value != null) {
            int index = value.indexOf(",");
            if (index > 0) {
                return value.substring(index + 1).trim();
            }
        }
        return "";
    }

                    /**
                     * Copies the security, log reader and log writer URLs from the SECServer
                     * section. Keys that are absent are stored as whatever getStringValueByName
                     * returns for them.
                     */
                    private boolean loadSecProperties()
    {
        ServiceManagerProperties cfg = getServiceManagerCfg(
                                      SERVICE_SEC);
        if (cfg != null) {
            mSecurityServiceUrl = cfg.getStringValueByName(PROPERTY_SEC_URL);
            mLogReaderServiceUrl = cfg.getStringValueByName(PROPERTY_SEC_LogReader);
            mLogWriterServiceUrl = cfg.getStringValueByName(PROPERTY_SEC_LogWriter);
            return true;
        }
        return false;
    }

                                /**
                                 * Reads the ProcessMgtService section. The process management port
                                 * is not read as its own property; it is derived from the URL.
                                 */
                                private boolean loadProcessMgtProperties()
    {
        ServiceManagerProperties cfg = getServiceManagerCfg(
                                      SERVICE_PROCESS);
        if (cfg != null) {
            mProcessMgtServiceUrl = cfg.getStringValueByName(PROPERTY_PROCESS_URL);
            // CorbaEncapsulation extracts the port from the corbaloc-style URL just read. The port
            // therefore always follows URL, and processIMPort changes whenever the URL changes.
            processIMPort = CorbaEncapsulation.getPortFromCorbaloc(mProcessMgtServiceUrl);

            Long l = cfg.getLongValueByName(PROPERTY_PROCESS_HEARTBEAT);
            if (l != null) {
                // With no heartbeat property, heartBeat keeps its field default of 10. Unlike the
                // name server timeouts, it is not reset here.
                heartBeat = l.intValue();
            }

            //set backup name
            backupServiceName = cfg.getStringValueByName(PROPERTY_BACKUP_NAME);

            return true;
        }
        return false;
    }

    /**
     * A new DatabaseData replaces any earlier one on each call. The four string settings are
     * always set, while the numeric pool settings are set only when present, so DatabaseData keeps
     * its own values for any that are missing.
     */
    private boolean loadDataBaseProperties() {
        ServiceManagerProperties cfg = getServiceManagerCfg(SERVICE_DATABASE);
        if (cfg != null) {
            mDatabaseData = new DatabaseData();
            String t = cfg.getStringValueByName(PROPERTY_DATABASE_DRIVER);
            mDatabaseData.setDriverName(t);
            t = cfg.getStringValueByName(PROPERTY_DATABASE_URL);
            mDatabaseData.setUrl(t);
            t = cfg.getStringValueByName(PROPERTY_DATABASE_USER);
            mDatabaseData.setUserName(t);
            t = cfg.getStringValueByName(PROPERTY_DATABASE_PWD);
            mDatabaseData.setPassword(t);
            Long l = cfg.getLongValueByName(PROPERTY_DATABASE_MAXCONN);
            if (l != null) {
                mDatabaseData.setMaxConnection(l.intValue());
            }
            l = cfg.getLongValueByName(PROPERTY_DATABASE_MINCONN);
            if (l != null) {
                mDatabaseData.setMinConnection(l.intValue());
            }
            l = cfg.getLongValueByName(PROPERTY_DATABASE_WAITTIME);
            if (l != null) {
                // The connection wait time keeps the full long value, while the SQL wait time and
                // pool check interval below are narrowed to int.
                mDatabaseData.setWaitTimeForConnection(l.longValue());
            }
            l = cfg.getLongValueByName(PROPERTY_DATABASE_WAITTIME_SQL);
            if (l != null) {
                mDatabaseData.setWaitTimeForSQL(l.intValue());
            }
            l = cfg.getLongValueByName(PROPERTY_DATABASE_POOL_CHECK_INTERVAL);
            if(null != l)
	      {
		mDatabaseData.setDbPoolCheckInterval(l.intValue());
	    }
            return true;
        }
        return false;
    }

	/**
	 * Reads the naming service URL and the two timeouts from the CorbaServer section.
	 */
	private boolean loadNameServerProperties() {
		ServiceManagerProperties cfg = getServiceManagerCfg(SERVICE_CORBA);
		if (cfg != null) {
			mNamingServiceUrl = cfg.getStringValueByName(PROPERTY_CORBA_NAMESERVER_URL);
			//取连接超时时间
			Long l = cfg.getLongValueByName(PROPERTY_CORBA_NAMESERVER_CONN);
			// Resets the connect timeout to 5 before the lookup, so a reload without the property
			// falls back to 5 instead of keeping the previous value. The request timeout is
			// handled the same way with 30.
			mConnectTimeOut = 5;
			if (l != null) {
				mConnectTimeOut = l.intValue();
			}
			//取请求超时时间
			mRequestTimeOut = 30;
			l = cfg.getLongValueByName(PROPERTY_CORBA_NAMESERVER_REQ);
			if (l != null) {
				mRequestTimeOut = l.intValue();
			}
			return true;
		}
		return false;
	}

	/**
	 * Along with the other URL and data getters, returns null when the value was never loaded and
	 * again after release.
	 */
	public String getNamingServiceUrl() {
		return mNamingServiceUrl;
	}

	public String getSecurityServiceUrl() {
		return mSecurityServiceUrl;
	}

	public String getLogReaderServiceUrl() {
		return mLogReaderServiceUrl;
	}

	public String getLogWriterServiceUrl() {
		return mLogWriterServiceUrl;
	}

	public DatabaseData getDatabaseData() {
		return mDatabaseData;
	}

	public String getProcessMgtServiceUrl() {
		return mProcessMgtServiceUrl;
	}

	public NotifyDatas getNotifyDatas() {
		return mNotifyDatas;
	}

	/**
	 * Drops the URLs, the DTD name and the database data, and clears the channel list reachable
	 * from the notify data before discarding it. The timeouts, heartbeat, port, backup name, doc
	 * and root are not reset, so getServiceManagerCfg still works afterwards.
	 */
	public void release() {
		DTD_SYMBOL = null;

		mNamingServiceUrl = null;
		mSecurityServiceUrl = null;
		mLogReaderServiceUrl = null;
		mLogWriterServiceUrl = null;
		mProcessMgtServiceUrl = null;

		mDatabaseData = null;

		if (mNotifyDatas != null && mNotifyDatas.getEventChannelData() != null) {
			mNotifyDatas.getEventChannelData().clear();
		}
		mNotifyDatas = null;
	}

	/**
	 * Returns 5 unless the CorbaServer section supplied ConnectTimeOut.
	 */
	public int getConnectTimeOut() {
		return mConnectTimeOut;
	}

	/**
	 * Returns 30 unless the CorbaServer section supplied RequestTimeOut.
	 */
	public int getRequestTimeOut() {
		return mRequestTimeOut;
	}

        public int getHeartBeat(){
            return heartBeat;
        }

        /**
         * Returns 0 until loadProcessMgtProperties derives a port from the process management URL.
         */
        public int getProcessMgtPort() {
            return processIMPort;
        }

        public String getBackupServiceName() {
            return backupServiceName;
        }

	/**
	 * Holds the DTD resource name derived from the configuration file name in readCapConfigFile,
	 * for example "CAP.dtd".
	 */
	private String DTD_SYMBOL = null;
	private String mNamingServiceUrl = null;
	/**
	 * These defaults apply when the matching properties are absent. The timeouts are also
	 * reassigned to the same values in loadNameServerProperties.
	 */
	private int mConnectTimeOut = 5;
	private int mRequestTimeOut = 30;
        private int heartBeat = 10;
        private int processIMPort = 0;
	private String backupServiceName = null;

	private String mSecurityServiceUrl = null;
	private String mLogReaderServiceUrl = null;
	private String mLogWriterServiceUrl = null;
	private String mProcessMgtServiceUrl = null;
	private NotifyDatas mNotifyDatas = null;
	private DatabaseData mDatabaseData = null;

	/**
	 * root is the CAP element found after parsing, and all section lookups start from its direct
	 * children.
	 */
	protected Node root;
	protected Document doc;

    /**
     * 配置文件<ServiceManager>元素名称
     */
    public static final String SERVICE_MANAGER_NAME = "name";
    /**
     * 配置文件<ServiceManager>元素
     */
    public static final String SERVICE_MANAGER_ELEMENT = "ServiceManager";
    /**
     * <Property>元素
     */
    public static final String PROPERTY_ELEMENT = "Property";
    public static final String PROPERTY_KEY = "key";
    public static final String VALUE_ELEMENT = "value";

    //CORBA相关配置,出现在<ServiceManager name="CorbaServer">下
    /**
     * CORBA service在cfg/CAP.xml文件中的服务名称
     */
    public static final String SERVICE_CORBA = "CorbaServer";
    /**
     * NAME服务器URL地址在cfg/CAP.xml文件中<ServiceManager name="CorbaServer">下对应的名称
     */
    public static final String PROPERTY_CORBA_NAMESERVER_URL = "NameServerURL";
    /**
     * NAME服务器连接超时在cfg/CAP.xml文件中<ServiceManager name="CorbaServer">下对应的名称
     */
    public static final String PROPERTY_CORBA_NAMESERVER_CONN = "ConnectTimeOut";
    /**
     * NAME服务器请求超时在cfg/CAP.xml文件中<ServiceManager name="CorbaServer">下对应的名称
     */
    public static final String PROPERTY_CORBA_NAMESERVER_REQ = "RequestTimeOut";
    /**
     * CorbaMonitor路径在cfg/CAP.xml文件中<ServiceManager name="CorbaServer">下对应的名称
     */
    public static final String PROPERTY_CORBA_NAMESERVER_CHKPATH = "NameServer.CheckPath";

    /**
     * 通知服务器URL在cfg/CAP.xml文件中<ServiceManager name="CorbaServer">下对应的名称
     */
    public static final String PROPERTY_CORBA_NOTIFYSERVER_URL="NotifyServerURL";
    /**
     * 通知服务器重试次数在cfg/CAP.xml文件中<ServiceManager name="CorbaServer">下对应的名称
     */
    public static final String PROPERTY_CORBA_NOTIFYSERVER_RETRIES="MaxRetries";
    /**
     * 通知服务器每次重试后延迟乘子在cfg/CAP.xml文件中<ServiceManager name="CorbaServer">下对应的名称
     */
    public static final String PROPERTY_CORBA_NOTIFYSERVER_MULTIES="RetryMultiplier";
    /**
     * 通知服务器事件通道在cfg/CAP.xml文件中<ServiceManager name="CorbaServer">下对应的名称
     */
    public static final String PROPERTY_CORBA_NOTIFYSERVER_CHANNELS="Channels";
    /**
     * 通知服务器检查时间间隔在cfg/CAP.xml文件中<ServiceManager name="CorbaServer">下对应的名称
     */
    public static final String PROPERTY_CORBA_NOTIFYSERVER_CHKPERIOD = "NotifyServer.CheckInterval";
    /**
     * CorbaMonitor名称在cfg/CAP.xml文件中<ServiceManager name="CorbaServer">下对应的名称
     */
    public static final String PROPERTY_CORBA_CORBAMONITOR_NAME = "CorbaMonitor.Name";

    //数据库连接池配置,出现在<ServiceManager name="Database">下
    /**
     * DATABASE service在cfg/CAP.xml文件中的服务名称
     */
    public static final String SERVICE_DATABASE="Database";
    /**
     * 数据库连接URL在cfg/CAP.xml文件中<ServiceManager name="Database">下对应的名称
     */
    public static final String PROPERTY_DATABASE_URL="URL";
    /**
     * 数据库驱动类全称在cfg/CAP.xml文件中<ServiceManager name="Database">下对应的名称
     */
    public static final String PROPERTY_DATABASE_DRIVER="DriverName";
    /**
     * 数据库连接用户名在cfg/CAP.xml文件中<ServiceManager name="Database">下对应的名称
     */
    public static final String PROPERTY_DATABASE_USER="UserName";
    /**
     * 数据库连接密码在cfg/CAP.xml文件中<ServiceManager name="Database">下对应的名称
     */
    public static final String PROPERTY_DATABASE_PWD="Password";
    /**
     * 数据库连接池最大连接数在cfg/CAP.xml文件中<ServiceManager name="Database">下对应的名称
     */
    public static final String PROPERTY_DATABASE_MAXCONN="MaxConnection";
    /**
     * 数据库连接池最小连接数在cfg/CAP.xml文件中<ServiceManager name="Database">下对应的名称
     */
    public static final String PROPERTY_DATABASE_MINCONN="MinConnection";
    /**
     * 数据库连接等待时间在cfg/CAP.xml文件中<ServiceManager name="Database">下对应的名称
     */
    public static final String PROPERTY_DATABASE_WAITTIME="WaitTimeForConnection";
    /**
     * SQL事务超时时间在cfg/CAP.xml文件中<ServiceManager name="Database">下对应的名称
     */
    public static final String PROPERTY_DATABASE_WAITTIME_SQL="WaitTimeForSQL";
    /**
     * 连接池检查时间间隔在cfg/CAP.xml文件中<ServiceManager name="Database">下对应的名称
     */
    public static final String PROPERTY_DATABASE_POOL_CHECK_INTERVAL="DBPool.Check.Interval";

    //进程管理,出现在<ServiceManager name="ProcessMgtService">下
    /**
     * 进程管理服务在cfg/CAP.xml文件中的服务名称
     */
    public static final String SERVICE_PROCESS="ProcessMgtService";
    /**
     * 进程管理主机名称在cfg/CAP.xml中<ServiceManager name="ProcessMgtService">下对应的名称
     */
    public static final String PROPERTY_PROCESS_MASTER="Cap.Process.MasterIm.Ip";
    /**
     *进程管理URL在cfg/CAP.xml文件中<ServiceManager name="ProcessMgtService">下对应的名称
     */
    public static final String PROPERTY_PROCESS_URL = "URL";
    /**
     *进程管理端口在cfg/CAP.xml文件中<ServiceManager name="ProcessMgtService">下对应的名称
     */
    public static final String PROPERTY_PROCESS_PORT = "Cap.Process.Port";
    /**
     * 心跳间隔时间，在cfg/CAP.xml文件中<ServiceManager name="ProcessMgtService">下对应的名称
     */
    public static final String PROPERTY_PROCESS_HEARTBEAT = "Cap.Process.HeartBeatingInterval";

    public static final String PROPERTY_BACKUP_NAME = "Backup.Service.Name";

    //安全服务,出现在<ServiceManager name="SECServer">下
    /**
     * 安全服务在cfg/CAP.xml文件中的服务名称
     */
    public static final String SERVICE_SEC="SECServer";
    /**
     * 安全服务URL名在cfg/CAP.xml文件中<ServiceManager name="SECServer">下对应的名称
     */
    public static final String PROPERTY_SEC_URL="URL";
    /**
     * 日志Reader服务URL名在cfg/CAP.xml文件中<ServiceManager name="SECServer">下对应的名称
     */
    public static final String PROPERTY_SEC_LogReader="LogReaderService";
    /**
     * 日志Write服务URL名在cfg/CAP.xml文件中<ServiceManager name="SECServer">下对应的名称
     */
    public static final String PROPERTY_SEC_LogWriter="LogWriterService";

    //公共属性
    public static final String PROPERTY_COMMON_LOCAL_IP = "NAV.SERVER.IP";
    public static final String PROPERTY_COMMON_LOCAL_PORT = "NAV.SERVER.PORT";
    /**
     * The name of the Common section. main looks it up by the literal "Common", which equals this
     * constant.
     */
    public static final String SERVICE_COMMON = "Common";

	/**
	 * 用一个标识获得一个服务的配置信息。<br>标识为对应<code>ServiceManager</code>元素中的name
	 * @param name 服务的标识名称。如数据库服务为：<code>XMLFileReader.SERVICE_DATABASE</code>
	 * @return 返回对应xml配置文件中指定服务的配置信息
	 */
    public ServiceManagerProperties getServiceManagerCfg(String name) {
        // Parses the named section again on every call, with no caching. Returns null when root is
        // unset, when no ServiceManager has that name, or when an exception is thrown during the
        // lookup.
        ServiceManagerProperties cfg = null;
        try {
            if (root != null) {
                Node node = findServiceManagerNode(root, name);
                if (node != null) {
                    cfg = new ServiceManagerProperties(loadServiceManagerProperties(node));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cfg;
    }

    /**
     * 从Node /CAP/ServiceManager中根据name取出对应的Property
     * @param serviceName Node ServiceManager的name属性
     * @param propertykey ServiceManager下Property属性的key值
     * @return 返回值为Node /CAP/ServiceManager[name]/Property[key]
     */
    protected Node getPropertyNode(String serviceName, String propertykey) {
        // Returns the first Property child of the named ServiceManager whose key attribute equals
        // propertykey. If either the section or the key is not found, or an exception is caught,
        // it returns null.
        Node tmp = null;
        try {
            Node node = findServiceManagerNode(root, serviceName);
            String eleName = null;
            if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                eleName = node.getNodeName();
                if (SERVICE_MANAGER_ELEMENT.equals(eleName)) {
                    for (node = node.getFirstChild(); node != null; node = node.getNextSibling()) {
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            eleName = node.getNodeName();
                            if (PROPERTY_ELEMENT.equals(eleName)) {
                                String key = ( (Element) node).getAttribute(PROPERTY_KEY);
                                if (key != null && key.equals(propertykey)) {
                                    return node;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tmp;
    }

    /**
     * 从XML中加载key，values正确指定value<br>
     * key指对应服务名其XML<code>Property</code>节点key属性取值
     * values指对应服务名其XML<code>Property</code>节点下的所有<code>value</code>元素的值的总称
     * @param node 指定<code>ServiceManager</code>节点
     * @return 返回<code>ServiceManager</code>下解析出的所有<code>Property</code>的key,values
     */
    private Property[] loadServiceManagerProperties(Node node) {
        // Keeps Property elements in document order. Duplicate keys each become a separate entry,
        // and the result is null if the node is not a ServiceManager element.
        Property[] properties = null;
        try {
            if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
				String eleName = node.getNodeName();
                if (SERVICE_MANAGER_ELEMENT.equals(eleName)) {
                    Vector vec = new Vector();
                    for (node = node.getFirstChild(); node != null;node = node.getNextSibling()) {
						if (node.getNodeType() ==Node.ELEMENT_NODE) {
                            eleName = node.getNodeName();
                            if (PROPERTY_ELEMENT.equals(eleName)) {
                                String key = ( (Element) node).getAttribute(PROPERTY_KEY);
                                if (key != null) {
                                    String[]values = loadValues(node);
                                    vec.add(new Property(key,values));
                                }
                            }
                        }
                    }
                    // Copies the Vector into a typed array; a section with no Property elements
                    // yields an empty array.
                    properties = new Property[vec.size()];
                    for (int i = 0; i < properties.length; i++) {
                        properties[i] = (Property) (vec.get(i));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return properties;
    }

    /**
     * Collects the text of each direct value child in document order, using
     * XMLManager.getNodeValue. A Property with no value children gives an empty array; only a null
     * node gives null.
     */
    private String[] loadValues(Node node) {
        String[] values = null;
        if (node != null) {
            node = node.getFirstChild();
            Vector vec = new Vector();
            while (node != null) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
                    String eleName = node.getNodeName();
                    if (VALUE_ELEMENT.equals(eleName)) {
                        String value = XMLManager.getNodeValue(node);
                        vec.add(value);
                    }
                }
				node= node.getNextSibling();
            }
            values = new String[vec.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = (String) (vec.get(i));
            }
        }
        return values;
    }

	
    
    /**
     * Checks only the direct children of parent, so nested ServiceManager elements are not found.
     * On duplicate names the first match wins. When the loop finishes without a match, node is
     * null, so null is returned.
     */
    public Node findServiceManagerNode(Node parent, String name) {
        Node node = null;
        try {
            if (parent != null && name != null) {
                for (node = parent.getFirstChild(); node != null; node =node.getNextSibling()) {
					if (node.getNodeType() ==Node.ELEMENT_NODE) {
						String eleName = node.getNodeName();
                        if (SERVICE_MANAGER_ELEMENT.equals(eleName)) {
							String nodename = XMLManager.getNodeAttribute(node, SERVICE_MANAGER_NAME);
                            if (name.equals(nodename)) {
                                return node;
                            }
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return node;
	}

	/**
	 * Loads cfg/CAP.xml relative to the working directory and prints the TEST value from the
	 * Common section.
	 */
	public static void main(String[] args) {
		try {
			XMLFileReader reader = XMLFileReader.getXMLFileReader("cfg/CAP.xml");
			ConfigFileReader cfg = reader.getServiceManagerCfg("Common");
			if (cfg != null) {
				String values = cfg.getStringValueByName("TEST");
				System.out.println("KEY2=" + values);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
