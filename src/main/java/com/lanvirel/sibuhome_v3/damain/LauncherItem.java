/*
 * Holds one launchable entry's icon, display name and component name, all set only through the
 * constructor.
 */
package com.lanvirel.sibuhome_v3.damain;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * 一个桌面启动项：图标、名称、组件
 */
public class LauncherItem {
	private Drawable icon;
	private String name;
	private ComponentName component;

	public LauncherItem(Drawable icon, String name, ComponentName component) {
		this.icon = icon;
		this.name = name;
		this.component = component;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
}
