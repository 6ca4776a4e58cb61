package com.lorralix.cap.api;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is an abstraction interface of the PropertyResourceBundle for the
 * configuration files.<br>
 * This class support more type value than the PropertyResourceBundle. <br>
 * And you can put two or more values into one property. </br>But these values
 * must be seperated by ','.</br>
 */

public class ConfigFileReader extends BasicClass {

    /**
     * The default constructor should be hidden.
     */
    protected ConfigFileReader() {
    }

    /**
     * Constructor
     *
     * @param fileName String
     * @throws Exception
     */
    ConfigFileReader(String fileName) throws Exception {
        // Construction either yields a reader with a loaded bundle or throws. A failed load is
        // traced and the same exception is passed on to the caller.
        configFile = fileName;
        try {
            initBundle();
        } catch (Exception ex) {
            CAP.trDebug(this.getClass().getName() + "$ConfigFileReader ," +
                "init bundle with file " + configFile + " failed.");
            throw ex;
        }
    }

    /**
     * Initialize the bundle with the configuration file.
     *
     * @throws Exception
     */
    private void initBundle() throws Exception {
        // The whole file is read here once, and every getter afterwards works on this in-memory
        // bundle. A missing or unreadable file throws from here.
        FileInputStream in = new FileInputStream(configFile);
        try {
            mBundle = new PropertyResourceBundle(in);
        } finally {
            in.close();
        }
        CAP.trDebug(this.getClass().getName() +
                    "$initBundle ,init bundle with file " +
                    configFile + " successfully.");
    }

    /**
     * getLongValueByName ,get the long parameter in the configuration file
     *
     * @param attributeName String the keyword that points the long parameter.
     * @return Long
     * @:IMethod getLongValueByName
     */
    public Long getLongValueByName(String attributeName) {

        // The bundle is null only for an instance made through the protected no-argument
        // constructor, because the file constructor throws instead of leaving it unset.
        if (mBundle != null) {
            try {
                String strValue = mBundle.getString(attributeName);
                CAP.trDebug(this.getClass().getName() +
                            "$getLongValueByName ," +
                            attributeName + " is " + strValue);

                // Values are trimmed because a properties file keeps trailing blanks. A missing
                // key and a bad number both end in the catch and yield null, so callers cannot
                // tell them apart.
                return new Long(strValue.trim());
            } catch (Exception ex) {
                CAP.trDebug(this.getClass().getName() +
                            "$getLongValueByName ," + attributeName +
                            " does not exist. " +
                            "Or the format of the value is wrong.");
                return null;
            }
        } else {
            CAP.trError(this.getClass().getName() + "$getLongValueByName ," +
                        errorManager.getErrorMsg(83886129L));
            return null;
        }
    }

    /**
     * getLongValuesByName ,get the long array parameter(multiple values) in the configuration
     * file
     *
     * @param attributeName String the keyword that points the long array parameter.(multiple values)
     * @return long[]
     * @:IMethod getLongValuesByName
     */
    public long[] getLongValuesByName(String attributeName) {
        if (mBundle != null) {
            try {
                String[] ppsNames = null;
                // Elements come from getStringArrayByName, which splits on ',' but does not join
                // values ending in '/'.
                ppsNames = getStringArrayByName(attributeName);
                if (ppsNames == null) {
                    return null;
                }
                long[] values = new long[ppsNames.length];
                // One unparsable element makes the whole call return null, never a partial array.
                // For "1, 2,3" the result is {1, 2, 3}.
                for (int i = 0; i < ppsNames.length; i++) {
                    values[i] = Long.parseLong(ppsNames[i].trim());
                }
                return values;
            } catch (Exception ex) {
                CAP.trDebug(this.getClass().getName() +
                            "$getLongValuesByName ," + attributeName +
                            " does not exist." +
                            "Or the format of the value is wrong.");
                return null;
            }
        } else {
            CAP.trError(this.getClass().getName() +
                        "$getLongValuesByName ," +
                        errorManager.getErrorMsg(83886129L));
            return null;
        }
    }

