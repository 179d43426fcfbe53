// Stand-in for the host: an HTML parser over nekohtml (tag and attribute names in lower case; comments and the doctype are dropped).
package com.fenvoza.framework.ui.html;

import java.io.IOException;
import java.io.StringReader;

import org.apache.html.dom.HTMLDocumentImpl;
import org.cyberneko.html.parsers.DOMFragmentParser;
import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HtmlParser {
	private static final String NS = "http://xml.org/sax/features/namespaces";
	private static final String ELEMS = "http://cyberneko.org/html/properties/names/elems";
	private final String html;
	private HtmlDocument document;

	public HtmlParser(String html) {
		this.html = html;
	}

	public void parse() throws SAXException, IOException {
		DOMParser p = new DOMParser();
		p.setFeature(NS, false);
		p.setFeature("http://cyberneko.org/html/features/scanner/ignore-specified-charset", true);
		p.setProperty(ELEMS, "lower");
		p.parse(new InputSource(new StringReader(html)));
		document = new HtmlDocument();
		copy(p.getDocument(), document);
	}

	public HtmlDocument getDocument() {
		return document;
	}

	static void parseFragment(String html, HtmlElement target) {
		try {
			DOMFragmentParser p = new DOMFragmentParser();
			p.setFeature(NS, false);
			p.setProperty(ELEMS, "lower");
			DocumentFragment frag = new HTMLDocumentImpl().createDocumentFragment();
			p.parse(new InputSource(new StringReader(html)), frag);
			copy(frag, target);
		} catch (SAXException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void copy(Node from, HtmlElement to) {
		boolean raw = to.getTagName().equals("script") || to.getTagName().equals("style");
		for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				HtmlElement e = new HtmlElement(n.getNodeName().toLowerCase());
				NamedNodeMap attrs = n.getAttributes();
				for (int i = 0; i < attrs.getLength(); i++) {
					e.setAttribute(attrs.item(i).getNodeName().toLowerCase(), attrs.item(i).getNodeValue());
				}
				to.addChild(e);
				copy(n, e);
			} else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				String s = n.getNodeValue();
				to.addChild(new HtmlText(raw ? s : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\u00a0", "&nbsp;")));
			}
		}
	}
}
