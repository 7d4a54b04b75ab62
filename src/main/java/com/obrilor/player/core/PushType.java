/*
 * Pairs each push type string with an index string. find returns the constant whose type equals
 * the argument, case-sensitively, and OTHER for null, empty or unknown input. Lookup uses only
 * type, so AGGREGATE and PAY_WEB sharing index "9" does not affect it.
 */
package com.obrilor.player.core;

public enum PushType {

    MEDIA("mplay", "1"),
    VPLAY("vplay", "2"),
    WEB("web", "3"),
    LPLAY("lplay", "4"),
    MTOPIC("mtopic", "6"),
    VTOPIC("vtopic", "7"),
    SITE("site", "8"),
    AGGREGATE("aggregate", "9"),
    PAY_WEB("pay_web", "9"),
    OTHER("other", "5");
	
	private String type; // 类型
	private String index; // 索引
	
	private PushType(String type, String index) {
		this.setType(type);
		this.setIndex(index);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}
	
	public static PushType find(String type) {
		if(type == null || "".equals(type)) {
			return OTHER;
		}
		for(PushType pushType : values()) {
			if(type.equals(pushType.getType())) {
				return pushType;
			}
		}
		return OTHER;
	}
}
