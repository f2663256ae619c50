/*
 * Stand-in for the WeChat open SDK's pay request (payment is a service that is not rebuilt).
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
	public String appId;
	public String nonceStr;
	public String timeStamp;
	public String extData;
}
