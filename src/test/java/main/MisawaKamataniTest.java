/*
 * Runs MisawaKamatani end to end through main with stdout captured, and directly through its
 * constructor, exactMatch, percentMatch and getHighScoreRegion on a small BWT. The direct tests
 * depend on TEXT being the text rebuilt from BWT.
 */
package main;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MisawaKamataniTest {
	/** BWT of TEXT, in which P stands at 2 and 22. */
	static final String BWT = "GGTTCCCACCGGTAAGGTTTGCCAGGCAAATTGA$AAA";
	/**
	 * P is 14 characters long, so its copies span text positions 2 to 15 and 22 to 35.
	 */
	static final String TEXT = "TCGATTACAGGCATCGAAGTCAGATTACAGGCATCGG$";
	static final String P = "GATTACAGGCATCG";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Restores System.out in finally so that a failing main does not leave later output captured.
	 */
	static String run(String... args){
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try{
			MisawaKamatani.main(args);
		}finally{
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	public void searchPrintsHitsOfMatchingQueries(){
		// Paths are resolved against the working directory, so the example files must exist there.
		String out = run("example/target.bwt", "example/query.fasta");
		assertTrue(out.contains("exact\texample/target.bwt\t0\t79\t0\t79\t100\t179\t"));
		assertTrue(out.contains("mismatch\texample/target.bwt\t2\t79\t0\t79\t180\t259\t"));
		assertFalse(out.contains("unrelated"));
		assertTrue(out.contains("example/target.bwt\tsearch\t"));
	}

	@Test
	public void missingQueryFileEndsBeforeTheSearch(){
		String out = run("example/target.bwt", "missing.fasta");
		assertTrue(out.contains("missing.fasta"));
		assertTrue(out.contains("example/target.bwt\tload\t"));
		assertFalse(out.contains("\tsearch\t"));
	}

	@Test
	public void constructorRebuildsTheText(){
		assertEquals(TEXT, new String(new MisawaKamatani(BWT.toCharArray()).target));
	}

	@Test
	public void exactMatchFindsEveryPosition(){
		MisawaKamatani m = new MisawaKamatani(BWT.toCharArray());
		int[] hits = m.exactMatch(P.toCharArray());
		Arrays.sort(hits);
		assertArrayEquals(new int[]{2, 22}, hits);
		// A query that occurs nowhere yields null rather than an empty array.
		assertNull(m.exactMatch("GATTACAGGCN".toCharArray()));
	}

	@Test
	public void percentMatchComparesSameOffsets(){
		MisawaKamatani m = new MisawaKamatani(BWT.toCharArray());
		assertEquals(0, m.percentMatch(P, 0, 13, m.target, 2, 15));
	}

	@Test
	public void forwardExtensionHasItsOwnCounter(){
		MisawaKamatani m = new MisawaKamatani(BWT.toCharArray());
		// P starts at query offset 30 after 30 N's and at text position 22.
		double[] S = m.getHighScoreRegion(22, "N".repeat(30) + P, 30);
		assertEquals(14.0, S[0], 0);
		assertEquals(13.0, S[2], 0);
	}

	@Test
	public void everyHitOfAWordIsReported() throws Exception{
		File bwt = dir.newFile("t.bwt");
		File fasta = dir.newFile("q.fasta");
		Files.writeString(bwt.toPath(), BWT);
		Files.writeString(fasta.toPath(), ">p\n" + P + "\n");
		String out = run(bwt.getPath(), fasta.getPath());
		// Each copy of P is reported with query span 0 to 13 and its own text span.
		assertTrue(out.contains("\t0\t13\t2\t15\t"));
		assertTrue(out.contains("\t0\t13\t22\t35\t"));
	}
}
