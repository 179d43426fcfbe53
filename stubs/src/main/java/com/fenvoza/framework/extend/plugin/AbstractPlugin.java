// Stand-in for the host: base of a plug-in class named in a plug-in descriptor; the host calls start and stop.
package com.fenvoza.framework.extend.plugin;

public abstract class AbstractPlugin {
	public abstract void start() throws PluginException;

	public abstract void stop() throws PluginException;
}
