/*
 * Plain data holder for one recharge tier; callers set the public fields directly.
 */
package predictor.money;

/**
 * 充值档位：requestMoney元人民币，按ratio兑换易币，另送present
 */
public class RechargeTypeInfo {
	public int typeID;
	public int requestMoney;
	public int ratio;
	public int present;
}
