/*
 * Result of TDReUtils.GetDiziType for a pair of branches.
 */
package fate.power;

/**
 * 地支关系：六冲、六害，其余为None
 */
public enum TDRelationType {
	ZCong, Zhai, None
}
