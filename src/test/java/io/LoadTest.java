/*
 * Checks that charLoad joins the BWT file's lines and that SequenceLoad splits a two-record FASTA
 * file into header names and joined sequences.
 */
package io;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import parameters.parameters_2;

public class LoadTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void loadersReadTheirFormats() throws Exception{
		File bwt = dir.newFile("t.bwt");
		File fasta = dir.newFile("q.fasta");
		Files.writeString(bwt.toPath(), "AC$\nGT\n");
		// The header ">one first" keeps its space after the '>' is dropped, and the lines ACG and
		// TT join into ACGTT.
		Files.writeString(fasta.toPath(), ">one first\nACG\nTT\n>two\nG\nCA\n");
		parameters_2 params = new parameters_2(new String[]{bwt.getPath(), fasta.getPath()});

		assertEquals("AC$GT", new String(charLoad.load(params)));
		String[][][] seq = SequenceLoad.load(params);
		assertArrayEquals(new String[]{"one first", "two"}, seq[0][0]);
		assertArrayEquals(new String[]{"ACGTT", "GCA"}, seq[0][1]);
	}
}
