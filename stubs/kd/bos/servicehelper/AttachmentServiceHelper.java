// Stand-in for the platform's attachment service: files in the file store, attachment lists kept in memory.
package kd.bos.servicehelper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.service.attachment.FilePathService;

public class AttachmentServiceHelper {
	public static final Map<String, List<Map<String, Object>>> UPLOADED = new HashMap<>();

	public static String saveTempToFileService(String tempUrl, String appId, String formId, Object pk, String name,
			boolean isTempFile, boolean overwrite) {
		String url = "/" + appId + "/" + formId + "/" + pk + "/" + name;
		try {
			Path target = Paths.get(new FilePathService().getRealPath(url));
			Files.createDirectories(target.getParent());
			Files.copy(Paths.get(URI.create(tempUrl)), target, StandardCopyOption.REPLACE_EXISTING);
			return url;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static long getFileSizeByPath(String path) throws IOException {
		return Files.size(Paths.get(path));
	}

	public static void upload(String formId, Object pk, String attachKey, List<Map<String, Object>> data) {
		UPLOADED.put(formId + "/" + pk + "/" + attachKey, data);
	}
}
