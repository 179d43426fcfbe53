/*
 * Public endpoint "article/downloadpdf" that needs no login. For a given article ID it looks for a
 * resource whose usage log mentions that article and whose suffix contains "pdf", then redirects
 * to the front-end resource download URL. Otherwise it writes a localized message saying the
 * resource is missing or the ID is invalid.
 */
package com.fenvoza.article.ui;

import com.fenvoza.contentcore.property.impl.FrontAppContextAddr;
import com.fenvoza.framework.UIFacade;
import com.fenvoza.framework.annotation.Alias;
import com.fenvoza.framework.annotation.Priv;
import com.fenvoza.framework.core.handler.ZAction;
import com.fenvoza.framework.data.Q;
import com.fenvoza.framework.i18n.Lang;
import com.fenvoza.framework.orm.DAOSet;
import com.fenvoza.schema.ZCContent;
import com.fenvoza.schema.ZCResources;

/**
 * 前台下载附件PDF页面
 * 
 */
public class ArticleDownLoadPDFUI extends UIFacade {

	@Alias("article/downloadpdf")
	@Priv(login = false)
	public void dealPdfArticleDown(ZAction za) {
		long articleid = $L("ID");
		ZCContent content = new ZCContent();
		content.setID(articleid);
		boolean bpdf = false;
		// If no content row has this ID, nothing is written to the response.
		if (content.fill()) {
			String ctype = content.getContentTypeID();
			if ("Article".equals(ctype)) {
				// Resources are matched through their UsageLog text. For article 42 the pattern is
				// "%;Article:42;%".
				DAOSet<ZCResources> resDaoSet = new ZCResources().query(new Q(" where UsageLog like ? ", new Object[] { "%;Article:" + articleid + ";%" }));
				if (resDaoSet != null && resDaoSet.size() > 0) {
					for (ZCResources res : resDaoSet) {
						// The suffix check ignores case and uses the first matching resource in
						// query order.
						if (res.getSuffix().toLowerCase().indexOf("pdf") != -1) {
							za.redirect(FrontAppContextAddr.getValue(content.getSiteID(), false) + "contentcore/resource/download?ID=" + res.getID());
							bpdf = true;
							break;
						}
					}
					if (!bpdf) {
						za.writeHTML(Lang.get("Contentcore.ResourceNotExist"));
					}

				} else {
					za.writeHTML(Lang.get("Contentcore.ResourceNotExist"));
				}

			} else {
				za.writeHTML(Lang.get("Common.InvalidID"));
			}
		}
	}

}
