// Stand-in for the host: commons-fileupload's disk factory, whose items implement the host's FileItem.
package com.fenvoza.framework.thirdparty.commons.fileupload.disk;

import java.io.File;

import org.apache.commons.fileupload.disk.DiskFileItem;

import com.fenvoza.framework.thirdparty.commons.fileupload.FileItem;
import com.fenvoza.framework.thirdparty.commons.fileupload.FileItemFactory;

public class DiskFileItemFactory extends org.apache.commons.fileupload.disk.DiskFileItemFactory implements FileItemFactory {
	@Override
	public org.apache.commons.fileupload.FileItem createItem(String fieldName, String contentType, boolean isFormField, String fileName) {
		return new Item(fieldName, contentType, isFormField, fileName, getSizeThreshold(), getRepository());
	}

	private static class Item extends DiskFileItem implements FileItem {
		private static final long serialVersionUID = 1L;

		Item(String fieldName, String contentType, boolean isFormField, String fileName, int threshold, File repository) {
			super(fieldName, contentType, isFormField, fileName, threshold, repository);
		}
	}
}
