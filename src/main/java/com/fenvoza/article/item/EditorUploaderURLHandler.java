/*
 * Handles editor image uploads posted to a fixed URL. It parses the multipart request and keeps
 * form fields so that a later file part can look them up. Each image file is stored as a resource
 * of the requested catalog. If the catalog sets an image width or height, a scaled thumbnail is
 * also made. For each saved image it writes "imageSrc|resourceID|path" to the response, and these
 * entries are concatenated with no separator between images.
 */
package com.fenvoza.article.item;

import com.fenvoza.article.property.ArticleImageHeight;
import com.fenvoza.article.property.ArticleImageWidth;
import com.fenvoza.contentcore.bl.SiteBL;
import com.fenvoza.contentcore.resource.ResourceBL;
import com.fenvoza.contentcore.resource.ResourceManager;
import com.fenvoza.contentcore.resource.ResourceUtil;
import com.fenvoza.contentcore.util.CatalogUtil;
import com.fenvoza.contentcore.util.ZImageUtil;
import com.fenvoza.framework.Config;
import com.fenvoza.framework.User;
import com.fenvoza.framework.collection.Mapx;
import com.fenvoza.framework.core.IURLHandler;
import com.fenvoza.framework.data.Transaction;
import com.fenvoza.framework.media.ImageUtil;
import com.fenvoza.framework.thirdparty.commons.fileupload.FileItem;
import com.fenvoza.framework.thirdparty.commons.fileupload.FileItemFactory;
import com.fenvoza.framework.thirdparty.commons.fileupload.disk.DiskFileItemFactory;
import com.fenvoza.framework.thirdparty.commons.fileupload.servlet.ServletFileUpload;
import com.fenvoza.framework.utility.LogUtil;
import com.fenvoza.framework.utility.StringUtil;
import com.fenvoza.schema.ZCCatalog;
import com.fenvoza.schema.ZCResources;

import java.awt.Dimension;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 打开word，执行另存为网页文件 将网页文件上传到栏目资源库
 */

public class EditorUploaderURLHandler implements IURLHandler {
    /**
     * Key under which this handler is registered as an extension item.
     */
    public static final String ID = "com.fenvoza.article.service.EditorUploaderURLProcessor";

    public String getExtendItemID() {
        return ID;
    }

    public String getExtendItemName() {
        return "Editor Uploader URL";
    }

    public boolean match(String url) {
        // Matches by prefix, so a query string after the path still matches.
        return url.startsWith("/editor/uploadImageResourceServlet.zhtml");
    }

