/*
 * Lists the file paths passed in the launching intent by name and forwards a tapped entry, as a
 * ScanFile, to the subclass's onFileClick. The intent must carry a "files" string list, and
 * "scanType" falls back to the book type when it is absent. files and the adapter's names are
 * filled in the same order, so a list position indexes both.
 */
package com.elnoren.bookshelf.imports;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnoren.bookshelf.R;
import com.elnoren.core.BaseActivity;
import com.elnoren.upload.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

/** 扫描结果: 列出找到的文件, 点一个交给 onFileClick */
public abstract class ScanBookResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	protected int scanType;
	protected final List<ScanFile> files = new ArrayList<ScanFile>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_book_result);
		scanType = getIntent().getIntExtra("scanType", UploadFileInfo.TYPE_BOOK);
		List<String> names = new ArrayList<String>();
		// Each path becomes one ScanFile and one display name, so a repeated path appears twice.
		for (String path : getIntent().getStringArrayListExtra("files")) {
			ScanFile file = new ScanFile(path);
			files.add(file);
			names.add(file.getName());
		}
		ListView list = (ListView) findViewById(R.id.lvScanFiles);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onFileClick(files.get(position));
	}

	protected abstract void onFileClick(ScanFile file);
}
