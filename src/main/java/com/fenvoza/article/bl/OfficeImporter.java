/*
 * Converts an office document to HTML through OpenOfficeUtil, writes its embedded base64 images as
 * files beside the source, tidies the markup, then stores the result as an article whose images
 * are registered as site resources. extractHtml must run before importArticle: it creates the
 * parser and rewrites each embedded img src to a bare file name, which importArticle matches
 * against the files it finds with the same name prefix. The helper methods walk the element tree
 * recursively, and several of them splice an element's children into its parent's child list and
 * reparent them. getContent returns null until importArticle has inserted the article.
 */
package com.fenvoza.article.bl;

import com.fenvoza.article.ArticleContent;
import com.fenvoza.article.property.ArticleDefaultLogo;
import com.fenvoza.article.property.ArticleImageHeight;
import com.fenvoza.article.property.ArticleImageWhetherOriginal;
import com.fenvoza.article.property.ArticleImageWidth;
import com.fenvoza.contentcore.bl.SiteBL;
import com.fenvoza.contentcore.property.PropertyUtil;
import com.fenvoza.contentcore.resource.ResourceBL;
import com.fenvoza.contentcore.resource.ResourceManager;
import com.fenvoza.contentcore.resource.ResourceRelaBL;
import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.contentcore.util.ContentMaxNo;
import com.fenvoza.contentcore.util.SiteUtil;
import com.fenvoza.contentcore.util.ZImageUtil;
import com.fenvoza.framework.Current;
import com.fenvoza.framework.User;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.core.FrameworkException;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.ui.html.HtmlElement;
import com.fenvoza.framework.ui.html.HtmlNode;
import com.fenvoza.framework.ui.html.HtmlParser;
import com.fenvoza.framework.ui.html.HtmlText;
import com.fenvoza.framework.utility.FileUtil;
import com.fenvoza.framework.utility.ObjectUtil;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.platform.code.YesOrNo;
import com.fenvoza.schema.ZCCatalog;
import com.fenvoza.schema.ZCResources;
import com.fenvoza.schema.ZCSite;
import com.fenvoza.tools.util.OpenOfficeUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 办公文档导入器
 *
 */
public class OfficeImporter {
	/**
	 * Set by extractHtml; getHtml and importArticle read it, so they need extractHtml to have run.
	 */
	private HtmlParser parser;
	/**
	 * The source document; its directory receives the extracted images, and its base name prefixes
	 * their names.
	 */
	private File file;
	/**
	 * Assigned only by importArticle, just before the insert.
	 */
	private ArticleContent article;

	public OfficeImporter(File f) {
		this.file = f;
	}

	public String getHtml() {
		return parser.getDocument().getOuterHTML();
	}

	public ArticleContent getContent() {
		return article;
	}

