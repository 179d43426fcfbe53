// Stand-in for the host: failure of a plug-in's start or stop.
package com.fenvoza.framework.extend.plugin;

public class PluginException extends Exception {
}
