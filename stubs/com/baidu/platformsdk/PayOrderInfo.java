// Stand-in for the Baidu pay order: plain holder of the order fields.
package com.baidu.platformsdk;

public class PayOrderInfo {
	private String uid, serial, name, ext;
	private long cents;
	private int ratio;

	public void setCpUid(String v) { uid = v; }
	public String getCpUid() { return uid; }
	public void setCooperatorOrderSerial(String v) { serial = v; }
	public String getCooperatorOrderSerial() { return serial; }
	public void setProductName(String v) { name = v; }
	public String getProductName() { return name; }
	public void setTotalPriceCent(long v) { cents = v; }
	public long getTotalPriceCent() { return cents; }
	public void setRatio(int v) { ratio = v; }
	public int getRatio() { return ratio; }
	public void setExtInfo(String v) { ext = v; }
	public String getExtInfo() { return ext; }

	@Override
	public String toString() {
		return "PayOrderInfo{" + uid + "," + serial + "," + name + "," + cents + "," + ratio + "," + ext + "}";
	}
}
