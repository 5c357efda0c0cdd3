/*
 * Runs DataJsonParser's shared instance on hand-written JSON under Robolectric. It checks which
 * album and story entries are kept or dropped, and when a parse returns null rather than an empty
 * list.
 */
package com.fenvirel.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvirel.httpclient.beans.Truyentranh;
import com.fenvirel.httpclient.beans.TruyentranhPage;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The album parse, and the rules the story list rests on. */
@RunWith(RobolectricTestRunner.class)
public class DataJsonParserTest {

	private final DataJsonParser parser = DataJsonParser.getInstance();

	@Test
	public void albumKeepsCompleteEntriesOfAnArrayOnly() throws Exception {
		// The second entry has no caption, so only the first, complete one survives.
		JSONArray album = new JSONArray("[{\"id\": \"1\", \"name\": \"a\", \"source\": \"s\", \"caption\": \"c\"},"
				+ " {\"id\": \"2\", \"name\": \"b\", \"source\": \"s\"}]");
		assertEquals(1, parser.getImageAlbumHot(album).size());
		// An object where an array is expected yields null, not an empty list.
		assertNull(parser.getImageAlbumHot(new JSONObject("{\"id\": \"1\"}")));
	}

	@Test
	public void storyListKeepsNamelessChaptersAndSkipsBrokenStories() {
		// Story 1 has a chapter with pages but no chapter field; story 2 has no name, so only
		// story 1 is expected.
		String json = "{\"page\": 1, \"pages\": 1, \"items\": ["
				+ "{\"id\": \"1\", \"name\": \"A\", \"sochuong\": 1,"
				+ " \"content\": [{\"pages\": [{\"source\": \"p1\"}]}]},"
				+ "{\"id\": \"2\", \"sochuong\": 1, \"content\": []}]}";
		TruyentranhPage page = (TruyentranhPage) parser.parse(new ByteArrayInputStream(
				json.getBytes(StandardCharsets.UTF_8)), IHttpApis.Methods.getListTruyentranh);
		assertEquals(1, page.getStories().size());
		Truyentranh story = page.getStories().get(0);
		assertEquals("A", story.getName());
		// The chapter without a chapter field is still kept, with a null value and its page source
		// intact.
		assertNull(story.getChapters().get(0).getChapter());
		assertEquals("p1", story.getChapters().get(0).getPages().get(0).getSource());
		// A top-level array gives null, while a page object with no items gives an empty story
		// list.
		assertNull(parser.parse(new ByteArrayInputStream("[]".getBytes(StandardCharsets.UTF_8)),
				IHttpApis.Methods.getListTruyentranh));
		assertEquals(0, ((TruyentranhPage) parser.parse(new ByteArrayInputStream(
				"{\"page\": 1}".getBytes(StandardCharsets.UTF_8)),
				IHttpApis.Methods.getListTruyentranh)).getStories().size());
	}
}
