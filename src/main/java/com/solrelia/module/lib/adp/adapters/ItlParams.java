package com.solrelia.module.lib.adp.adapters;

/*
 * 存放两项字符串数据
 */
final class ItlParams {
	/**
	 * 第一项.
	 */
	private String firstValue;

	/**
	 * 第二项.
	 */
	private String secondValue;

	/**
	 * Instantiates new params.
	 * 
	 * @param adapter
	 *            the adapter
	 */
	ItlParams(LibItlAdapter adapter) {
	}

	/**
	 * Gets the first value.
	 * 
	 * @return the first value
	 */
	public final String getFirstValue() {
		// Returns null until setFirstValue is called, because the constructor sets neither value.
		return firstValue;
	}

	/**
	 * Sets the first value.
	 * 
	 * @param firstValue
	 *            the new first value
	 */
	public final void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	/**
	 * Gets the second value.
	 * 
	 * @return the second value
	 */
	public final String getSecondValue() {
		// Returns null until setSecondValue is called.
		return secondValue;
	}

	/**
	 * Sets the second value.
	 * 
	 * @param secondValue
	 *            the new second value
	 */
	public final void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}
}
