/*
 * Holds one directory's path and name plus its child files and subdirectories, forming a tree as
 * callers add AdapterFile and AdapterDir children.
 */
package com.elneza.cutlerhammer.VistaMessageService.Adapter.Util;

import java.util.ArrayList;
import java.util.List;

public class AdapterDir {

	private String path;
	private String name;
	private ArrayList files;
	private ArrayList dirs;

	public AdapterDir(String aPath, String aName) {
		this.files = new ArrayList();
		this.dirs = new ArrayList();
		this.path = aPath;
		this.name = aName;
	}

	public String getName() {
		return this.name;
	}

	public String getPath() {
		return this.path;
	}

	public void addFile(AdapterFile aFile) {
		this.files.add(aFile);
	}

	public void addDir(AdapterDir aDir) {
		this.dirs.add(aDir);
	}

	/**
	 * Returns the internal list itself, so changes made by callers alter this directory's
	 * contents.
	 */
	public List getFiles() {
		return this.files;
	}

	public List getDirs() {
		return this.dirs;
	}
}