    public boolean handle(String url, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        if (Config.isDebugMode())
            LogUtil.info("--- BEGIN DOPOST ---");
        response.setContentType("text/html; charset=" + Config.getGlobalCharset()); // 指定编码输出，必须在PrintWriter前定义
        response.setHeader("Cache-Control", "no-cache"); // 让浏览器不缓存输出结果，必须在PrintWriter前定义
        PrintWriter out = response.getWriter();
        String OldFileName = "";
        Mapx<String, String> fields = new Mapx<String, String>();
        // 设置使用内存和硬盘保存上传文件的参数
        FileItemFactory fileFactory = new DiskFileItemFactory();
        // 创建一个新的文件上传对象
        // 必须使用带有FileItemFactory 参数的构造函数
        ServletFileUpload upload = new ServletFileUpload(fileFactory);
        upload.setHeaderEncoding("UTF-8");// 设置上传文件名编码
        // An unauthenticated request is treated as handled and gets an empty body.
        if (!User.isLogin()) {
            LogUtil.warn("Privilege check failed:User isn't logined");
            return true;
        }

        // 1024*1024*2000 is 2,097,152,000 bytes, which still fits in an int.
        upload.setSizeMax(1024 * 1024 * 2000); // 最大上传文件2G
        try {
            List<?> items = upload.parseRequest(request);
            // 创建一个文件上传对象的迭代器
            Iterator<?> iter = items.iterator();
            // 搜索上传文件对象的迭代器
            while (iter.hasNext()) {
                // 取得一个一个上传文件对象
                FileItem item = (FileItem) iter.next();
                if (item.isFormField()) {// 表单数据
                    // Form fields are stored so that a later "blob" file part can take its name
                    // from the "filename" field; this works only if that field comes before the
                    // file.
                    fields.put(item.getFieldName(), item.getString("UTF-8"));
                    continue;
                }
                OldFileName = item.getName();
                long size = item.getSize();
                // 判断对象的有效性
                if (((OldFileName == null) || OldFileName.equals("")) && size == 0)
                    continue;
                if (OldFileName.equals("blob")) {
                    OldFileName = fields.get("filename");
                }
                // The whole name must end in one of these image extensions, in any case; other
                // files are skipped without output.
                if (!OldFileName.toLowerCase().matches(".*\\.(jpg|jpeg|png|bmp|gif)")) {
                    continue;
                }
                LogUtil.info("-----UploadFileName:-----" + OldFileName);
                String catalogID = request.getParameter("CatalogID");
                if (StringUtil.isNull(catalogID)) {
                    // With no CatalogID, catalog "0" is looked up, and its settings decide the
                    // target and sizes.
                    catalogID = "0";
                }
                ZCCatalog catalog = CatalogUtil.getDAO(catalogID);
                int width = ArticleImageWidth.getValue(catalog.getConfigProps());
                int height = ArticleImageHeight.getValue(catalog.getConfigProps());
                // Each file gets its own transaction, committed before the file is written, so
                // earlier images stay saved if a later one fails.
                Transaction trans = new Transaction();
                ResourceManager rm = new ResourceManager(User.getUserName(), trans);
                ZCResources resource = rm.add(OldFileName, item.getSize(), catalog.getID(), catalog.getSiteID());
                if (resource != null && trans.commit()) {
                    ResourceBL.addResourceFile(item, resource);
                } else {
                    LogUtil.error("保存word图片失败到栏目资源库失败:CatalogID=" + catalogID);
                    continue;
                }
                String imageSrc = "";
                String path = "";
                // With neither size set, no thumbnail is made and imageSrc equals path.
                if (width <= 0 && height <= 0) {
                    path = imageSrc = SiteBL.getPreviewPrefix(resource.getSiteID()) + resource.getPath();
                } else {
                    Dimension dim = ImageUtil.getDimension(ResourceUtil.getResourceAbsolutePath(resource));
                    double sWidth = dim.getWidth();
                    double sHeight = dim.getHeight();
                    double newWidth = 0;
                    double newHeight = 0;
                    // A zero becomes 1 so that the "> 1" tests below treat it as unset.
                    if (width == 0) {
                        width = 1;
                    }
                    if (height == 0) {
                        height = 1;
                    }
                    // For width 600, height 0 and a 1200x800 image: height becomes 1, so the size
                    // is 600x400. A 400x200 image with the same settings keeps its own size.
                    if (sWidth > width && width > 1) {
                        newWidth = width;
                        newHeight = sHeight * width / sWidth;
                    } else if (height > 1) {
                        newHeight = height;
                        newWidth = sWidth * height / sHeight;
                    } else {
                        newWidth = sWidth;
                        newHeight = sHeight;
                    }
                    // The thumbnail is saved at the computed size, and imageSrc then points at
                    // that thumbnail rather than the original.
                    ZImageUtil.saveThumbnail(ResourceUtil.getResourceAbsolutePath(resource), (int) newWidth, (int) newHeight, false);
                    imageSrc = ResourceUtil.getResourceLogoFile(resource, (int) newWidth, (int) newHeight);
                    imageSrc = SiteBL.getPreviewPrefix(resource.getSiteID()) + imageSrc;
                    path = SiteBL.getPreviewPrefix(resource.getSiteID()) + resource.getPath();
                }
                /**
                 * 返回资源ID给UE显示图片
                 */
                out.print(imageSrc + "|" + resource.getID() + "|" + path);
                LogUtil.info("保存word图片到栏目资源库成功：" + resource.getPath());
            }
        } catch (Exception ex) {
            // Any failure sets status 500, but entries already printed for earlier images remain
            // in the body.
            ex.printStackTrace();
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        out.close();
        if (Config.isDebugMode())
            LogUtil.info("--- END DOPOST ---");
        return true;
    }

    public void init() {
    }

    public void destroy() {
    }

    /**
     * Position of this handler among the registered URL handlers.
     */
    public int getOrder() {
        return 9997;
    }

}