    /**
     * getStringValueByName ,get the string parameter in the configuration file
     *
     * @param attributeName String the keyword that points the string parameter.
     * @return String
     * @:IMethod getStringValueByName
     */
    public String getStringValueByName(String attributeName) {

        if (mBundle != null) {
            try {
                // Null means the key is absent. A present but blank value comes back as an empty
                // string.
                return mBundle.getString(attributeName).trim();
            } catch (Exception ex) {
                CAP.trDebug(this.getClass().getName() +
                            "$getStringValueByName ," + attributeName +
                            " does not exist.");
                return null;
            }
        } else {
            CAP.trError(this.getClass().getName() +
                        "$getStringValueByName ," +
                        errorManager.getErrorMsg(83886129L));
            return null;
        }
    }

    /**
     * getStringValuesByName ,get the string array parameter(multiple values) in the configuration
     * file
     *
     * @param attributeName String the keyword that points the string array parameter.(multiple values)
     * @return String[]
     * @:IMethod getStringValuesByName
     */
    public String[] getStringValuesByName(String attributeName) {
        if (mBundle != null) {
            try {
                String strValue = mBundle.getString(attributeName).trim();
                if (strValue == null & strValue.equals("")) {
                    CAP.trError(errorManager.getErrorMsg(83886134L));
                    return null;
                }
                CAP.trDebug(this.getClass().getName() +
                            "$getStringValuesByName ," + attributeName +
                            " is " + strValue);
                // StringTokenizer drops empty fields, so "a,,b" yields two entries, not three.
                StringTokenizer psTemp = new StringTokenizer(strValue,
                    mSeparate);
                int iNamesNum = psTemp.countTokens();
                String[] ppsNames = new String[iNamesNum];

                int i = 0;

    // Here we analyse the '/' escape symbol in the values.
                String tempString = "";
                boolean isEnd = true;

                // A token ending in '/' stays in the same slot and is joined to the next token
                // with the ',' put back. The '/' itself stays in the value. For "a/,b,c" the
                // tokenizer counts 3: slot 0 becomes "a/,b", slot 1 becomes "c" and slot 2 stays
                // null.
                while (psTemp.hasMoreTokens()) {
                    ppsNames[i] = psTemp.nextToken();
                    if (ppsNames[i].endsWith("/")) {
                        tempString = tempString + ppsNames[i] + ",";
                        isEnd = false;
                        continue;
                    }
                    if (!isEnd) {
                        ppsNames[i] = tempString + ppsNames[i];
                        isEnd = true;
                    }
                    tempString = "";
                    i++;
                }

                // Count the filled entries; joined escaped values leave trailing nulls.
                for (i = 0; i < iNamesNum; i++) {
                    if (ppsNames[i] == null)
                        break;
                }

                // For a blank value, or one made only of commas, no slot is filled and null is
                // returned rather than an empty array.
                if (i == 0)
                    return null;

                // The result is sized to the filled slots only and each entry is trimmed, so the
                // example above returns {"a/,b", "c"}.
                String[] s_r = new String[i];
                for (int j = 0; j < i; j++)
                    s_r[j] = ppsNames[j].trim();

                return s_r;
            } catch (Exception ex) {
                CAP.trDebug(this.getClass().getName() +
                            "$getStringValuesByName ," + attributeName +
                            " does not exist.");
                return null;
            }
        } else {
            CAP.trError(this.getClass().getName() +
                        "$getStringValuesByName ," +
                        errorManager.getErrorMsg(83886129L));
            return null;
        }
    }

    /**
     * getStringArrayByName ,get the string array parameter(multiple values) in the configuration
     * file
     *
     * @param attributeName String the keyword that points the string array parameter.(multiple values)
     * @return String[]
     * @:IMethod getStringArrayByName
     */
    private String[] getStringArrayByName(String attributeName) {
        if (mBundle != null) {
            try {
                String strValue = mBundle.getString(attributeName).trim();
                if (strValue == null || strValue.equals("")) {
                    CAP.trError(errorManager.getErrorMsg(83886134L));
                    return null;
                }
                CAP.trDebug(this.getClass().getName() +
                            "$getStringValuesByName ," + attributeName +
                            " is " + strValue);
                // This is a plain split on ','. Unlike getStringValuesByName it does no '/'
                // joining, every token is trimmed, and the array length always equals the token
                // count.
                StringTokenizer psTemp = new StringTokenizer(strValue,
                    mSeparate);
                int iNamesNum = psTemp.countTokens();
                String[] ppsNames = new String[iNamesNum];

                int i = 0;
                while (psTemp.hasMoreTokens()) {
                    ppsNames[i] = psTemp.nextToken().trim();
                    i++;
                }
                return ppsNames;
            } catch (Exception ex) {
                CAP.trDebug(this.getClass().getName() +
                            "$getStringValuesByName ," + attributeName +
                            " does not exist.");
                return null;
            }
        } else {
            CAP.trError(this.getClass().getName() +
                        "$getStringValuesByName ," +
                        errorManager.getErrorMsg(83886129L));
            return null;
        }
    }

