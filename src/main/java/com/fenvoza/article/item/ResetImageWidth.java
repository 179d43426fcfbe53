/*
 * Caps image widths at 600 in HTML content by parsing it into a DOM, walking it, and writing it
 * back in the global charset. On each img element it lowers a numeric width attribute above 600,
 * and rewrites the style attribute so that a numeric width above 600 becomes "600px".
 */
package com.fenvoza.article.item;

import com.fenvoza.article.IAutoFormatRule;
import com.fenvoza.article.service.AutoFormatRuleService;
import com.fenvoza.framework.Config;
import com.fenvoza.framework.utility.NumberUtil;
import com.fenvoza.framework.utility.StringUtil;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <pre>
 * 重设图片文件的宽度：img标签=>修改width属性
 *        img>[@width=xx]=>if(xx>600) set 600
 *        img>[@style=xxx]=>if(width在style里的值>600)set 600
 * </pre>
 */
public class ResetImageWidth implements IAutoFormatRule {
    /**
     * Key under which this format rule is registered as an extension item.
     */
    public static final String ID = "ResetImageWidth";

    @Override
    public String getExtendItemID() {
        return ID;
    }

    @Override
    public String getExtendItemName() {
        return "@{Article.AutoFormatRule.ResetImageWidth}";
    }

    @Override
    public String format(String content) {
        Node node = AutoFormatRuleService.parseHtml(content);
        dealImageNode(node);
        content = AutoFormatRuleService.toString(node, Config.getGlobalCharset());
        return content;
    }

    // 递归所有img节点 重设width属性
    private static void dealImageNode(Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE && "img".equalsIgnoreCase(node.getNodeName())) {
            NamedNodeMap attributes = node.getAttributes();
            // Attributes are walked from last to first, and each one is changed in place.
            for (int i = attributes.getLength() - 1; i >= 0; i--) {
                Node attr = attributes.item(i);
                if ("width".equalsIgnoreCase(attr.getNodeName())) {
                    if (NumberUtil.isInt(attr.getNodeValue())) {
                        // Only plain integers are capped; values such as "80%" or "800px" are left
                        // unchanged.
                        if (Integer.valueOf(attr.getNodeValue()) > 600) {
                            attr.setNodeValue("600");
                        }
                    }
                } else if ("style".equalsIgnoreCase(attr.getNodeName())) {
                    String[] styles = StringUtil.splitEx(attr.getNodeValue(), ";");
                    StringBuilder sb = new StringBuilder();
                    for (String style : styles) {
                        // The limit of 2 keeps colons inside the value, so "background:url(a:b)"
                        // survives intact.
                        String[] kv = style.split(":", 2);
                        if (kv.length >= 2) {
                            sb.append(kv[0]).append(":");
                            String v = null;
                            // The key is written back untrimmed, so " width: 800px" becomes "
                            // width:600px".
                            if (StringUtil.isNotEmpty(style) && "width".equalsIgnoreCase(kv[0].trim())) {
                                v = kv[1].trim();
                                if (v.endsWith("px")) {
                                    v = v.substring(0, v.length() - 2);
                                }
                                if (NumberUtil.isInt(v)) {
                                    if (Integer.valueOf(v) > 600) {
                                        v = "600";
                                    }
                                }
                                // A numeric value gets "px" appended, while a non-numeric value
                                // such as "50%" is kept as is.
                                sb.append(NumberUtil.isInt(v) ? v + "px" : v);
                            } else {
                                sb.append(kv[1]);
                            }
                            sb.append(";");
                        }
                    }
                    // Style entries without a colon are dropped from the rebuilt attribute.
                    attr.setNodeValue(sb.toString());
                }
            }
        } else if (node.hasChildNodes()) {
            // Children are visited only for nodes that are not img elements.
            dealImageNode(node.getFirstChild());
        }
        // Siblings are processed by recursion, one call per sibling.
        if (node.getNextSibling() != null) {
            dealImageNode(node.getNextSibling());
        }
    }

}
