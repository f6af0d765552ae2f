/*
 * Measures how much the heap grows when an array of a million String references is allocated, and
 * gives two ways to map a character to an index; charToInt overwrites the shared static max that
 * charToInt2 uses as its upper clamp.
 */
package speedTest;

public class CharString {
	public static int max = 60;

	public static void main(String[] argv) {
		int kilo = 1000;
		int len = kilo * kilo;
		Runtime runtime = Runtime.getRuntime();
		long maxMem = runtime.maxMemory();
		long free = runtime.freeMemory();
		long before = maxMem - free;
		java.lang.String[] Sarr = new java.lang.String[len] ;
		free = runtime.freeMemory();
		long after  = maxMem - free;
		System.out.println((after - before));
	}
	public static int charToInt(char c){
		// Dictionary
		java.lang.String seq = "$,ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
		max = seq.length();
		int result = seq.indexOf(c);
		// Characters not in the dictionary fall back to 0, the same index as '$'.
		if(result < 0) result = 0;
		return result;
	}
	public static int charToInt2(char c){
		// offset from '@' (64)
		int result = c-64;
		if(result < 0) result = 0;
		// For example, 'A' (65) gives 1 and 'a' (97) gives 33; results are capped at max-1, which
		// is 59 until charToInt is first called and resets max.
		if(result >= max) result = max-1;
		return result;
	}
}
