/*
 * Checks FileUtil on a four-line record file with header, two details and trailer: copying,
 * counting, taking first and last lines, and rewriting every line to a fixed width. Also reads
 * through LineIgnoreBufferedInputStream, whose readIgnoreLine fills a buffer while skipping CR and
 * LF.
 */
package com.mb.mci.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void linesOfARecordFile() throws Exception {
		File src = tmp.newFile("src");
		Files.write(src.toPath(), "HEAD\nD1234567\nD1\nTAIL\n".getBytes());
		File copy = new File(tmp.getRoot(), "copy");
		FileUtil.fileCopy(src.getPath(), copy.getPath());
		assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(copy.toPath()));

		// countLines returns the count as a String.
		assertEquals("4", FileUtil.countLines(copy));
		assertArrayEquals(new String[] { "HEAD", "TAIL" }, FileUtil.getHeaderTrailerLines(copy));
		assertEquals("TAIL", FileUtil.getLastLine(copy));

		// every line cut or padded with spaces to 5 bytes
		assertEquals(true, FileUtil.fileLinesReAdjustment(5, copy));
		String nl = System.lineSeparator();
		// Rewritten lines end with the platform line separator, whatever the source file used.
		assertEquals("HEAD " + nl + "D1234" + nl + "D1   " + nl + "TAIL " + nl, new String(Files.readAllBytes(copy.toPath())));
	}

	@Test
	public void readIgnoreLineSkipsLineBreaks() throws Exception {
		LineIgnoreBufferedInputStream in = new LineIgnoreBufferedInputStream(
				new ByteArrayInputStream("\r\nABC\r\nDE\nF\r\n\r\n".getBytes()));
		byte[] b = new byte[4];
		// Line breaks are skipped, so four bytes span "ABC" and the "D" of the next line.
		assertEquals(4, in.readIgnoreLine(b));
		assertEquals("ABCD", new String(b));
		b = new byte[4];
		// Only E and F remain before the trailing breaks, so the call returns 2 and leaves the
		// rest of b untouched.
		assertEquals(2, in.readIgnoreLine(b));
		assertEquals("EF", new String(b, 0, 2));
		// Once nothing but line breaks is left, the call reports end of stream with -1.
		assertEquals(-1, in.readIgnoreLine(b));
	}
}
