/*
 * Folder browser for choosing a save location. It starts at the external storage root, each tap on
 * a readable folder relists it, and the static selectedPath holds the folder currently listed. OK
 * dismisses the dialog and keeps that path, while Cancel sets it to null, so a caller reads
 * selectedPath after the dialog closes to learn the choice.
 */
package com.CyreRo.pipCamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.CyreRo.pipCameraPlush.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileExplorerDialog extends Dialog implements View.OnClickListener {

	File selectedFile;
	/**
	 * Static, so it outlives the dialog and is shared by every instance.
	 */
	public static String selectedPath;
	private List<String> names = null;
	private List<String> paths = null;
	private String rootPath = Environment.getExternalStorageDirectory().getPath();
	private Context context;
	private Button okButton;
	private Button cancelButton;

	private ListView listView;

	private AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int index, long id) {
			// names and paths are parallel lists, so the tapped index gives the full path; files
			// and unreadable folders are only remembered in selectedFile.
			selectedFile = new File(paths.get(index));
			if (selectedFile.isDirectory() && selectedFile.canRead()) {
				listDirectory(paths.get(index));
			}

		}
	};

	public FileExplorerDialog(Context activity) {
		super(activity);
		context = activity;
		setContentView(R.layout.saveas_explorer);
		// The back button and taps outside cannot close the dialog, so only OK or Cancel ends it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		listView = (ListView) findViewById(R.id.list);
		okButton = (Button) findViewById(R.id.saveAsExplorer_OK);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.saveAsExplorer_CANCEL);
		cancelButton.setOnClickListener(this);
		listDirectory(rootPath);
	}

	private void listDirectory(String path) {
		selectedPath = path;
		setTitle("Location:" + selectedPath);
		names = new ArrayList<String>();
		paths = new ArrayList<String>();
		File f = new File(path);
		File[] files = f.listFiles();
		// A folder that cannot be listed shows only the jump rows.
		if (files == null)
			files = new File[0];

		// Below the root, the first two rows jump to the root and to the parent folder.
		if (!path.equals(rootPath)) {
			names.add(rootPath);
			paths.add(rootPath);
			names.add("../");
			paths.add(f.getParent());
		}

		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			paths.add(file.getPath());
			if (file.isDirectory())
				names.add(file.getName() + "/");
			else
				names.add(file.getName());
		}

		ArrayAdapter<String> fileList = new ArrayAdapter<String>(context,
				R.layout.saveas_explorer_row, names);
		listView.setAdapter(fileList);

		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * ok and cancel handling
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.saveAsExplorer_OK) {
			dismiss();
		} else if (v.getId() == R.id.saveAsExplorer_CANCEL) {
			selectedPath = null;
			cancel();
		}

	}
}