	/**
	 * 提取出HTML内容和内嵌图片信息
	 *
	 * @throws Exception
	 */
	public void extractHtml() throws Exception {
		String content = OpenOfficeUtil.getHtmlFrom(file);
		parser = new HtmlParser(content);
		parser.parse();
		List<HtmlElement> eles = parser.getDocument().getTopElementsByTagName(
				"img");
		// Numbers embedded images in document order so that each gets a distinct file name.
		long i = 0;
		String prefix = file.getName();
		// The extension is stripped only when a dot appears after the first character, so
		// "report.v2.docx" gives "report.v2" while ".docx" stays whole; importArticle applies the
		// same rule.
		if (prefix.indexOf('.') > 0) {
			prefix = prefix.substring(0, prefix.lastIndexOf('.'));
		}
		for (HtmlElement ele : eles) {
			String data = ele.attributeValue("src");
			if (data.startsWith("data:image/")) {
				// For "data:image/png;base64,..." the suffix is "png" (after the first slash, up
				// to the semicolon) and the encoding is "base64" (from the semicolon to the
				// comma).
				String suffix = data.substring(data.indexOf('/') + 1,
						data.indexOf(';'));
				String encode = data.substring(data.indexOf(';') + 1,
						data.indexOf(','));
				if (!encode.equalsIgnoreCase("base64")) {
					throw new FrameworkException("Not support img data encodeing:" + encode);
				}
				byte[] bs = StringUtil.base64Decode(data.substring(data.indexOf(',') + 1));
				// For prefix "report" the first image becomes "report_0", then gets "_" plus the
				// first six hex characters of the MD5 of "report_0", then ".png".
				String fileName = prefix + "_" + (i++);
				fileName += "_" + StringUtil.md5Hex(fileName).substring(0, 6);
				fileName += "." + suffix;
				File dir = file.getAbsoluteFile().getParentFile().getCanonicalFile();
				File target = new File(file.getParent() + "/" + fileName).getCanonicalFile();
				// The canonical target must sit directly in the source file's directory; a suffix
				// containing a slash or backslash, or one that resolves elsewhere, raises an
				// exception before any bytes are written.
				if (suffix.indexOf('/') >= 0 || suffix.indexOf('\\') >= 0 || !dir.equals(target.getParentFile())) {
					throw new FrameworkException("Not support img data type:" + suffix);
				}
				FileUtil.writeByte(file.getParent() + "/" + fileName, bs);
				// The bare file name is what importArticle later uses as the map key to find the
				// resource.
				ele.setAttribute("src", fileName);
			}
		}

		// The first text child of each paragraph has plain spaces turned into &nbsp; so that
		// leading and repeated spaces are not collapsed by HTML rendering.
		eles = parser.getDocument().getTopElementsByTagName("p");
		for (HtmlElement ele : eles) {
			if (ele.getChildren().size() > 0) {
				HtmlNode node = ele.getChildren().get(0);
				// 文本节点
				if (node.getType() == 2) {
					HtmlText text = (HtmlText) node;
					text.setText(text.getText().replace(" ", "&nbsp;"));
				}
			}
		}
		eles = parser.getDocument().elements();
		for (HtmlElement ele : eles) {
			fixSpaceInSpanAndFont(ele);
		}
		// When an image's parent holds only whitespace text, alignment moves from the image to the
		// parent unless the parent has its own; e.g. <p><img align="left"></p> becomes <p
		// align="left"><img></p>.
		eles = parser.getDocument().getTopElementsByTagName("img");
		for (HtmlElement img : eles) {
			HtmlElement ele = img.getParent();
			if (ele.getText().trim().equals("")) {
				String align = img.getAttribute("align");
				String pAlign = ele.getAttribute("align");
				if (ObjectUtil.notEmpty(align)) {
					img.removeAttribute("align");
					if (ObjectUtil.empty(pAlign)) {
						ele.setAttribute("align", align);
					}
				}
				// This runs even when the image had no align, so any justified parent of a lone
				// image is centered.
				if ("justify".equalsIgnoreCase(ele.attributeValue("align"))) {
					ele.setAttribute("align", "center");
				}
			}
		}
		for (HtmlElement ele : parser.getDocument().elements()) {
			clearSpanLang(ele);
		}
		eles = parser.getDocument().getTopElementsByTagName("font");
		for (HtmlElement font : eles) {
			mergeFontTag(font);
		}

	}

