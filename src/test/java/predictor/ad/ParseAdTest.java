/*
 * Tests ad parsing from an XML string. ParseAd reads an Ads root whose Ad elements carry
 * attributes and nested Image URLs, and GetList returns only the ads whose Type attribute matches
 * its argument. Parsing happens in the constructor, so truncated XML throws there before GetList
 * is ever called. A third check covers the cache file name derived from an image URL.
 */
package predictor.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import predictor.AppRunner;

@RunWith(AppRunner.class)
public class ParseAdTest {

	@Test
	public void bannersOfTheAskedType() throws Exception {
		String xml = "<Ads>"
				+ "<Ad Id=\"a\" Type=\"0\" Weight=\"2\" Duration=\"6000\" Action=\"1\" TargetUrl=\"http://t/a\" NewUrl=\"http://n/a\">"
				+ "<Image Url=\"http://i/a1.png\"/><Image Url=\"http://i/a2.png\"/></Ad>"
				+ "<Ad Id=\"b\" Type=\"1\" Weight=\"1\" Duration=\"3000\" Action=\"2\" TargetUrl=\"http://t/b\" NewUrl=\"\">"
				+ "<Image Url=\"http://i/b.png\"/></Ad></Ads>";
		// Type 0 selects only ad "a"; ad "b" has Type 1, so exactly one element comes back.
		List<AdInfo> list = new ParseAd(xml).GetList(0);
		assertEquals(1, list.size());
		AdInfo a = list.get(0);
		assertEquals("a", a.Id);
		assertEquals(6000, a.Duration);
		assertEquals(1, a.Action);
		assertEquals(2, a.Weight);
		assertEquals("http://t/a", a.TargetUrl);
		assertEquals("http://n/a", a.NewUrl);
		assertArrayEquals(new String[] { "http://i/a1.png", "http://i/a2.png" }, a.ImageUrls);
		assertEquals("b", new ParseAd(xml).GetList(1).get(0).Id);
		// An empty Ads root gives an empty list, not an exception.
		assertEquals(0, new ParseAd("<Ads/>").GetList(0).size());
	}

	@Test(expected = Exception.class)
	public void brokenXmlThrows() throws Exception {
		new ParseAd("<Ads><Ad Id=\"a\"");
	}

	@Test
	public void cacheNameIsTheLastPartOfTheUrl() {
		// The cache name is the segment after the last slash, so host, port and folders are all
		// dropped.
		assertEquals("a1.png", AdUtils.GetFileShortName("http://ad.example:2047/DivinAdXmlSources/Images/a1.png"));
	}
}
