/*
 * ArrayList of strings filled, in order, from the given array, nulls included.
 */
package com.solrelia.module.lib.util;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unchecked")
final class StringList extends ArrayList<String> implements Serializable{

	public StringList(String[] strings) {
		for(String str : strings){
			add(str);
		}
	}
	
	
}
