/*
 * Part of the stand-in server (see StandInServer): the endpoints for the start and home screens (festivals, ad date, ad list and images).
 * Festivals: the 2026 public-holiday arrangement (days off and the weekend days worked instead).
 * Ads: whatever was last posted to Ad.aspx (an <Ads> list; none at first), its date the time it
 * was posted; images posted to Upload.aspx?name=N are served at /DivinAdXmlSources/Images/N.
 */
package server;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

class StartupEndpoints {
	private static final String ADS = "/DivinAdXmlSources/";
	// from~to 休 (days off) or 班 (worked)
	private static final String[] HOLIDAYS = { "2026-01-01~2026-01-03 休", "2026-01-04 班", "2026-02-14 班",
			"2026-02-15~2026-02-23 休", "2026-02-28 班", "2026-04-04~2026-04-06 休", "2026-05-01~2026-05-05 休",
			"2026-05-09 班", "2026-06-19~2026-06-21 休", "2026-09-20 班", "2026-09-25~2026-09-27 休",
			"2026-10-01~2026-10-07 休", "2026-10-10 班" };

	private static volatile String adXml = "<Ads/>";
	private static volatile long adDate = 0;

	static void register(final StandInServer server) {
		server.on("/XmlSource/GetFestivalImage.aspx", request -> "1".equals(request.param("Area")) ? festivals() : null);
		server.on(ADS + "AdDate.aspx", request -> String.valueOf(adDate));
		server.on(ADS + "Ad.aspx", request -> {
			if ("POST".equals(request.method)) {
				adXml = new String(request.body, "UTF-8");
				adDate = System.currentTimeMillis();
			}
			return adXml;
		});
		server.on(ADS + "Upload.aspx", request -> {
			final byte[] image = request.body;
			server.on(ADS + "Images/" + request.param("name"), get -> image);
			return "ok";
		});
	}

	private static String festivals() {
		StringBuilder xml = new StringBuilder("<Holidays>");
		for (String line : HOLIDAYS) {
			String[] range = line.substring(0, line.indexOf(' ')).split("~");
			Calendar day = parse(range[0]), last = parse(range[range.length - 1]);
			for (; !day.after(last); day.add(Calendar.DATE, 1))
				xml.append(String.format(Locale.US, "<Holiday Date=\"%tF\" IsLunar=\"false\" IsHoliday=\"%b\"/>", day,
						line.endsWith("休")));
		}
		return xml.append("</Holidays>").toString();
	}

	private static Calendar parse(String date) {
		String[] p = date.split("-");
		return new GregorianCalendar(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
	}
}
