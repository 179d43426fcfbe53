/*
 * Parses the HTML content into a DOM, rewrites attributes on table elements, and serializes the
 * tree back with the global charset. The walk recurses into the first child and then into the next
 * sibling, so every node outside a matched table is visited once.
 */
package com.fenvoza.article.item;

import com.fenvoza.article.IAutoFormatRule;
import com.fenvoza.article.service.AutoFormatRuleService;
import com.fenvoza.framework.Config;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ResetTableBorder implements IAutoFormatRule {
	public static final String ID = "ResetTableBorder";

	public String getExtendItemID() {
		return ID;
	}

	public String getExtendItemName() {
		return "@{Article.AutoFormatRule.ResetTableBorder}";
	}

	public String format(String content) {
		Node node = AutoFormatRuleService.parseHtml(content);

		dealTableNode(node);
		content = AutoFormatRuleService.toString(node, Config.getGlobalCharset());
		return content;
	}

	// Sets border, cellpadding and cellspacing of every table to 1
	private static void dealTableNode(Node node) {
		// Children of a matched table are not visited, so a table nested inside another table
		// keeps its values.
		if ((node.getNodeType() == Node.ELEMENT_NODE) && ("table".equalsIgnoreCase(node.getNodeName()))) {
			NamedNodeMap attributes = node.getAttributes();
			// Only attributes already present are rewritten, so a table with no border attribute
			// gets none added. Names match case-insensitively, so BORDER="0" also becomes "1".
			for (int i = attributes.getLength() - 1; i >= 0; i--) {
				Node attr = attributes.item(i);
				if (("border".equalsIgnoreCase(attr.getNodeName())) || ("cellpadding".equalsIgnoreCase(attr.getNodeName()))
						|| ("cellspacing".equalsIgnoreCase(attr.getNodeName()))) {
					attr.setNodeValue("1");
				}
			}
		} else if (node.hasChildNodes()) {
			dealTableNode(node.getFirstChild());
		}
		// Siblings are reached by recursion too, so stack depth grows with the number of siblings
		// as well as with nesting.
		if (node.getNextSibling() != null) {
			dealTableNode(node.getNextSibling());
		}
	}
}
