/*
 * Helpers that write an input stream or a byte array to a file path, copy one file to another, and
 * recursively delete old entries. Both writeSDFromInput overloads take the parent directory from
 * the text before the last File.separator, create it if absent, then copy through a 4096-byte
 * buffer. saveFile prefixes the name with mnt/sdcard/ and uses the ByteArrayInputStream overload,
 * turning any IOException that overload lets through into false.
 */
package com.garteno.common;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	/**
	 * 将文件流保存至SD卡
	 * 
	 * @param path
	 *            文件路径
	 * @param is
	 *            文件流
	 * @return
	 */
	public static boolean writeSDFromInput(String path, InputStream is) {
		 
		boolean bresult = true;
		byte[] temp = new byte[4096];
		int i = 0;
		OutputStream output = null;
		try {
			File file = new File(path);
			// The parent is the text before the last separator: for "a/b/c.txt", a is 3 and "a/b"
			// is created. With no separator, a is -1 and substring throws
			// StringIndexOutOfBoundsException, which is not caught here.
			int a = path.lastIndexOf(File.separator);
			String _path = path.substring(0, a);
			File newfile = new File(_path);
			if (!newfile.exists()) {
				newfile.mkdirs();
			}
			// createNewFile returns false for an existing file, but the FileOutputStream below
			// truncates it anyway, so old content is replaced.
			file.createNewFile();
			output = new FileOutputStream(file);
			// Only the i bytes actually read are written; -1 ends the loop. The input stream is
			// left open.
			while ( (i = is.read(temp)) != -1) {
				output.write(temp, 0, i);
			}
			output.flush();
		} catch (FileNotFoundException e) {
			bresult = false;
			e.printStackTrace();
		} catch (IOException e) {
			bresult = false;
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bresult;
	}
	
	/**
	 * 将byte[] 数组对象保存为文件
	 * 
	 * @param data
	 *            byte[] 数组
	 * @param fileName
	 *            需要保存的文件名
	 */
	public static boolean saveFile(byte[] data, String fileName) {
		boolean buffer = true;
		ByteArrayInputStream is = new ByteArrayInputStream(data, 0, data.length);
		if (is != null) {
			// data must be non-null. A fileName of "img/a.png" becomes "mnt/sdcard/img/a.png", and
			// the writer creates "mnt/sdcard/img".
			String path = "mnt/sdcard/" + fileName;
			try {
				// IOExceptions other than FileNotFoundException escape this overload and become
				// false here.
				buffer = writeSDFromInput(is, path);// 保存文件至SD卡
			} catch (IOException e) {
				e.printStackTrace();
				buffer = false;
			}
			
		}
		return buffer;
	}
	
	/**
	 * 将文件流保存至SD卡
	 * 
	 * @param inStream
	 *            文件流
	 * @param path
	 *            文件路径
	 */
	public static boolean writeSDFromInput(ByteArrayInputStream inStream, String path) throws IOException {
		boolean bresult = true;
		byte[] buffer = new byte[4096];
		int len = 0;
		OutputStream out = null;
		try {
			File file = new File(path);
			int a = path.lastIndexOf(File.separator);
			String _path = path.substring(0, a);
			File newfile = new File(_path);
			if (!newfile.exists()) {
				newfile.mkdirs();
			}
			file.createNewFile();
			out = new FileOutputStream(file);
			while ( (len = inStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (FileNotFoundException e) {
			// Only FileNotFoundException is caught; createNewFile or write failures leave as
			// IOException.
			bresult = false;
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bresult;
	}
	
	/**
	 * 删除过期文件
	 * 
	 * @param dir
	 * @param numDays
	 * @return
	 */
	private int delFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir == null || !dir.isDirectory()) {
			return deletedFiles;
		}
		try {
			for (File child : dir.listFiles()) {
				if (child.isDirectory()) {
					// Subdirectories are emptied first because File.delete fails on a non-empty
					// directory.
					deletedFiles += delFolder(child, numDays);
				}
				// lastModified is milliseconds since the epoch and is compared directly with
				// numDays; only successful deletes are counted.
				if (child.lastModified() < numDays) {
					if (child.delete()) {
						deletedFiles++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deletedFiles;
	}
	
	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径 如：c:/fqf.txt
	 * @param newPath
	 *            String 复制后路径 如：f:/fqf.txt
	 * @return 1：完成 0：出错
	 */
	public static int copyFile(String oldPath, String newPath) {
		int result = 0;
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) {
				// 文件存在时
				inStream = new FileInputStream(oldPath);
				// 读入原文件
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				while ( (byteread = inStream.read(buffer)) != -1) {
					// Running total printed per chunk: a 3000-byte file reads 1444, 1444 and 112,
					// printing 1444, 2888 and 3000.
					bytesum += byteread;
					// 字节数 文件大小
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
			result = 1;
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
