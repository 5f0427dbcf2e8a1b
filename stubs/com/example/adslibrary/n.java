// Stand-in for the ad library's promoted-app record (not to be had): icon URI, package, name, icon id.
package com.example.adslibrary;

public class n {
	String iconUri;
	String packageName;
	String name;
	int iconRes;

	public void d(String iconUri) {
		this.iconUri = iconUri;
	}

	public void f(String packageName) {
		this.packageName = packageName;
	}

	public void e(String name) {
		this.name = name;
	}

	public void a(int iconRes) {
		this.iconRes = iconRes;
	}
}
