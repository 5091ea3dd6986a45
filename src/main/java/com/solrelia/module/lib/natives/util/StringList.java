/*
 * An ArrayList of strings filled from an array, keeping the array's order.
 */
package com.solrelia.module.lib.natives.util;

import java.io.Serializable;
import java.util.ArrayList;

final class StringList extends ArrayList<String> implements Serializable{
	public StringList(String[] strArr) {
		for (String str : strArr) {
			add(str);
		} 
	}
}
