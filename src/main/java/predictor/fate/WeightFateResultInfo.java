/*
 * Advantages found by FateWeight.GetResult; empty when there is no match.
 */
package predictor.fate;

/**
 * 称骨的结果：优点
 */
public class WeightFateResultInfo {
	public String[] advantages;
}
