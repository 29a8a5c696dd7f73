// Stand-in for the TBXML parser, which can't be had here: hands the parsing to the platform's DOM
// parser.
package tbxml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class TBXML {
	private final Element root;

	/**
	 * Parses the whole text at once. Bad XML throws, and so does null.
	 */
	public TBXML(String xml) throws Exception {
		root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	public TBXMLElement rootXMLElement() {
		return new TBXMLElement(root);
	}

	/**
	 * The first child element of that name, or null.
	 */
	public TBXMLElement childElement(String name, TBXMLElement parent) {
		if (parent == null) {
			return null;
		}
		return find(name, parent.element.getFirstChild());
	}

	/**
	 * The next sibling element of that name, or null.
	 */
	public TBXMLElement nextSibling(String name, TBXMLElement element) {
		if (element == null) {
			return null;
		}
		return find(name, element.element.getNextSibling());
	}

	/**
	 * The attribute's value, or null when the element or the attribute is missing.
	 */
	public String valueOfAttributeForElement(String name, TBXMLElement element) {
		if (element == null) {
			return null;
		}
		Attr attr = element.element.getAttributeNode(name);
		return (attr != null) ? attr.getValue() : null;
	}

	/**
	 * The element's text content, or null for a missing element.
	 */
	public String textForElement(TBXMLElement element) {
		if (element == null) {
			return null;
		}
		return element.element.getTextContent();
	}

	private static TBXMLElement find(String name, Node node) {
		while (node != null) {
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
				return new TBXMLElement((Element) node);
			}
			node = node.getNextSibling();
		}
		return null;
	}

	public static class TBXMLElement {
		private final Element element;

		TBXMLElement(Element element) {
			this.element = element;
		}
	}
}