	/**
	 * 生成文章
	 *
	 * @param catalogID
	 * @param title
	 */
	public void importArticle(long catalogID, String title) {
		// Picks up the images extractHtml wrote, since they all start with the base name plus "_"
		// (the base name as extractHtml takes it); extractHtml must run first, as it also sets parser.
		String name = file.getName();
		final String prefix = (name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name) + "_";
		// Every file in the directory whose name starts with the prefix is imported as a resource,
		// not only the images written by extractHtml.
		File[] files = file.getParentFile().listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.startsWith(prefix))
					return true;
				return false;
			}
		});
		// The ID is taken before the insert so the resource relationships below can point at the
		// article; the same ID is passed as "ID" when the article is created.
		long contentID = ContentMaxNo.getMaxID();
		Mapx<String, ZCResources> map = new Mapx<String, ZCResources>();
		String logoFile = null;
		// The resource records, their relationships and the article insert all use this one
		// transaction.
		Transaction trans = Current.getTransaction();
		ResourceManager rm = new ResourceManager(User.getUserName(), trans);
		for (File file : files) {
			ZCResources r = rm.add(file.getName(), file.length(), catalogID,
					SiteBL.getCurrentSite());
			ResourceRelaBL.addRelationship(contentID, "Article", r, trans);
			map.put(file.getName(), r);
			ResourceBL.copyResourceFile(file, r);
		}
		ZCCatalog catalog = CatalogUtil.getDAO(catalogID);
		// With no catalog both limits stay 0, so any image with a positive width or height loses
		// those attributes below.
		int imageWidth = 0, imageHeight = 0;
		if (catalog != null) {
			imageWidth = ArticleImageWidth.getValue(catalog.getConfigProps());
			imageHeight = ArticleImageHeight.getValue(catalog.getConfigProps());
		}
		List<HtmlElement> eles = parser.getDocument().getTopElementsByTagName(
				"img");
		for (HtmlElement ele : eles) {
			String src = ele.attributeValue("src");
			int oldWidth = ele.getAttributes().getInt("width");
			int oldHeight = ele.getAttributes().getInt("height");
			// The src values were set to bare file names in extractHtml, which is how they match
			// the file names used as keys here. An image that was not embedded is left as it is.
			ZCResources r = map.get(src);
			if (r == null) {
				continue;
			}
			// The src becomes the site preview prefix plus a thumbnail path sized to the catalog
			// limits.
			String path = ZImageUtil.getThumbnailPath(r.getPath(), imageWidth,
					imageHeight);
			String previewPath = SiteBL.getPreviewPrefix(r.getSiteID()) + path;
			ele.setAttribute("src", previewPath);
			// Either dimension over its limit drops both, e.g. limits 600x400 and an 800x300 image
			// lose width and height together.
			if (oldWidth > imageWidth || oldHeight > imageHeight) {
				ele.removeAttribute("width");
				ele.removeAttribute("height");
			}
			ele.setAttribute("imagerela", r.getID() + "");
			// With the catalog's default-logo setting on, the first matched image becomes the
			// article logo.
			if (ArticleDefaultLogo.getValue(catalogID) && logoFile == null) {
				logoFile = r.getPath();
			}
			ZCSite site = SiteUtil.getDAO(r.getSiteID());
			String articleImageWhetherOriginal = PropertyUtil.getValue(site.getConfigProps(), ArticleImageWhetherOriginal.ID);
			if(YesOrNo.isYes(articleImageWhetherOriginal)){
				HtmlElement a = new HtmlElement("a");
				a.setAttribute("target", "_blank");
				a.setAttribute("href", SiteBL.getPreviewPrefix(r.getSiteID()) + r.getPath());
				// The anchor replaces the image at the same index in the parent's list, then the
				// image is nested inside it, so the image keeps its position in the document.
				int i = 0;
				for(HtmlNode node:ele.getParent().getChildren()){
					if (node == ele){
						ele.getParent().getChildren().set(i, a);
						a.setParent(ele.getParent());
						a.addChild(ele);
						break;
					}
					i++;
				}
			}
		}
		// Class attributes, col tags and font styling are stripped from the body before table
		// styles are rewritten.
		clearClass(parser.getDocument().element("html.body"));
		clearColTag(parser.getDocument().element("html.body"));
		removeFontStyle(parser.getDocument().element("html.body"));
		eles = parser.getDocument().getTopElementsByTagName("table");
		for (HtmlElement ele : eles) {
			clearTableStyle(ele);
		}
		HtmlElement ele = new HtmlElement("style");
		ele.setInnerHTML("td{word-break: break-all; word-wrap: break-word;}");
		parser.getDocument().element("html.body").addChild(ele);// 超长字符串自动换行
		String content = parser.getDocument().element("html.body")
				.getInnerHTML();
		// The curly-quote entities are turned into literal characters in the stored body text.
		content = StringUtil.replaceEx(content, "&ldquo;", "“");
		content = StringUtil.replaceEx(content, "&rdquo;", "”");
		Mapx<String, Object> params = new Mapx<String, Object>();
		params.put("CatalogID", catalogID);
		params.put("BodyText", content);
		params.put("Title", title);
		params.put("ID", contentID);
		this.article = new ArticleContent();
		this.article.setFields(params);
		this.article.getContentDAO().setLogoFile(logoFile);
		this.article.setTransaction(trans);
		this.article.insert();
	}

	/**
	 * 将span、font标签首个文本节点中的空白替换为&amp;nbsp;
	 *
	 * @param ele
	 */
	void fixSpaceInSpanAndFont(HtmlElement ele) {
		// Handles this element's first text child before descending, so nested span and font
		// elements are each handled on their own.
		if (ele.getTagName().equalsIgnoreCase("span")
				|| ele.getTagName().equalsIgnoreCase("font")) {
			if (ele.getChildren().size() > 0) {
				HtmlNode node = ele.getChildren().get(0);
				// 文本节点
				if (node.getType() == 2) {
					HtmlText text = (HtmlText) node;
					// Unlike the p pass, every whitespace character becomes &nbsp;, including tabs
					// and line breaks.
					text.setText(text.getText().replaceAll("\\s", "&nbsp;"));
				}
			}
		}
		for (HtmlNode node : ele.getChildren()) {
			// 元素节点
			if (node.getType() == 3) {
				fixSpaceInSpanAndFont((HtmlElement) node);
			}
		}
	}

	/**
	 * 清除带LANG属性的SPAN标签，保留其子节点
	 *
	 * @param ele
	 */
	void clearSpanLang(HtmlElement ele) {
		// Children are processed first, so nested lang spans are unwrapped before the span that
		// holds them.
		for (HtmlElement c : ele.elements()) {
			clearSpanLang(c);
		}
		if (ele.getTagName().equalsIgnoreCase("span")
				&& ele.attributeValue("lang") != null) {
			// The span is replaced by its own children at the same index in the parent's list, and
			// each is reparented, so document order is kept.
			List<HtmlNode> children = ele.getParent().getChildren();
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i) == ele) {
					children.remove(i);
					children.addAll(i, ele.getChildren());
					for (int j = 0; j < ele.getChildren().size(); j++) {
						ele.getChildren().get(j).setParent(ele.getParent());
					}
					return;
				}
			}
		}
	}

	/**
	 * 清除CLASS属性
	 *
	 * @param ele
	 */
	void clearClass(HtmlElement ele) {
		for (HtmlElement c : ele.elements()) {
			clearClass(c);
		}
		ele.removeAttribute("class");
	}

	/**
	 * 将只含一个子节点的font标签与其内层font标签合并
	 *
	 * @param ele
	 */
	void mergeFontTag(HtmlElement ele) {
		// Children first, so chains of nested fonts collapse from the inside out.
		for (HtmlElement c : ele.elements()) {
			mergeFontTag(c);
		}
		HtmlElement parent = ele.getParent();
		if (!parent.getTagName().equalsIgnoreCase("font")) {
			return;
		}
		List<HtmlNode> list = parent.getChildren();
		// Merging happens only when this element is the parent font's sole child node, text nodes
		// included.
		if (list.size() > 1) {
			return;
		}
		List<HtmlNode> children = ele.getChildren();
		parent.getChildren().clear();
		parent.getChildren().addAll(children);
		// The inner font's attributes overwrite same-named ones on the outer, e.g. <font
		// color=red><font size=2>x</font></font> becomes <font color=red size=2>x</font>.
		parent.getAttributes().putAll(ele.attributes());
		for (int j = 0; j < children.size(); j++) {
			children.get(j).setParent(parent);
		}
	}

	/**
	 * 清除tr、td里面的style样式，并为table加上边框和border-collapse样式
	 *
	 * @param ele
	 */
	static void clearTableStyle(HtmlElement ele) {
		for (HtmlElement child : ele.elements()) {
			clearTableStyle(child);
		}
		// tr and td lose their style entirely; a table keeps its style, gains border="1" and has
		// border-collapse appended, e.g. "width:100%" becomes
		// "width:100%;border-collapse:collapse"; other tags are left as they are.
		if (ObjectUtil.in(ele.getTagName().toLowerCase(), "tr", "td")) {
			ele.removeAttribute("style");
		} else {
			String style = ele.attributeValue("style");
			if(ele.getTagName().equalsIgnoreCase("table")){
				ele.setAttribute("border", "1");
				if(ObjectUtil.empty(style)){
					style = "border-collapse:collapse";
					ele.setAttribute("style", style);
				}else{
					style += ";border-collapse:collapse";
					ele.setAttribute("style", style);
				}
			}
		}
	}

	/**
	 * 去除样式里面的字体样式，保留其他样式
	 *
	 * @param ele
	 */
	static void removeFontStyle(HtmlElement ele) {
		for (HtmlElement child : ele.elements()) {
			removeFontStyle(child);
		}
		// The face attribute is removed from every element, tables included.
		if(ele.getAttribute("face")!=null){
			ele.removeAttribute("face");
		}
		// A table's style is left untouched here.
		if(ele.getTagName().equalsIgnoreCase("table")){
			return;
		}
		String style = ele.attributeValue("style");
		if (ObjectUtil.empty(style)) {
			return;
		}
		String[] arr = StringUtil.splitEx(style, ";");
		List<String> list = new ArrayList<String>();
		for (String str : arr) {
			str = str.trim();
			// Any declaration beginning with these prefixes is dropped, e.g. "font-size:12pt;
			// color:red; line-height:150%" becomes "color:red"; if nothing remains the style
			// attribute is removed.
			if (str.startsWith("font") || str.startsWith("line-")
					|| str.startsWith("widows") || str.startsWith("orphans")) {
				// 忽略掉SOURCE里面的字体、行距等内容
				continue;
			}
			list.add(str);
		}
		if (list.size() == 0) {
			ele.removeAttribute("style");
		} else {
			style = StringUtil.join(list, ";");
			ele.setAttribute("style", style);
		}
	}

	/**
	 * 清除col、colgroup标签，保留其子节点
	 * 
	 * @param ele
	 */
	static void clearColTag(HtmlElement ele) {
		for (HtmlElement c : ele.elements()) {
			clearColTag(c);
		}
		// Children first, so a col inside a colgroup is removed before the colgroup is replaced by
		// its remaining children at the same index.
		if (ele.getTagName().equalsIgnoreCase("col")
				|| ele.getTagName().equalsIgnoreCase("colgroup")) {
			HtmlElement parent = ele.getParent();
			int index = 0;
			for (HtmlNode node : parent.getChildren()) {
				if (node == ele) {
					break;
				}
				index++;
			}
			parent.getChildren().remove(index);
			parent.getChildren().addAll(index, ele.getChildren());
			// Every child of the parent is reparented, which covers the nodes just spliced in.
			for (HtmlNode node : parent.getChildren()) {
				node.setParent(parent);
			}
		}
	}
}
