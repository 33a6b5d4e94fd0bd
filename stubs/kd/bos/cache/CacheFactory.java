// Stand-in for the platform's cache factory.
package kd.bos.cache;

public class CacheFactory {
	public static CacheFactory getCommonCacheFactory() {
		return new CacheFactory();
	}

	public TempFileCache getTempFileCache() {
		return new TempFileCache();
	}
}
