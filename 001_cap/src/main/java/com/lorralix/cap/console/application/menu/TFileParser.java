/*
 * Parses an XML document from a file, a SAX InputSource or a URL into a DOM tree and keeps only
 * its root element, which callers read through getRoot. Each constructor checks its input and then
 * hands it to the matching parseFile overload. All three overloads set up the same parser factory,
 * with secure processing on and external entities off, then parse, normalize and return the root.
 * Any failure is logged through Logger.s_global and leaves the root null, so no constructor throws
 * and callers must check getRoot for null.
 */
package com.lorralix.cap.console.application.menu;

import com.lorralix.cap.console.application.function.Logger;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class TFileParser
{
    // 文件的所有内容
    private Element m_root_ = null;

    /**
     * 对xml文件进行解析
     * @param file File
     */
    public TFileParser(File file)
    {
        try
        {
            // A null argument, a directory, a missing file or an unreadable file skips parsing and
            // leaves the root null. Under a security manager these checks can throw
            // SecurityException, which the catch below logs.
            if ((file != null) && file.isFile() && file.exists() &&
                file.canRead())
            {
                this.m_root_ = this.parseFile(file);
            }
            else
            {
                Logger.s_global.info("FileParser: ERROR reading inputfile");
            }
        }
        catch (SecurityException e)
        {
            Logger.s_global.info(e.toString());
        }
    }

    public TFileParser(InputSource is)
    {
        try
        {
            if (is != null)
            {
                this.m_root_ = this.parseFile(is);
            }
            else
            {
                Logger.s_global.info("FileParser: ERROR reading inputsource");
            }
        }
        catch (SecurityException e)
        {
            Logger.s_global.info(e.toString());
        }
    }

    public TFileParser(URL url)
    {
        try
        {
            // Opening the stream can throw IOException; the broad catch below logs it and leaves
            // the root null.
            InputStream urlInput = url.openStream();

            if ((url != null) && (urlInput != null))
            {
                this.m_root_ = this.parseFile(urlInput);
            }
            else
            {
                Logger.s_global.info("FileParser: ERROR reading URL");
            }
        }
        catch (Exception e)
        {
            Logger.s_global.info(e.toString());
        }
    }

    /**
     * 获得XML文件的根
     * @return Element
     */
    public Element getRoot()
    {
        return this.m_root_;
    }

    private Element parseFile(File file)
    {
        try
        {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.
                newInstance();
            // If the factory does not support one of these features, setFeature throws
            // ParserConfigurationException. That lands in the catch and yields null rather than a
            // parser with weaker settings.
            docBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(file);

            // Merges adjacent text nodes and drops empty ones under the root, so readers see each
            // run of text as a single node.
            doc.getDocumentElement().normalize();

            return doc.getDocumentElement();
        }
        catch (Exception e)
        {
            // Parse and configuration errors are logged and reported to the caller only through
            // the null return.
            Logger.s_global.info(e.toString());
            return null;
        }
    }

    private Element parseFile(InputSource is)
    {
        try
        {
            // Uses the same configuration as the File overload, so a change to parser settings has
            // to be made in all three overloads to keep them matching.
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.
                newInstance();
            docBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(is);

            doc.getDocumentElement().normalize();

            return doc.getDocumentElement();
        }
        catch (Exception e)
        {
            Logger.s_global.info(e.toString());
            return null;
        }
    }

    private Element parseFile(InputStream inputStream)
    {
        try
        {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.
                newInstance();
            docBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(inputStream);

            doc.getDocumentElement().normalize();

            return doc.getDocumentElement();
        }
        catch (Exception e)
        {
            Logger.s_global.info(e.toString());
            return null;
        }
    }
}
