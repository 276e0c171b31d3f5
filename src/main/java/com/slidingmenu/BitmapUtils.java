/*
 * Downloads an image from a URL into memory and decodes it to a Bitmap, returning null when
 * opening or reading the stream fails or the bytes cannot be decoded.
 */
package com.slidingmenu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapUtils {
		public static Bitmap GetLocalOrNetBitmap(String url)
		{
			Bitmap bmp = null;
			InputStream in = null;
			try
			{
				URL myFileUrl = new URL(url);
				in = new BufferedInputStream(myFileUrl.openStream(), 2048);
				final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
				final BufferedOutputStream out = new BufferedOutputStream(dataStream, 2048);
				copy(in, out);
				// Flush before toByteArray, or bytes still held in the 2048-byte buffer would be
				// missing from data.
				out.flush();
				final byte[] data = dataStream.toByteArray();
			    bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bmp;
		}
		/**
		 * Copies in to out in 2048-byte chunks until end of stream, and leaves out open for the
		 * caller to flush.
		 */
		private static void copy(final InputStream in, final OutputStream out) throws IOException
		{ 
			final byte[] b = new byte[2048];
			int read;
			while ((read = in.read(b)) != -1)
			{
				out.write(b, 0, read);
			}
		}
}
