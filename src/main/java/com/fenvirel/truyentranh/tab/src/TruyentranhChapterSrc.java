/*
 * Lists the chapters of one story, each row labelled "Chương" plus its chapter number, and on a
 * tap starts ImageDetailActivity with the image sources of that chapter's pages. The story is read
 * from the fragment arguments when the view is first built, and the view is reused on later calls.
 */
package com.fenvirel.truyentranh.tab.src;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvirel.httpclient.beans.Truyentranh;
import com.fenvirel.httpclient.beans.TruyentranhChapter;
import com.fenvirel.httpclient.beans.TruyentranhChapterPage;
import com.fenvirel.truyentranh.ImageDetailActivity;
import com.fenvirel.widget.tab.TabFragment;

import java.util.ArrayList;

public class TruyentranhChapterSrc extends TabFragment {
	private static final String TAG = "TruyentranhScr";

	private ViewGroup mLayout;

	private Truyentranh truyen;

	private ListView listView;

	public TruyentranhChapterSrc() {
	}

	/**
	 * The story is kept in the arguments, where onCreateView reads it, so a fragment that the
	 * system makes again through the empty constructor still has it.
	 */
	public TruyentranhChapterSrc(String rootTag, Truyentranh truyen) {
		super(rootTag);
		Bundle arguments = new Bundle();
		arguments.putSerializable("truyen", truyen);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mLayout == null) {
			// The arguments must hold "truyen"; if the fragment came without arguments,
			// getArguments() returns null and this line throws.
			truyen = (Truyentranh) getArguments().getSerializable("truyen");
			mLayout = (ViewGroup) inflater.inflate(com.zenlario.OtBayMau.R.layout.listview,
					container, false);
			listView = (ListView) mLayout.findViewById(android.R.id.list);

			// Kept final so the click listener can use it; rows are built in list order, so the
			// tapped position is also the chapter index, e.g. the third row opens chapters.get(2).
			final ArrayList<TruyentranhChapter> chapters = truyen.getChapters();
			String[] items = new String[chapters.size()];
			for (int i = 0; i < chapters.size(); i++) {
				items[i] = "Chương " + chapters.get(i).getChapter();
				System.out.println(items[i]);
			}

			ArrayAdapter<String> adapterObj = new ArrayAdapter<String>(
					getActivity(), com.zenlario.OtBayMau.R.layout.item_list, items);
			if (adapterObj != null) {
				listView.setAdapter(adapterObj);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Page sources are copied in page order into a string list, which an
						// Intent extra can carry; a chapter with three pages gives entries 0 to 2.
						ArrayList<String> data = new ArrayList<String>();
						Intent intent = new Intent(getActivity(),
								ImageDetailActivity.class);

						ArrayList<TruyentranhChapterPage> pages = chapters
								.get(position).getPages();
						for (int i = 0; i < pages.size(); i++) {
							data.add(i, pages.get(i).getSource());
						}

						intent.putStringArrayListExtra("data", data);
						// Position 0 asks the activity to open on the first page of the chapter.
						intent.putExtra("position", 0);
						startActivity(intent);
					}
				});
			}
		} else {
			((ViewGroup) mLayout.getParent()).removeView(mLayout);
		}

		return mLayout;
	}

}
