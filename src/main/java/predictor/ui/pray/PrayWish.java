/*
 * Plain holder for one wish; WishSharePrefent and PrayEntryUtil both order its fields as wish,
 * name, gods, date, id.
 */
package predictor.ui.pray;

/**
 * 功德簿里的一条心愿；gods为许愿时供桌上的神
 */
public class PrayWish {
	public String wish;
	public String name;
	public String gods;
	public String date;
	public String id;
}
