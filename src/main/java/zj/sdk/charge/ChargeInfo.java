/*
 * Holds the eight string attributes of one fee element, which Util.getfeeIdFromXml reads from a
 * config asset and stores in FeeInterface.chargeTable. Every field is set once by the constructor
 * and only read back, and an attribute absent from the element is stored as null, as XmlPullParser
 * returns it.
 */
package zj.sdk.charge;

/**
 * One fee point of a carrier's config file.
 */
public class ChargeInfo {
	private String code;
	private String name;
	private String money;
	private String feeKeyNK;
	private String operator;
	private String cNet;
	private String tfeeTip;
	private String tip_suc;

	public ChargeInfo(String code, String name, String money, String feeKeyNK, String operator, String cNet, String tfeeTip, String tip_suc) {
		this.code = code;
		this.name = name;
		this.money = money;
		this.feeKeyNK = feeKeyNK;
		this.operator = operator;
		this.cNet = cNet;
		this.tfeeTip = tfeeTip;
		this.tip_suc = tip_suc;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getFeeKeyNK() {
		return feeKeyNK;
	}

	public String getOperator() {
		return operator;
	}

	public String getCNet() {
		return cNet;
	}

	public String getTfeeTip() {
		return tfeeTip;
	}

	public String gettip_suc() {
		return tip_suc;
	}
}
