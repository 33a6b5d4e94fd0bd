// Stand-in for the platform's temp file cache: a file in the system temp dir.
package kd.bos.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class TempFileCache {
	public String saveAsUrl(String name, InputStream in, int timeout) {
		try (InputStream stream = in) {
			Path file = Files.createTempFile("temp", name);
			Files.copy(stream, file, StandardCopyOption.REPLACE_EXISTING);
			return file.toUri().toString();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
