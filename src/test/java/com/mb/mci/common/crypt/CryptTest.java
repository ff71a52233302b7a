package com.mb.mci.common.crypt;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String KEY1 = "5236179902";
	static final String KEY2 = "4893524771";

	@Test
	public void dsaMacOfDigitString() throws Exception {
		// By hand (10-digit blocks, keyIdx 0 then 1):
		// block 1583492637: p=6819672539 q=6477017408, p>>4=2539681967 q>>5=1740864770 -> 9359354506 / 8217882178
		// block 5283586900: p=4642941406 q=3501469078, p>>8=4294140646 q>>2=7835014690 -> 8937082052 / 1336483768
		// MAC = last 10 digits of 8937082052 + 1336483768
		byte[] in = "15834926375283586900".getBytes();
		assertEquals("0273565820", new String(DSAEncryption.DSAProcessNew(in, KEY1.getBytes(), KEY2.getBytes())));
		assertEquals("0273565820", new String(DSAEncryption.DSAProcess(in, KEY1.getBytes(), KEY2.getBytes())));
		// a short last block is padded with '0' on the right: "52835" is the block 5283500000
		in = "158349263752835".getBytes();
		assertEquals(new String(DSAEncryption.DSAProcess(in, KEY1.getBytes(), KEY2.getBytes())),
				new String(DSAEncryption.DSAProcessNew(in, KEY1.getBytes(), KEY2.getBytes())));
		assertEquals(new String(DSAEncryption.DSAProcessNew("15834926375283500000".getBytes(), KEY1.getBytes(), KEY2.getBytes())),
				new String(DSAEncryption.DSAProcessNew(in, KEY1.getBytes(), KEY2.getBytes())));
	}

	@Test
	public void kftcMacGoesIntoLastRecord() throws Exception {
		File src = tmp.newFile("EA13");
		Files.write(src.toPath(), "H20240101\nD1583492637 \nD528358 6900\nT          X\n".getBytes());
		// header and trailer are skipped; the field at 1 (11 bytes) loses its spaces
		File result = KFTC_DSAEncryption.srcFileMacGeneration(src, new String[] { "1-11" }, KEY1, KEY2, 1, 11);
		String nl = System.lineSeparator();
		assertEquals("H20240101" + nl + "D1583492637 " + nl + "D528358 6900" + nl + "T0273565820",
				new String(Files.readAllBytes(result.toPath()), StandardCharsets.US_ASCII));
	}

	@Test
	public void hannetPassword() {
		// key = MMDDhhmmss + first 8 of the id; A..Z = 35..10, 0..9 = 9..0, sum mod 36
		assertEquals("7GI5E6QJQX7ED6A8B3", HANNET_FTP_Encryption.encPwd("HONGKILDONG", "GOODNEWS", "0131013007"));
	}
}
