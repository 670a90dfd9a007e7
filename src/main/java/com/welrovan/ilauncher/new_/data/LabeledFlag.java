/*
 * Pairs a name with a boolean flag, both fixed at construction.
 */
package com.welrovan.ilauncher.new_.data;

public final class LabeledFlag {
	private final String name;
	private final boolean flag;
	
	LabeledFlag(String name, boolean flag) {
		this.name = name;
		this.flag = flag;
	}
	
	public String getName() {
		return name;
	}
}
