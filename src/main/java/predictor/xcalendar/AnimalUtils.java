/*
 * Maps a lunar year, or an earthly branch character, to its zodiac animal through the shared ZHI
 * branch string.
 */
package predictor.xcalendar;

/**
 * 生肖
 */
public class AnimalUtils {
	public static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";

	/** 农历年的生肖 */
	public static String getAnimal(int lunarYear) {
		// The double modulo keeps the index in 0..11 even for years below 4, where year 1 gives 9.
		// 2024 gives 2020 % 12 = 4, the fifth branch.
		return getAnimalByBranch(XEightUtils.ZHI.charAt(((lunarYear - 4) % 12 + 12) % 12));
	}

	/** 地支对应的生肖 */
	public static String getAnimalByBranch(char branch) {
		// A character missing from ZHI gives index -1, and charAt throws.
		return String.valueOf(ANIMALS.charAt(XEightUtils.ZHI.indexOf(branch)));
	}
}
