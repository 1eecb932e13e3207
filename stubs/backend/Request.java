package backend;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * A request the app posted: &lt;request func="..." token="..."&gt; with one child element per field;
 * a list field holds one "item" element per value.
 */
class Request {
	final String func;
	final String token;
	private final Element root;

	Request(String xml) throws Exception {
		root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		func = root.getAttribute("func");
		token = root.getAttribute("token");
	}

	/** The text of the field, or "" when it is missing. */
	String text(String name) {
		Element field = child(root, name);
		return field == null ? "" : field.getTextContent().trim();
	}

	boolean has(String name) {
		return child(root, name) != null;
	}

	/** The "item" elements of a list field. */
	List<Element> items(String name) {
		return items(child(root, name));
	}

	static List<Element> items(Element list) {
		List<Element> items = new ArrayList<>();
		for (Node n = list == null ? null : list.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals("item")) {
				items.add((Element) n);
			}
		}
		return items;
	}

	static Element child(Element parent, String name) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) {
				return (Element) n;
			}
		}
		return null;
	}

	static String text(Element parent, String name) {
		Element field = child(parent, name);
		return field == null ? "" : field.getTextContent().trim();
	}
}
