/*
 * Opens a stream on the resource a URL string names; any IOException becomes a KDBizException
 * carrying the URL and the cause's message.
 */
package kd.scmc.conm.business.helper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import kd.bos.exception.KDBizException;

public class HttpClientHelper {

	/**
	 * 打开远程文件的输入流
	 */
	public static InputStream getInputStreamByWebUrl(String webUrl) {
		try {
			return new URL(webUrl).openStream();
		} catch (IOException e) {
			throw new KDBizException("下载文件失败：" + webUrl + "，" + e.getMessage());
		}
	}

}
