// Stand-in for the host: the content status codes and their name keys.
package com.fenvoza.contentcore.code;

public class ContentStatus {
	public static String getStatusName(int status) {
		switch (status) {
		case 0:
			return "@{ContentStatus.Draft}";
		case 10:
			return "@{ContentStatus.Workflow}";
		case 20:
			return "@{ContentStatus.ToPublish}";
		case 30:
			return "@{ContentStatus.Published}";
		case 60:
			return "@{ContentStatus.Rejected}";
		default:
			return String.valueOf(status);
		}
	}
}
