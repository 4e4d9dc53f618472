package com.gd.gnet.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作
 * 
 */
public class FileOP {

	/**
	 * 写文件，目录不存在时创建
	 */
	public static void writeFile(String path, byte[] bs) throws IOException {
		File f = new File(path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(bs);
		}
	}
}
