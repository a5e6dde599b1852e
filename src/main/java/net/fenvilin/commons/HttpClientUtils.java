package net.fenvilin.commons;

import java.io.File;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientUtils {

	public static void sendReuqest(String filePath, String url)
			throws Exception {
		sendReuqest(new File(filePath), url);
	}

	public static void sendReuqest(File file, String url)
			throws Exception {
		DefaultHttpClient http = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);

		// A null content type means the entity supplies no Content-Type of its own.
		FileEntity entity = new FileEntity(file, (String) null);
		post.setEntity(entity);
		// The response is not read, and HTTP error statuses do not throw; shutting the client
		// down releases its connection.
		try {
			http.execute(post);
		} finally {
			http.getConnectionManager().shutdown();
		}
	}
}
