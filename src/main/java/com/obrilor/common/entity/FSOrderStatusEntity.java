/*
 * Represents an order-status response and turns its raw status string into a Status constant.
 * getStatus reads data.status and passes it to Status.find, and it falls back to UNKNOWN when data
 * is null.
 */
package com.obrilor.common.entity;

/**
 * 查询订单状态
 */
public class FSOrderStatusEntity extends FSBaseEntity {

	private static final long serialVersionUID = 4673777652078420301L;

	private String retsign; // 签名（可选）
	private String rettime; // 时间（可选）
	private Data data;


	public String getRetsign() {
		return retsign;
	}

	public void setRetsign(String retsign) {
		this.retsign = retsign;
	}

	public String getRettime() {
		return rettime;
	}

	public void setRettime(String rettime) {
		this.rettime = rettime;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Null data yields UNKNOWN without calling find. Otherwise find decides, so a null status
	 * inside data also ends as UNKNOWN.
	 */
	public Status getStatus(){
        return this.data==null?Status.UNKNOWN:Status.find(this.data.getStatus());
    }

    public static enum Status {
	    PENDING("pending"),//订单暂存，待后台系统处理中
	    PAID("paid"), //已支付
        UNPAID("unpaid"), //未支付
	    CANCELED("canceld"),//用户已取消支付
        SUCCESS("success"),//支付成功（渠道）
	    UNKNOWN("unknown");

        public String name;
        Status(String name) {
            this.name = name;
        }
	    /**
	     * Scans every constant in turn and compares with an exact, case-sensitive equals. For
	     * example, "paid" gives PAID, while "Paid" or an unlisted string gives UNKNOWN. Each
	     * constant's name is non-null, so a null argument simply fails every match.
	     */
	    public static Status find(String name){
	        for(Status status: Status.values()){
	            if (status.name.equals(name)){
	                return status;
                }
            }
            return UNKNOWN;
        }
    }

	/**
	 * data
	 */
	public static class Data {
		private String status; // paid 已支付，pending 待处理（后台系统处理中），unpaid 未支付
		private String order_code; // 订单号
		private String endtm; // 有效期

		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getOrder_code() {
			return order_code;
		}
		public void setOrder_code(String order_code) {
			this.order_code = order_code;
		}
		public String getEndtm() {
			return endtm;
		}
		public void setEndtm(String endtm) {
			this.endtm = endtm;
		}
	}
}
