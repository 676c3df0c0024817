/*
 * Converts between text and gzip data. gzip compresses the UTF-8 bytes of a string, and gzipString
 * maps the compressed bytes to a String through ISO-8859-1. That charset maps each byte to one
 * char and back, so unzipString can recover the exact bytes before decompressing and decoding
 * UTF-8. unzip returns raw decompressed bytes, and isZipped tests the gzip header.
 */
package com.calnelor.xplat.core.service.message;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GzipTool {

  private static final Logger logger = LoggerFactory.getLogger(GzipTool.class);

  /**
   * ISO-8859-1 maps byte values 0 to 255 one-to-one onto chars, so bytes survive a trip through a
   * String; byte 0xE4 becomes char U+00E4 and turns back into 0xE4.
   */
  public static final String GZIP_ENCODE = "ISO-8859-1"; // 默认的

  /**
   * @Description: 执行压缩
   */
  public static byte[] gzip(String str) {
    // Null or empty input is rejected, so gzipString also throws for it.
    if (str == null || str.length() == 0) {
      throw new IllegalArgumentException("Cannot zip null or empty string");
    }

    try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
      // The inner try closes the gzip stream before toByteArray runs, which writes the gzip
      // trailer; reading earlier would give truncated data.
      try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream)) {
        gzipOutputStream.write(str.getBytes("UTF-8"));
      }
      return byteArrayOutputStream.toByteArray();
    } catch (IOException e) {
      logger.error("压缩文本失败！",e);
      throw new RuntimeException("Failed to zip content", e);
    }
  }

  /**
   * @Description: 执行压缩
   */
  public static String gzipString(String str) {
    String gzipStr = null;
    try {
      byte[] result = gzip(str);
      // On an encoding failure the error is logged and null is returned, not an exception.
      gzipStr = new String(result, GZIP_ENCODE);
    } catch (UnsupportedEncodingException e) {
      logger.error("压缩文本失败！",e);
    }
    return gzipStr;
  }
  /**
   * @Description: 执行解压缩
   */
  public static byte[] unzip(byte[] compressed) {
    // Reads the decompressed data as ISO-8859-1 chars and turns them back into bytes with the same
    // charset, so the result equals the decompressed bytes.
    try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressed)) {
      try (GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream)) {
        try (InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream, GZIP_ENCODE)) {
          try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            int myChar ;
            StringBuilder output = new StringBuilder();
            while ((myChar = bufferedReader.read()) != -1) {
              output.append((char) myChar);
            }
            byte[] bytes = output.toString().getBytes(GZIP_ENCODE);
            return bytes;
          }
        }
      }
    } catch (IOException e) {
      logger.error("解压缩失败！",e);
      // Input that is not valid gzip raises an IOException here, so the caller gets null, not an
      // exception.
      return null;
    }
  }

  public static String unzipString(String str) {
    if (str == null || str.length() == 0) {
      throw new IllegalArgumentException("Cannot unzip null or empty bytes");
    }
    String outStr = "";
    // The string must come from gzipString, or use the same one-byte-per-char mapping, for the
    // bytes to be gzip data.
    try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(str.getBytes(GZIP_ENCODE))) {
      try (GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream)) {

        try (InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream, GZIP_ENCODE)) {
          try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            int myChar ;
            StringBuilder output = new StringBuilder();
            while ((myChar = bufferedReader.read()) != -1) {
              output.append((char) myChar);
            }
            //统一编码为UTF-8
            byte[] bytes = output.toString().getBytes(GZIP_ENCODE);

            // Example: "中" compresses from UTF-8 bytes E4 B8 AD, comes back as three chars,
            // becomes those three bytes again and decodes to "中".
            outStr = new String(bytes, "UTF-8");
          }
        }
      }
    } catch (IOException e) {
      logger.error("解压缩文本失败！",e);
      throw new RuntimeException("Failed to unzip content", e);
    }
    return outStr;
  }

  /**
   * 判断字节数组是否gzip压缩的
   */
  public static boolean isZipped(byte[] bits) {
    // Compares the first two bytes with GZIP_MAGIC, low byte first as it appears in the stream
    // header; arrays shorter than two bytes throw ArrayIndexOutOfBoundsException.
    return (bits[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (bits[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
  }

}
