/*
 * Auto-format rule that parses HTML content into a DOM and strips border, cellpadding and
 * cellspacing from every table element at any depth. It then serializes the result back using the
 * global charset.
 */
package com.fenvoza.article.item;

import com.fenvoza.article.IAutoFormatRule;
import com.fenvoza.article.service.AutoFormatRuleService;
import com.fenvoza.framework.Config;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ClearTableBorder implements IAutoFormatRule {
    public static final String ID = "ClearTableBorder";

    @Override
    public String getExtendItemID() {
        return ID;
    }

    @Override
    public String getExtendItemName() {
        return "@{Article.AutoFormatRule.ClearTableBorder}";
    }

    @Override
    public String format(String content) {
        Node node = AutoFormatRuleService.parseHtml(content);
        dealTableNode(node);
        return AutoFormatRuleService.toString(node, Config.getGlobalCharset());
    }


    private static void dealTableNode(Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE && "table".equalsIgnoreCase(node.getNodeName())) {
            NamedNodeMap attributes = node.getAttributes();
            // Iterates from the last attribute down because removing one shifts the indexes of
            // those after it; a forward loop would skip an attribute.
            for (int i = attributes.getLength() - 1; i >= 0; i--) {
                Node attr = attributes.item(i);
                // Names are compared ignoring case, so BORDER or CellPadding is removed too.
                if ("border".equalsIgnoreCase(attr.getNodeName()) ||
                        "cellpadding".equalsIgnoreCase(attr.getNodeName()) ||
                        "cellspacing".equalsIgnoreCase(attr.getNodeName())) {
                    attributes.removeNamedItem(attr.getNodeName());
                }
            }
        }
        // Children of a table are visited too, so a table nested inside another loses them as well.
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            dealTableNode(child);
        }
    }

}