    /**
     * getDoubleValueByName ,get the double parameter in the configuration file
     *
     * @param attributeName String the keyword that points the double parameter.
     * @return Double
     * @:IMethod getDoubleValueByName
     */
    public Double getDoubleValueByName(String attributeName) {

        if (mBundle != null) {
            try {
                String strValue = mBundle.getString(attributeName).trim();
                CAP.trDebug(this.getClass().getName() +
                            "$getDoubleValueByName ," +
                            attributeName + " is " + strValue);
                return new Double(strValue);
            } catch (Exception ex) {
                CAP.trDebug(this.getClass().getName() +
                            "$getDoubleValueByName ," + attributeName +
                            " does not exist." +
                            "Or the format of the value is wrong.");
                return null;
            }
        } else {
            CAP.trError(this.getClass().getName() +
                        "$getDoubleValueByName ," +
                        errorManager.getErrorMsg(83886129L));
            return null;
        }
    }

    /**
     * getDoubleValuesByName ,get the double array parameter(multiple values) in the configuration
     * file
     *
     * @param attributeName String the keyword that points the double array parameter.(multiple values)
     * @return double[]
     * @:IMethod getDoubleValuesByName
     */
    public double[] getDoubleValuesByName(String attributeName) {
        if (mBundle != null) {
            try {
                String[] ppsNames = null;
                ppsNames = getStringArrayByName(attributeName);
                if (ppsNames == null) {
                    return null;
                }
                double[] values = new double[ppsNames.length];
                // As with the long variant, any bad element turns the whole result into null.
                for (int i = 0; i < ppsNames.length; i++) {
                    values[i] = Double.parseDouble(ppsNames[i].trim());
                }
                return values;
            } catch (Exception ex) {
                CAP.trDebug(this.getClass().getName() +
                            "$getDoubleValuesByName ," + attributeName +
                            " does not exist.Or the format of the value is wrong.");
                return null;
            }
        } else {
            CAP.trError(this.getClass().getName() +
                        "$getDoubleValuesByName ," +
                        errorManager.getErrorMsg(83886129L));
            return null;
        }
    }

    /**
     * Get all keys in the file.
     * @return String[]
     */
    public String[] getKeys() {
        // Starts as an empty array so that any failure, including a bundle that was never loaded,
        // returns an empty array rather than null.
        String[] tmp = new String[0];
        try{
            Enumeration enums = mBundle.getKeys();
            Vector keys = new Vector();
            while(enums.hasMoreElements())
             keys.add(enums.nextElement());
            // Key order follows the bundle's enumeration and is not guaranteed to match the order
            // in the file.
            tmp = new String[keys.size()];
            for(int i=0;i<tmp.length;i++)
                tmp[i] = (String)keys.get(i);
        }catch(Exception ex){
            CAP.trException(ex);
        }
        return tmp;

    }

    private String configFile;
    private PropertyResourceBundle mBundle;
    /**
     * Separator for all multi-value properties. Changing it changes how every list value is split.
     */
    private String mSeparate = ",";

    private String mEsc = "*";

    public static void main(String[] args) {

        CAP.init("cfg\\CAP.xml", "cfg\\trace.cfg");
        try {

            ConfigFileReader reader = new ConfigFileReader(
                    "cfg\\serviceConfigFile.cfg");

            String[] strValues = reader.getStringValuesByName("strings");
            System.out.println("strings");
            for (int i = 0; i < strValues.length; i++) {
                System.out.println(strValues[i]);
            }

            long[] longValues = reader.getLongValuesByName("longs");
            System.out.println("longs");
            for (int i = 0; i < longValues.length; i++) {
                System.out.println(longValues[i]);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        CAP.release();
    }
}
