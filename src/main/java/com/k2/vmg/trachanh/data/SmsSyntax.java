/*
 * One entry of the config's sms list: the syntax text and the number to send it to.
 */
package com.k2.vmg.trachanh.data;

public class SmsSyntax {
	public String serviceCode;
	public String serviceNumber;

	public SmsSyntax(String serviceCode, String serviceNumber) {
		this.serviceCode = serviceCode;
		this.serviceNumber = serviceNumber;
	}
}
