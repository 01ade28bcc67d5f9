package com.dradevia.wknews.util;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

public class MacAddressUtils {

	/**
	 * 获取移动设备本地的mac地址
	 * 
	 */
	public static String getMacAddress() {
		String macAddress = "";
		Process pp = null;
		try {
			pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(
					pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// Only the first line of output is taken, trimmed. The loop ends after that line or at
			// the end of the stream.
			for (String str = ""; str != null;) {
				str = input.readLine();
				if (str != null) {
					macAddress = str.trim();// 去空格
					break;
				}
			}
			input.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (pp != null) {
				pp.destroy();
			}
		}
		// Falls back to eth0 when wlan0 gave nothing. Errors in either step are printed and leave
		// "" as the result.
		if (macAddress == null || "".equals(macAddress)) {
			try {
				// Six hex pairs with colons make 17 characters. A shorter file throws and is
				// caught. Only this path uppercases.
				macAddress = readFileToString("/sys/class/net/eth0/address")
						.toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return macAddress;
	}

	/**
	 * <p>
	 * Reads the contents of a reader (given its path).
	 * </p>
	 * <p>
	 * Creates a reader for the input {@link String}, reads the contents, then
	 * closes the reader.
	 * </p>
	 * 
	 * @param path
	 *            --- file path
	 * @return the entire contents of the string
	 * @throws IOException
	 */

	public static String readFileToString(String path) throws IOException {
		FileReader fileReader = new FileReader(path);
		String fileString = readAll(fileReader);
		fileReader.close();
		return fileString;
	}

	public static String readAll(Reader reader) throws IOException {
		StringBuilder buff = new StringBuilder();
		char[] chars = new char[4096];
		int once;
		// read returns -1 at the end of the stream; a zero-length read just loops again.
		while ((once = reader.read(chars)) >= 0) {
			buff.append(chars, 0, once);
		}
		return buff.toString();
	}

}
