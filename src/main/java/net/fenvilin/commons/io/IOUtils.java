/*
 * Stream and file helpers: quiet closing, releasing direct buffers, recursive file listing, and
 * copying a stream into a file.
 */
package net.fenvilin.commons.io;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * IO工具类
 */
public abstract class IOUtils {

	/**
	 * 安静地关闭(忽略null和异常)
	 */
	public static void closeIO(final Closeable... ios) {
		// Entries are closed in argument order, and one failure does not stop the rest.
		for (final Closeable io : ios) {
			if (io == null) {
				continue;
			}
			try {
				io.close();
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * 释放直接(映射)缓冲区
	 */
	public static void closeBuffer(final ByteBuffer buffer) {
		// Heap buffers have no native memory to release, so only direct buffers go further.
		if (buffer == null || !buffer.isDirect()) {
			return;
		}
		try {
			// Looks up Unsafe and its invokeCleaner by reflection; after a successful call, the
			// buffer's memory is freed and the buffer must not be used again.
			final Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
			final Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
			theUnsafe.setAccessible(true);
			final Method invokeCleaner = unsafeClass.getMethod("invokeCleaner", ByteBuffer.class);
			invokeCleaner.invoke(theUnsafe.get(null), buffer);
		} catch (final Exception e) {
			// Java 8 has no invokeCleaner: the buffer is unmapped when it is collected
		}
	}

	/**
	 * 列举目录下(含子目录)的所有文件, 路径不存在时为空集合
	 */
	public static List<File> listFiles(final String path) {
		final List<File> result = new ArrayList<File>();
		listFiles(new File(path), result);
		return result;
	}

	private static void listFiles(final File dir, final List<File> result) {
		// listFiles returns null for a missing path or a plain file, so both give an empty result
		// rather than an error.
		final File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (final File file : files) {
			// Walks depth first, and adds only regular files, never the directories themselves.
			if (file.isDirectory()) {
				listFiles(file, result);
			} else if (file.isFile()) {
				result.add(file);
			}
		}
	}

	/**
	 * 将输入流写入文件(覆盖), 并创建上级目录
	 */
	public static void writeToFile(final File file, final InputStream in) throws IOException {
		final File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			// The result of mkdirs is not checked; if it failed, the FileOutputStream below
			// throws.
			parent.mkdirs();
		}
		final OutputStream out = new FileOutputStream(file);
		try {
			final byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			// Only the output stream is closed here; the caller still owns in and must close it.
			closeIO(out);
		}
	}
}
