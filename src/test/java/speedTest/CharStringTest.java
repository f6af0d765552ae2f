/*
 * Checks the values that CharString.charToInt and charToInt2 return for 'z'.
 */
package speedTest;

import static org.junit.Assert.*;

import org.junit.Test;

public class CharStringTest {
	@Test
	public void charToIntNarrowsCharToInt2(){
		assertEquals(58, CharString.charToInt2('z'));
		assertEquals(54, CharString.charToInt('z'));
		assertEquals(54, CharString.charToInt2('z'));
	}
}
