package com.lorralix.cap.api;

import com.lorralix.cap.api.common.ResourceManager;
import com.lorralix.cap.api.common.XMLManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is provided for the common users(programmers),use this class to
 * <br>get the error message from the Error Define file.<br>
 * The errors are pre-defined in an xml file.
 */

public class ErrorManager {

    /**
     *ErrorManager
     * @param file String
     * @throws Exception
     */
    ErrorManager(String file) throws Exception {
        try {
            // The DTD name is the file name with its extension swapped: "CapErrorDef.xml" gives
            // "CapErrorDef.dtd". With no dot in the name the result is just "dtd".
            DTD_SYMBOL = file.substring(0, file.lastIndexOf(".") + 1) + "dtd";

            // The file is read once here; each lookup in getErrorMsg parses these bytes.
            try (InputStream in = ResourceManager.getInputStream(file)) {
                errorDef = in.readAllBytes();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * getErrorMsg get the error message string from the error define file
     * @param errorNo long
     * @return String
     * @:IMethod getErrorName
     */
    public String getErrorMsg(long errorNo) {
        String msg = "";

        try {

            URL dtd_url = ResourceManager.getResourceURL(DTD_SYMBOL);
            Document doc = XMLManager.readFileDocument(new ByteArrayInputStream(errorDef), DTD_SYMBOL,
                    dtd_url);

            Node node = XMLManager.findNode(doc, "ERRORDEF");

            // Skips non-element nodes such as whitespace text so that the search starts at the
            // ERRORDEF element itself.
            while (node != null && !(node instanceof Element)) {
                node = node.getNextSibling();
            }
            // Returns "" when the file has no ERRORDEF element. It returns null when no ERROR
            // entry matches the code or the document cannot be read.
            if (node == null) {
                CAP.trError(
                        "ErrorManager.getErrorMsg$Error Define XML file error. Can't find ERRORDEF NODE. ");
                return "";
            }

            for (node = node.getFirstChild(); node != null;
                 node = node.getNextSibling()) {

                if ((node instanceof Element) &&
                        (node.getNodeName().equals("ERROR"))) {
                    try {
                        String code = XMLManager.getNodeAttribute(node, "code").
                                      trim();
                        msg = XMLManager.getNodeAttribute(node, "msg").trim();
                        // Long.decode accepts decimal, "0x" hex and leading-zero octal codes. A
                        // malformed entry ends the whole search with "", even if a later entry
                        // would match.
                        long codeNo = Long.decode(code).longValue();
                        if (codeNo == errorNo) {
                            msg = XMLManager.getNodeAttribute(node, "msg").
                                  trim();
                            return msg;
                        }

                    } catch (Exception ex) {
                        CAP.trException(ex);
                        return "";
                    }
                }
            }
            return null;
        } catch (Exception ex) {
            CAP.trException(ex);
            return null;
        }
    }

    /**
     * get error message string from error define file
     *
     * @param errorNo long error code
     * @param params String[] An array of parameters that substitute the <code>%S</code> in the err message.
     * @return String The whole error message
     * @:IMethod getErrorName
     */
    public String getErrorMsg(long errorNo, String[] params) {
        String msg = getErrorMsg(errorNo);
        if ((msg == null) || (msg.trim().equals(""))){
            CAP.trError("No message for this error code.Please make sure the errorNo is right.");
            return "";
        }
        else {
            String[] psTemp = msg.split("%S", -1);
            int iNamesNum = psTemp.length;
            // A message that splits into fewer than two pieces has nothing to substitute and is
            // returned unchanged.
            if (iNamesNum <= 1) {
                return msg;
            }
            String[] ppsNames = new String[iNamesNum];
            int i = 0;
            // Each piece but the last gets the next parameter, and pieces left without one get
            // "%S" back. "x%Sy%Sz" with {"a"} gives "xay%Sz".
            while ((i < params.length) &&
                   i < iNamesNum - 1) {
                ppsNames[i] = psTemp[i] + params[i];
                i++;
            }
            while (i < iNamesNum - 1) {
                ppsNames[i] = psTemp[i] + "%S";
                i++;
            }
            ppsNames[i] = psTemp[i];
            msg = "";
            for (int j = 0; j <= i; j++) {
                msg += ppsNames[j];
            }
            return msg;
        }
    }

    public static void main(String[] args) {
        try {
            ErrorManager ermgr = new ErrorManager("CapErrorDef.xml");
            String[] para = new String[2];
            para[0] = "aaa";
            para[1] = "bbb";
            String msg = ermgr.getErrorMsg(83886081L, para);
            System.out.println(msg);
        } catch (Exception ex) {}
    }

    /** Symbol used when access the ERRDEF DTD document*/
    private String DTD_SYMBOL = "";


    /** The error define file content. */
    private byte[] errorDef = null;

}
