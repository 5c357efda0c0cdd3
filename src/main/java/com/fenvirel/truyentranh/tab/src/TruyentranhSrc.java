/*
 * Fetches a list of stories through the shared HttpClientHelper and shows their names, with a
 * progress bar until the reply arrives. An Observer is registered on the helper before the request
 * is sent, picks out the getListTruyentranh result, fills the list, then unregisters itself.
 * Tapping a name opens TruyentranhChapterSrc for that story through startFragmentScr.
 */
package com.fenvirel.truyentranh.tab.src;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenvirel.httpclient.HttpClientHelper;
import com.fenvirel.httpclient.IHttpApis;
import com.fenvirel.httpclient.beans.Truyentranh;
import com.fenvirel.httpclient.beans.TruyentranhPage;
import com.fenvirel.widget.tab.TabFragment;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class TruyentranhSrc extends TabFragment {
	private static final String TAG = "TruyentranhScr";

	private ViewGroup mLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mLayout == null) {
			mLayout = (ViewGroup) inflater.inflate(com.zenlario.OtBayMau.R.layout.listview,
					container, false);
			setUpForTruyentranh();
		} else {
			((ViewGroup) mLayout.getParent()).removeView(mLayout);
		}

		return mLayout;
	}

	/**
	 * Must run after mLayout is inflated, since it looks up the list and progress views inside it.
	 */
	public void setUpForTruyentranh() {
		final ListView listView = (ListView) mLayout
				.findViewById(android.R.id.list);
		final ProgressBar progressBar = (ProgressBar) mLayout
				.findViewById(android.R.id.progress);

		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		// Registered before the request at the end, so the reply cannot arrive with nobody
		// listening; the observer sees every notification of the shared helper.
		HttpClientHelper.getInstance().addObserver(new Observer() {

			public void update(Observable observable, final Object data) {
				// Data is expected as a SimpleEntry of method key and result; results for other
				// methods are skipped and the observer stays registered for the one it wants.
				if (observable instanceof HttpClientHelper && data != null) {
					@SuppressWarnings("unchecked")
					AbstractMap.SimpleEntry<IHttpApis.Methods, Object> result = (AbstractMap.SimpleEntry<IHttpApis.Methods, Object>) data;

					if (result.getKey() == IHttpApis.Methods.getListTruyentranh
							&& result.getValue() != null) {
						// Found the result we had waited for.
						TruyentranhPage truyentranhPage = (TruyentranhPage) result
								.getValue();

						final ArrayList<Truyentranh> listObj = truyentranhPage
								.getStories();

						// Names keep the order of listObj, so a row position later picks the
						// matching story.
						String[] names = new String[listObj.size()];
						for (int i = 0; i < listObj.size(); i++) {
							names[i] = listObj.get(i).getName();
						}

						// Remove Observer
						HttpClientHelper.getInstance().deleteObserver(this);

						if (result.getValue() != null) {
							listView.setVisibility(View.VISIBLE);

							ArrayAdapter<String> adapterObj = new ArrayAdapter<String>(
									getActivity(), com.zenlario.OtBayMau.R.layout.item_list, names);
							if (adapterObj != null) {
								listView.setAdapter(adapterObj);
								listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Truyentranh truyen = listObj
												.get(position);
										TabFragment fragment = new TruyentranhChapterSrc(
												getTag(), truyen);
										startFragmentScr(fragment,
												TruyentranhSrc.class.getName());
									}
								});
								// The progress bar is hidden only here; if no matching result ever
								// comes, it keeps showing and the list stays hidden.
								progressBar.setVisibility(View.GONE);
							}
						}

					}
				} else {
					// Logged only for a non-helper observable or null data; a result for another
					// method is ignored without logging.
					Log.i(TAG, "No result !!!");
				}
			}
		});
		// The reply comes back through the observer registered above, not as a return value.
		HttpClientHelper.getInstance().getListTruyentranh(1, 12);

	}
}
