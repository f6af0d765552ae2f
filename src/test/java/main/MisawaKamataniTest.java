package main;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class MisawaKamataniTest {
	/** BWT of TEXT, in which P stands at 2 and 22. */
	static final String BWT = "GGTTCCCACCGGTAAGGTTTGCCAGGCAAATTGA$AAA";
	static final String TEXT = "TCGATTACAGGCATCGAAGTCAGATTACAGGCATCGG$";
	static final String P = "GATTACAGGCATCG";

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
		String out = run("example/target.bwt", "example/query.fasta");
		assertTrue(out.contains("exact\texample/target.bwt\t"));
		assertTrue(out.contains("\t79\t0\t79\t100\t179\t"));
		assertTrue(out.contains("mismatch\texample/target.bwt\t"));
		assertTrue(out.contains("\t79\t0\t79\t180\t259\t"));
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
		assertNull(m.exactMatch("GATTACAGGCN".toCharArray()));
	}
}
