/*
 * Shows the play history list and opens the video player for a tapped entry. The adapter is built
 * in onActivityCreated. Records are reloaded on every onResume through a PlayRecordLoadTask whose
 * callback is given this fragment. A tap toggles the row's selection in edit mode and otherwise
 * starts SsvideoPlayerActivity; a long press turns edit mode on and selects the pressed row.
 */
package com.gartetor.opencourse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.video.model.VideoPlayRecord;
import com.elnoren.video.model.SeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.ApiUrls;
import com.gartetor.logic.PlayRecordLoadTask;
import com.belvoro.R;

public class PlayRecordFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    PlayRecordAdapter adapter;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nomal_list_opencourse, null);
        listView = (ListView) root.findViewById(R.id.lvRecord);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Because the adapter is created here, setEditMode, isEditMode, setSelectionListener and
        // confirmDeleteSelected must not be called before onActivityCreated.
        adapter = new PlayRecordAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        // Reloading on each resume refreshes the history after returning from the player; the task
        // always requests page 1.
        loadRecords();
        super.onResume();
    }

    private void loadRecords() {
		PlayRecordLoadTask task = new PlayRecordLoadTask(getActivity()
						.getApplicationContext());
		task.setPageIndex(1);
		task.setTaskListener(new RecordLoadCallback(this));
		task.execute(new String[0]);
    }

    public void setEditMode(boolean edit) {
        adapter.setEditMode(edit);
    }

    public boolean isEditMode() {
        return adapter.isEditMode();
    }

    public void setSelectionListener(SelectionListener listener) {
        adapter.setSelectionListener(listener);
    }

    public void confirmDeleteSelected() {
        adapter.confirmDelete(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.isEditMode()) {
            adapter.toggleSelection(position);
        } else {
            VideoPlayRecord record = adapter.getRecords().get(position);
            SeriesInfo seriesInfo = new SeriesInfo();
            seriesInfo.setId(record.getSeriesId());
            seriesInfo.setName(record.getName());

            // The extras form the player's input: the series object, a list URL made by formatting
            // the series id into ApiUrls.videoVoUrl, and fixed values for video type, module and
            // origin.
            Intent openCourse = new Intent(getActivity(), SsvideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SeriesInfo", seriesInfo);
            bundle.putInt("videoType", 1);
            bundle.putBoolean("canTraceAfter", true);
            bundle.putString("from", "opencource");
            bundle.putInt("moduleId", 1);
            bundle.putString("videoListUrl", String.format(ApiUrls.videoVoUrl, record.getSeriesId()));
            openCourse.putExtras(bundle);
            startActivity(openCourse);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setEditMode(true);
        adapter.toggleSelection(position);

        // Returning true consumes the long press, so the list does not also deliver an item click
        // that would toggle the same row straight back off.
        return true;
    }
}
