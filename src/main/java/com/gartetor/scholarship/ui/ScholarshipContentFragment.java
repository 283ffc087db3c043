/*
 * Shows scholarship search results for the keyword in its arguments. Creating the view starts a
 * search on a worker thread, using the current school's domain. The found list is posted back to
 * the root view and shown as plain titles. It is kept in results so that tapping a row opens that
 * record in BookDetailActivity. Destroying the fragment cancels the searcher.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvoro.R;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.util.Logger;

import java.util.ArrayList;
import java.util.List;

/** The scholarship records found for a keyword; a record opens its BookDetailActivity. */
public class ScholarshipContentFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View root;
	private List<SearchResultInfo> results = new ArrayList<SearchResultInfo>();
	private ScholarshipSearcher searcher;

	public static ScholarshipContentFragment newInstance(String keyword) {
		ScholarshipContentFragment fragment = new ScholarshipContentFragment();
		Bundle args = new Bundle();
		args.putString("keyword", keyword);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.search_results, container, false);
		ListView list = (ListView) root.findViewById(R.id.lvResults);
		list.setOnItemClickListener(this);
		// A search starts each time the view is created, so recreating the view runs it again.
		search(getArguments().getString("keyword"));
		return root;
	}

	private void search(final String keyword) {
		// The domain is read here on the UI thread, before the worker starts, because it needs
		// getActivity().
		final String domain = schoolDomain();
		searcher = new ScholarshipSearcher(getActivity());
		new Thread() {
			@Override
			public void run() {
				List<SearchResultInfo> found = null;
				try {
					found = searcher.search(keyword, domain);
				} catch (Exception e) {
					Logger.log("ScholarshipContentFragment", e.toString());
				}
				final List<SearchResultInfo> shown = found;
				// Posting through the root view brings the list back to the UI thread; a search
				// that threw passes null.
				root.post(new Runnable() {
					@Override
					public void run() {
						showResults(shown);
					}
				});
			}
		}.start();
	}

	private String schoolDomain() {
		SchoolInfo school = SchoolDao.getInstance(getActivity().getApplicationContext()).getSchool(
				UserPrefs.getSchoolId(getActivity()));
		// Falls back to an empty domain when no school is stored for the saved id or the school
		// has no domain.
		return school == null || school.getDomain() == null ? "" : school.getDomain();
	}

	private void showResults(List<SearchResultInfo> found) {
		root.findViewById(R.id.pbWait).setVisibility(View.GONE);
		// results must stay in step with the adapter rows, since onItemClick indexes it by
		// position; null becomes an empty list.
		results = found == null ? new ArrayList<SearchResultInfo>() : found;
		List<String> titles = new ArrayList<String>();
		for (SearchResultInfo info : results) {
			titles.add(info.getTitle());
		}
		ListView list = (ListView) root.findViewById(R.id.lvResults);
		list.setAdapter(new ArrayAdapter<String>(root.getContext(), android.R.layout.simple_list_item_1, titles));
		TextView empty = (TextView) root.findViewById(R.id.tvEmpty);
		// A null list means the search threw, so the empty view shows the network message. An
		// empty list from a successful search shows the try-another-keyword message instead.
		empty.setText(found == null ? R.string.network_exception : R.string.no_search_result_try_other_keyword);
		empty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), BookDetailActivity.class);
		intent.putExtra(BookDetailActivity.KEY_SEARCH_RESULT, results.get(position));
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		if (searcher != null) {
			searcher.cancel();
		}
		super.onDestroy();
	}
}
