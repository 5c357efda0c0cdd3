/*
 * Sends API requests off the main thread and reports the results to Observable subscribers. Each
 * call builds an HttpGet and hands it, with its Methods id, to an HttpTask. The task fetches the
 * body and passes it to the shared DataJsonParser along with that id. On completion it notifies
 * observers with an entry pairing the id with the parsed object. One lazily created instance holds
 * the observer list.
 */
package com.fenvirel.httpclient;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Observable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientHelper extends Observable implements IHttpApis {
	
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String POST_CONTENT_TYPE = "application/x-www-form-urlencoded";
	private static volatile HttpClientHelper uniqueInstance;
    
    public static HttpClientHelper getInstance() {

        if (uniqueInstance == null) {
            synchronized (HttpClientHelper.class) {
                if (uniqueInstance == null) {
                	uniqueInstance = new HttpClientHelper();
                }
            }
        }
        return uniqueInstance;
    }
	
	@Override
	public void getListTruyentranh(int page, int pagesize) {
		HttpGet httpUriRequest = new HttpGet("http://static.comics-host.example/truyenJson/OtBayMau/index.txt");
		// Arguments are positional: the method id goes at index 0 and the request at index 1,
		// matching the task's index constants.
		new HttpTask().execute(Methods.getListTruyentranh, httpUriRequest);
	}
	
	/**
	 * Fetches and parses in doInBackground, then delivers in onPostExecute, which AsyncTask runs
	 * on the main thread, so observers are called there.
	 */
	private class HttpTask extends AsyncTask<Object, Void, Object> {

		private static final String TAG = "HttpTask";
		private static final int METHODID_INDEX = 0;
		private static final int HTTP_REQUEST_INDEX = 1;

		@Override
		protected Object doInBackground(Object... req) {
			Methods methodId = (Methods) req[METHODID_INDEX];
			HttpUriRequest httpUriRequest = (HttpUriRequest) req[HTTP_REQUEST_INDEX];
			HttpClient httpClient = new DefaultHttpClient();
			Object ret = null;
			try {
				final String url = httpUriRequest.getURI().toString();
				// Only the URL is kept, and the request is rebuilt as a plain GET.
				httpUriRequest = new HttpGet(url);
				Log.i(TAG, httpUriRequest.getURI().toString());
				HttpResponse response = httpClient.execute(httpUriRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					Log.e(TAG, "HttpClient Executive Error: " + statusCode);
					// A non-200 status delivers null to observers instead of an entry holding the
					// id and a value.
					return null;
				}
				HttpEntity entity = response.getEntity();
	            if (entity != null) {
	                try {
	                    ret = DataJsonParser.getInstance().parse(entity.getContent(), methodId);
	                } finally {
	                    // Consuming the entity even when parsing throws releases the response
	                    // content.
	                    entity.consumeContent();
	                }
	            }
			} catch (ClientProtocolException e) {
				Log.e(TAG, e.toString());
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
			// After a network error or an unparsed body, the entry still carries the id, with a
			// null value.
			return new AbstractMap.SimpleEntry<Methods, Object>(methodId, ret);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// notifyObservers does nothing unless the changed flag is set first.
			setChanged();
			notifyObservers(result);
		}
	}

}
