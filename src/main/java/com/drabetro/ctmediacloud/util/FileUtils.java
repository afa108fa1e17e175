/*
 * Static helpers for file names and contents: splitting a name at its last dot, reading a whole
 * file or one block into memory, copying a stream to a path, and renaming over an existing
 * destination. Each method opens and closes its own streams.
 */
package com.drabetro.ctmediacloud.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileUtils {
	/**
	 * 得到一个文件的名字不带后缀
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileWithNoSuffix(String path){
		File file = new File(path);
		// Splits at the last dot of the name only, so "dir/a.tar.gz" gives "a.tar"; a name with no
		// dot makes substring throw.
		return file.getName().substring(0, file.getName().lastIndexOf("."));
	}
	/**
	 *  获取一个文件的后缀名
	 * @param path
	 * @return
	 */
	public static String getFileSuffix(String path){
		File file = new File(path);
		// With no dot, lastIndexOf is -1, so the whole name is returned; "a.tar.gz" gives "gz".
		return file.getName().substring(file.getName().lastIndexOf(".") + 1);
	}
	/**
	 *  将一个文件转换成byte[]
	 * @param path 文件路径
	 * @return
	 */
	public static byte[] getBytes(String path) {
		byte[] bytes = null;
		try {
			FileInputStream fis = new FileInputStream(new File(path));
			// Copies the file in 1000-byte chunks into memory; any open or read error is printed
			// and null is returned.
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			try {
				byte[] b = new byte[1000];
				int n;
				while ((n = fis.read(b)) != -1) {
					bos.write(b, 0, n);
				}
			} finally {
				fis.close();
			}
			bos.close();
			bytes = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
	/**
	 * 读取以某个位置为开始位置的一个文件块
	 * 
	 * @param pos
	 *            开始的位置
	 * @param file
	 *            文件
	 * @param blockSize
	 *            文件块的大小
	 * @return
	 */
	public static byte[] getBlock(long pos, File file, int blockSize) {
		byte[] buffer = new byte[blockSize];
		int size = 0;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "r");
			raf.seek(pos);
			// A single read starting at pos; e.g. a 2500-byte file with pos 2000 and blockSize
			// 1000 gives a trimmed 500-byte array, while pos 2500 is at end of file and gives
			// null.
			size = raf.read(buffer);
			if (-1 == size) {
				return null;
			}
			if (size != blockSize) {
				byte[] temp = new byte[size];
				System.arraycopy(buffer, 0, temp, 0, size);
				return temp;
			}
			return buffer;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != raf) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
	
	/**
	 * Takes ownership of in: it is closed here in all cases, before the output stream, whether or
	 * not copying succeeds. An existing target is deleted first, and any failure is rethrown as a
	 * RuntimeException.
	 */
	public static void writeFile(InputStream in, String path){
		File file = new File(path);
		if(file.exists()){
			file.delete();// 先删掉
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buf = new byte[1024];
				int length = 0;
				while ((length = in.read(buf)) != -1) {
					fos.write(buf, 0, length);
				}
			} finally {
				try {
					in.close();
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public static void rename(String sourcefilePath, String destinationFilePath){
		File sourcefile = new File(sourcefilePath);
		File destinationFile = new File(destinationFilePath);
		if(destinationFile.exists()){
			destinationFile.delete();// 先删掉
		}
		// The boolean returned by renameTo is not checked, so callers get no indication whether
		// the move happened.
		sourcefile.renameTo(destinationFile);
	}
}
