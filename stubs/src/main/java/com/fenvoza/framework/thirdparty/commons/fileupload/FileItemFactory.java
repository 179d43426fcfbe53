// Stand-in for the host: the commons-fileupload item factory.
package com.fenvoza.framework.thirdparty.commons.fileupload;

public interface FileItemFactory extends org.apache.commons.fileupload.FileItemFactory {
}
