package com.lorralix.cap.api.common;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * DOM helpers for the XML files of CAP. The DTD named in a DOCTYPE is taken from the given URL
 * (usually a classpath resource) rather than from beside the file.
 */
public final class XMLManager {

	public static Document readFileDocument(String fileName, String dtdSymbol, URL dtdUrl)
			throws Exception {
		return getBuilder(dtdSymbol, dtdUrl).parse(new File(fileName));
	}

	public static Document readFileDocument(InputStream in, String dtdSymbol, URL dtdUrl)
			throws Exception {
		return getBuilder(dtdSymbol, dtdUrl).parse(in);
	}

	private static DocumentBuilder getBuilder(final String dtdSymbol, final URL dtdUrl)
			throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		builder.setEntityResolver((publicId, systemId) -> {
			if (dtdUrl != null && systemId != null && systemId.endsWith(dtdSymbol)) {
				return new InputSource(dtdUrl.openStream());
			}
			return null;
		});
		return builder;
	}

	/**
	 * @return the first element of the document with this name, or null
	 */
	public static Node findNode(Document doc, String name) {
		return doc.getElementsByTagName(name).item(0);
	}

	public static String getNodeAttribute(Node node, String name) {
		return ((Element) node).getAttribute(name);
	}

	public static String getNodeValue(Node node) {
		return node.getTextContent();
	}

	public static void setNodeValue(Document doc, Node node, String value) {
		node.setTextContent(value);
	}

	/**
	 * Writes the document to a file with a DOCTYPE naming systemId (and publicId when not null).
	 * A null encoding writes UTF-8.
	 */
	public static void writeDocument(String fileName, Document doc, String encoding,
			String systemId, String publicId) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, encoding == null ? "UTF-8" : encoding);
		if (systemId != null) {
			t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, systemId);
		}
		if (publicId != null) {
			t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, publicId);
		}
		t.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
	}
}
