/*
 * Carries the order id and two payment strings that AlipayBS parses from the payment reply.
 */
package com.hello.medical.model.alipay;

/**
 *
 支付宝请求model
 */
public class AlipayModel {
	private String orderid;
	private String pay_str;
	/**
	 * Filled from the pay_params key, while pay_str holds the pay_str key.
	 */
	private String paystr;

	public String getPay_str() {
		return pay_str;
	}

	public void setPay_str(String pay_str) {
		this.pay_str = pay_str;
	}

	public String getOrderid() {
		return orderid;
	}
	//订单id
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPaystr() {
		return paystr;
	}

	public void setPaystr(String paystr) {
		this.paystr = paystr;
	}


}
