// Stand-in for the platform's file store paths: a folder, the setting file.root.
package kd.bos.service.attachment;

public class FilePathService {
	public String getRealPath(String url) {
		return System.getProperty("file.root", System.getProperty("java.io.tmpdir") + "/filestore") + url;
	}
}
