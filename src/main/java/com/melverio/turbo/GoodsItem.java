package com.melverio.turbo;

/**
 * One product of PayManager.goods: 0-2 coins, 3-5 stars, 6 first-charge gift, 7 unlock level,
 * 8 unlock scene, 9 gift pack. type 1 = gift packs, 2 = the rest (kept as text for GoodsBean).
 */
final class GoodsItem
{
	final PayManager payManager;
	final String code;
	final float price;
	final String type;
	final String title;
	final String description;
	final String label;
	final boolean limited;
	
	GoodsItem(PayManager manager, String code, float price, int type, String title, String description, String label, boolean limited)
	{
		payManager = manager;
		this.code = code;
		this.price = price;
		this.type = String.valueOf(type);
		this.title = title;
		this.description = description;
		this.label = label;
		this.limited = limited;
	}
}
