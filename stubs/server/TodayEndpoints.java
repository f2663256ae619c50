/*
 * Part of the stand-in server (see StandInServer): the endpoints for the daily horoscope figures.
 * The figures are worked out from the sign, gender and day, so the same request always gets the
 * same answer.
 */
package server;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

class TodayEndpoints {
	static final List<String> SIGNS = Arrays.asList("aries", "taurus", "gemini", "cancer", "leo", "virgo",
			"libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces");
	static final String[] SIGN_NAMES = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
			"射手座", "摩羯座", "水瓶座", "双鱼座" };
	// the colours that raw/color_explain explains
	static final String[] COLORS = { "红色", "黄色", "绿色", "蓝色", "紫色", "白色", "黑色", "粉色" };

	static void register(StandInServer server) {
		server.on("/XmlSource/GetStarDay.aspx", TodayEndpoints::StarDay);
	}

	/** Star=aries&Gender=female|male&Date=yyyy-MM-dd */
	static Object StarDay(StandInServer.Request request) {
		String star = request.param("Star"), gender = request.param("Gender"), date = request.param("Date");
		if (!SIGNS.contains(star) || !("female".equals(gender) || "male".equals(gender)) || date == null
				|| !date.matches("\\d{4}-\\d{2}-\\d{2}"))
			return null;
		Random random = new Random((star + "|" + gender + "|" + date).hashCode());
		int love = 40 + random.nextInt(61), job = 40 + random.nextInt(61), money = 40 + random.nextInt(61);
		int health = 40 + random.nextInt(61);
		int conclusion = (love + job + money + health) / 4;
		String lover = SIGN_NAMES[random.nextInt(12)];
		String color = COLORS[random.nextInt(COLORS.length)];
		int number = random.nextInt(10);
		return "{\"conclusion\":" + conclusion + ",\"love\":" + love + ",\"job\":" + job + ",\"money\":" + money
				+ ",\"health\":" + health + ",\"luckyNumber\":" + number + ",\"luckyColor\":\"" + color
				+ "\",\"lover\":\"" + lover + "\",\"explain\":\"" + Explain(conclusion, love, job, money) + "\"}";
	}

	/** The day's explanation: the overall level, then the strongest and the weakest of the three parts. */
	static String Explain(int conclusion, int love, int job, int money) {
		String s = conclusion >= 80 ? "今天整体运势旺盛，做事顺手，适合主动出击。"
				: conclusion >= 60 ? "今天运势平稳，按部就班便能有所收获。" : "今天运势偏低，凡事三思而后行，宜静不宜动。";
		int[] values = { love, job, money };
		String[] good = { "感情方面有好的进展，单身者容易遇到心仪的对象。", "工作上思路清晰，效率很高，容易得到上司的赏识。",
				"财运不错，投资与收入都有好消息。" };
		String[] weak = { "与恋人相处要多些耐心，避免因小事争执。", "工作中容易出现疏漏，重要文件要仔细检查。",
				"花钱要有节制，不宜冲动消费。" };
		int max = 0, min = 0;
		for (int i = 1; i < 3; i++) {
			if (values[i] > values[max])
				max = i;
			if (values[i] < values[min])
				min = i;
		}
		return s + good[max] + (max == min ? "" : weak[min]);
	}
}
