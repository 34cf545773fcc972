/*
 * Keeps a display price, a price and a count per goods id in three separate maps. Each Put
 * replaces any earlier value for that id, and only the display price can be read back here.
 */
package com.talvilin.access;

import java.util.HashMap;

/**
 * The goods table set by Unity (command 22), by goods id.
 */
public class TalvilinSDKPurchasedItems {

	private static TalvilinSDKPurchasedItems instance = null;
	private final HashMap<String, String> showPrices = new HashMap<String, String>();
	private final HashMap<String, Float> prices = new HashMap<String, Float>();
	private final HashMap<String, Integer> nums = new HashMap<String, Integer>();

	public static TalvilinSDKPurchasedItems GetInstance() {
		if (instance == null)
			instance = new TalvilinSDKPurchasedItems();
		return instance;
	}

	public void PutAppGoodShowPrice(String goodID, String showPrice) {
		showPrices.put(goodID, showPrice);
	}

	public void PutAppGoodPrice(String goodID, float price) {
		prices.put(goodID, price);
	}

	public void PutAppGoodNum(String goodID, int num) {
		nums.put(goodID, num);
	}

	// 未知的商品ID与保存的一样返回"null"
	public String GetAppGoodShowPrice(String goodID) {
		String showPrice = showPrices.get(goodID);
		return showPrice == null ? "null" : showPrice;
	}
}
