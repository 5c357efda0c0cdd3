/*
 * Turns HTTP response bodies into comic beans. A stream is read into one string, tokenized as
 * JSON, and routed by the request's Methods value to a matching builder. Only getListTruyentranh
 * is routed. That builder walks stories, then their chapters, then each chapter's pages, and
 * produces a TruyentranhPage with paging numbers. Malformed parts are logged and skipped rather
 * than thrown, so callers get null or partly filled results. One lazily created shared instance
 * serves all callers.
 */
package com.fenvirel.httpclient;

import android.util.Log;

import com.fenvirel.httpclient.beans.ImageItem;
import com.fenvirel.httpclient.beans.Truyentranh;
import com.fenvirel.httpclient.beans.TruyentranhChapter;
import com.fenvirel.httpclient.beans.TruyentranhChapterPage;
import com.fenvirel.httpclient.beans.TruyentranhPage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataJsonParser implements IServerServiceCallback {
	
	private static final String TAG = "JsonParser";
	/**
	 * volatile so a thread reading it outside the lock sees a fully constructed instance.
	 */
	private static volatile DataJsonParser uniqueInstance;
    
    public static DataJsonParser getInstance() {

        if (uniqueInstance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (HttpClientHelper.class) {
                if (uniqueInstance == null) {
                	uniqueInstance = new DataJsonParser();
                }
            }
        }
        return uniqueInstance;
    }
	
    /**
     * Joins every line with no separator, because readLine strips line terminators. On a read
     * error it logs and returns what was collected so far. The stream is closed in every case, so
     * callers must not reuse it. Null input gives null.
     */
    private static String convertStreamToString(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        // Bytes are decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
            	inputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return builder.toString();
    }
    
    @Override
    public Object parse(final InputStream inputStream, IHttpApis.Methods from) {
    	if (inputStream != null) {
            String strData = DataJsonParser.convertStreamToString(inputStream);
            if (strData == null) {
                return null;
            }
            try {
				// nextValue yields a JSONObject, a JSONArray or a primitive depending on the
				// body's first token, and each builder checks for the type it expects.
				Object jValue = new JSONTokener(strData).nextValue();
				// A Methods value without a case breaks out of the switch and gets null.
				switch (from) {
				case getListTruyentranh:
					return getListTruyentranh(jValue);
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    	
    	return null;
    }
    
    public TruyentranhPage getListTruyentranh(Object ret) {
    	
    	// A top-level array or primitive gives null, not an empty page.
    	if (!(ret instanceof JSONObject)) {
			return null;
		} else {
			JSONObject jObj = (JSONObject) ret;
			TruyentranhPage page = new TruyentranhPage();
			ArrayList<Truyentranh> results = new ArrayList<Truyentranh>();
			JSONArray jItems = null;
			try {
				jItems = jObj.getJSONArray("items");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// If "items" is missing, jItems stays null and the page has no stories.
			for (int i = 0; jItems != null && i < jItems.length(); i++) {
				try {
					// A JSONException anywhere in this block drops only this story, and the
					// remaining stories still load.
					JSONObject obj = (JSONObject) jItems.get(i);
					Truyentranh truyen = new Truyentranh();
					truyen.setId(obj.getString("id"));
					truyen.setName(obj.getString("name"));
					truyen.setSochuong(obj.getInt("sochuong"));
					
					// parse chapters and their pages.
					ArrayList<TruyentranhChapter> chapters = new ArrayList<TruyentranhChapter>();
					JSONArray jChapters = obj.getJSONArray("content");
					for (int j=0; j<jChapters.length(); j++) {
						TruyentranhChapter chapter = new TruyentranhChapter();
						try{ 
							// A missing or unreadable chapter name is only logged, and the chapter
							// is kept without a name.
							chapter.setChapter(jChapters.getJSONObject(j).getString(TruyentranhChapter.CHAPTER));
						} catch(Exception e) {
							 Log.e(TAG, e.getMessage());
						}
						ArrayList<TruyentranhChapterPage> pages = new ArrayList<TruyentranhChapterPage>();
						// Unlike a missing name, a missing pages array throws to the story-level
						// catch and discards the whole story.
						JSONArray jPages = jChapters.getJSONObject(j).getJSONArray(TruyentranhChapter.PAGES);
						for(int k=0; k<jPages.length(); k++) {
							TruyentranhChapterPage chapterPage = new TruyentranhChapterPage();
							chapterPage.setSource(jPages.getJSONObject(k).getString("source"));
							pages.add(chapterPage);
						}
						chapter.setPages(pages);
						// j always equals the list's current size here, so this appends chapters
						// in source order.
						chapters.add(j, chapter);
					}
					
					truyen.setChapters(chapters);
					
					results.add(truyen);
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage());
				}
			}
			try {
				// Stories are set before the paging numbers are read. If "page" or "pages" is
				// missing, the stories stay in place and the unread paging fields are left unset.
				page.setStories(results);
				page.setPage(jObj.getInt("page"));
				page.setPages(jObj.getInt("pages"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return page;
		}
    }
    
    /**
     * Builds one ImageItem per array element. An element missing any of id, name, source or
     * caption is skipped, and input that is not an array gives null.
     */
    public ArrayList<ImageItem> getImageAlbumHot(Object ret) {
		if (!(ret instanceof JSONArray)) {
			return null;
		} else {
			JSONArray listObj = (JSONArray) ret;
			ArrayList<ImageItem> results = new ArrayList<ImageItem>();
			for (int i = 0; i < listObj.length(); i++) {
				try {
					JSONObject obj = (JSONObject) listObj.get(i);
					ImageItem item = new ImageItem();
					item.setId(obj.getString("id"));
					item.setName(obj.getString("name"));
					item.setSource(obj.getString("source"));
					item.setCaption(obj.getString("caption"));
					results.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return results;
		}
	}
    
}
