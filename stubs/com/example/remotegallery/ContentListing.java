// Part of the remote gallery stand-in: reads a folder listing of the content stand-in
// (com.example.contentserver.ContentServer, one file name per line).
package com.example.remotegallery;

import android.app.Activity;
import android.widget.TextView;

import com.galtedor.photobackgroundchangerplus.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class ContentListing {
	interface Shower {
		void show(List<String> urls);
	}

	/** Fetches the listing of folder on the content server off the UI thread, then shows it there. */
	static void load(final Activity activity, String folder, final TextView status, final Shower shower) {
		final String folderUrl = activity.getString(R.string.content_server_url) + folder;
		new Thread(() -> {
			try {
				final List<String> urls = fetch(folderUrl);
				activity.runOnUiThread(() -> shower.show(urls));
			} catch (Exception e) {
				activity.runOnUiThread(() -> status.setText("Cannot load " + folderUrl + "\n" + e));
			}
		}).start();
	}

	/** Full URLs of the files listed at folderUrl (which ends with '/'). Blocks: call off the UI thread. */
	static List<String> fetch(String folderUrl) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(folderUrl).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		List<String> urls = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String name;
			while ((name = reader.readLine()) != null) {
				if (name.trim().length() > 0)
					urls.add(folderUrl + name.trim());
			}
			reader.close();
		} finally {
			connection.disconnect();
		}
		return urls;
	}
}
