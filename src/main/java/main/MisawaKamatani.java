package main;

import io.SequenceLoad;
import io.charLoad;

import parameters.parameters_2;

/**
 * Not support gap.
 * Extends exact word hits in both directions until the score
 * stops improving for a number of characters.
 * Evaluate e value.
 */
public class MisawaKamatani {
	/**
	 * Number of characters past the last score improvement that extension may scan in each
	 * direction.
	 */
	public static int extention = 20;

	/**
	 * pos[row] is the text position of BWT[row]; the suffix of that row starts one later, wrapping
	 * to 0.
	 */
	public int[] pos; // C(index), Occ(char index) 
	public int[] C;
	/**
	 * Occ[c][i] counts c in BWT[0..i] inclusive, so it holds max*len ints.
	 */
	public int[][] Occ;

	public static int max = 6;  // '$', 'ACGT' and any other character
	public int windowSize = 11; // window size
	/**
	 * Indexed by charToInt codes 0 to 5, so any two non-ACGT characters score as a match.
	 */
	public double[][] ScoreMatrix = initMatrix(100);
	public char[] target;
	public int dataSize;

	/**
	 * @param BWT BWT string
	 */
	public MisawaKamatani(char[] BWT){
		/** make Occ[char index][pos] */
		dataSize = BWT.length;
		final int len = dataSize;
		
		Occ = new int[max][len];
		int[] count = new int[max];
		C = new int[max];
		for(int i = 0; i < len; i++){
			int n = charToInt(BWT[i]);
			count[n]++;
			for(int j = 0; j < max; j++){
				Occ[j][i] = count[j];
			}
		}
		/** make C[max] */

		C[0] = 0;
		for(int i = 1; i < max; i++){
			// C[c] counts characters with a smaller code; counts $1, A3, C2 give C[1]=1, C[2]=4,
			// C[3]=6.
			C[i] = C[i-1] + count[i-1];
		}

		/** make target by walking LF. */
		int p = 0; // $pos in BWT
		// The LF walk from row 0 cycles through every row, so the '$' row is found within len
		// steps.
		for(int i = 0; i < len; i++){
			char c = BWT[p];
			if(c == '$'){
				break;
			}
			p = LF(p, BWT);
		}
		target = new char[len];
		pos = new int[len]; // position[s n] doctionary
		// Each LF step from the '$' row moves one character left in the text, so target fills back
		// to front; for len 5 the first step writes target[4]='$'.
		for(int i = 0; i < len; i++){
			pos[p] = len - i - 1; 
			target[pos[p]] = BWT[p];
			p = LF(p, BWT);
		}
	}
	/**
	 * 
	 * @param i BWT position 
	 * @return LF(BWT position)
	 */
	public int LF(int i, char[] BWT){
		int n = charToInt(BWT[i]);
		// Minus 1 because Occ counts position i itself.
		return C[n] + Occ[n][i] - 1;
	}

	public static void main(String[] args) {
		long pre = System.currentTimeMillis();
		/** initialize parameters */
		parameters_2 params = new parameters_2(args);
		/** BWTLoader */
		String[][][] seq = null;
		char[] bwtOrg = null;
		Runtime runtime = Runtime.getRuntime();
		// This local long hides the static field max, so in main max is the heap limit.
		long max = runtime.maxMemory();
		long free = runtime.freeMemory();
		long beforeBWT = max - free;
		try{
			bwtOrg = charLoad.load(params);
			max = runtime.maxMemory();
			free = runtime.freeMemory();
			long afterBWT  = max - free;
			System.out.println(params.bwtName[0] + " memory used by bwt load is\t" +(afterBWT - beforeBWT));
			seq = SequenceLoad.load(params);
			max = runtime.maxMemory();
			free = runtime.freeMemory();
			long afterFasta  = max - free;
			System.out.println(params.bwtName[0] + " memory used by fasta is\t" +(afterFasta - afterBWT));
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
		if(bwtOrg == null) return;
		
		free = runtime.freeMemory();
		long beforeConstructor = max - free;
		MisawaKamatani BWT1 = new MisawaKamatani(bwtOrg);
		free = runtime.freeMemory();
		long afterConstructor  = max - free;
		System.out.println(params.bwtName[0] + " memory used by constructor is\t" +(afterConstructor - beforeConstructor));

		long start = System.currentTimeMillis();
		System.out.println(params.bwtName[0] + "\tload\t" +(start-pre) + "\tms");

		// constant parameters "for" sentence
		int wordLen = BWT1.windowSize;
		char[] word = new char[wordLen];
		double[] tmp = new double[5];

		if(seq == null) return;
		for(int i = 0; i < seq[0][1].length; i++){
			// Query
			String queryName = seq[0][0][i];
			String query = seq[0][1][i];
			int len = query.length();

			double threshold = 0.01;
			// Windows do not overlap, and a last window ending exactly at len is not searched.
			for(int window = 0; (window + BWT1.windowSize) < len ; window += BWT1.windowSize){
				// make word
				for(int wordCharPos = 0; wordCharPos < wordLen ; wordCharPos ++){
					word[wordCharPos] = query.charAt(wordCharPos+window);
				}
				// exact match
				int[] hitPos = BWT1.exactMatch(word);
				if(hitPos != null){
					int next = window;
					for(int j = 0; j < hitPos.length; j++){
						// extend hit and report it if the E value is small enough
						double[] S = BWT1.getHighScoreRegion(hitPos[j], query, window);
						if(S != null && S[3] < threshold){
							tmp[0] = S[0];
							// S offsets are relative to the hit, so adding window gives query
							// coordinates and adding hitPos gives target coordinates.
							tmp[1] = S[1] + window;
							tmp[2] = S[2] + window;
							tmp[3] = hitPos[j] + S[1];
							tmp[4] = hitPos[j] + S[2];
							BWT1.output(tmp, params, queryName, query, 10);
							next = Math.max(next, (int)(window + S[2]));
						}
					}
					// Jumps past the furthest end of the word's reported regions; the loop step
					// then adds another windowSize.
					window = next;
				}
			}
		}

		long finish = System.currentTimeMillis();
		System.out.println(params.bwtName[0] + "\tsearch\t" +(finish-start) + "\tms");
	}
	public void output(double[] result, parameters_2 param, String queryName, String query, double threshold){
		System.out.print(queryName);
		System.out.print("\t");
		System.out.print(param.bwtName[0]);
		System.out.print("\t");
		int qStart = (int)result[1];
		int qEnd = (int)result[2];
		int sStart = (int)result[3];
		int sEnd = (int)result[4];
		// The printed value is percentMatch's mismatch percentage.
		int identity = percentMatch(query, qStart, qEnd, target, sStart, sEnd);
		System.out.print(identity);
		System.out.print("\t");
		int alignmentLength = (int)(result[2] - result[1]);
		System.out.print(alignmentLength);
		System.out.print("\t");
		System.out.print(qStart);
		System.out.print("\t");
		System.out.print(qEnd);
		System.out.print("\t");
		System.out.print(sStart);
		System.out.print("\t");
		System.out.print(sEnd);
		System.out.print("\t");
		double Score = result[0];
		double E = E(query.length(), target.length, Score);
		System.out.print(E);
		System.out.print("\t");
		System.out.print(Score);
		System.out.println();
	}
	/**
	 * @return S Matrix score 1 for match other -1
	 */
	public static double[][] initMatrix(int max){
		double[][] result = new double[max][max];
		for(int i = 0; i < max; i++){
			for(int j = 0; j < max; j++){
				result[i][j] = -1;
			}
			result[i][i] = 1;
		}
		return result;
	}

	/**
	 * return '$' 0, ACGT 1-4, anything else 5
	 * @param c
	 * @return
	 */
	public static int charToInt(char c){
		// ACGT are case-insensitive; every other character shares code 5.
		if(c == '$') return 0;
		
		if(c == 'A') return 1;
		if(c == 'a') return 1;
		if(c == 'c') return 2;
		if(c == 'C') return 2;
		if(c == 'G') return 3;
		if(c == 'g') return 3;
		if(c == 'T') return 4;
		if(c == 't') return 4;
		return 5;
	}
	/**
	 * 
	 * @param query
	 * @return position list
	 */
	public int[] exactMatch(char[] query){
		// Any out-of-range index, such as a non-ACGT last character reading C[6] or a negative
		// range size, lands in the catch and returns null.
		try{
		int len = query.length;
		int sp = 0;
		int ep = len -1;
		// search from back
		char c = query[len -1];
		int n = charToInt(c);
		
		sp = C[n];
		ep = C[n + 1] - 1;
		if(sp > ep) return null;
		
		for(int i = len - 2; i >= 0; i--){
			c = query[i];
			n = charToInt(c);
			// Occ is inclusive, so Occ[n][sp-1] counts occurrences strictly before sp.
			sp = C[n] + Occ[n][sp-1];
			ep = C[n] + Occ[n][ep] - 1;
		}
		int range = ep - sp + 1;
		int[] result = new int[range];
		for(int i = 0; i < range; i++){
			result[i] = pos[sp+i] + 1;
			if(result[i] == dataSize) result[i] = 0;
		}
		return result;
		}
		catch(Exception e){
			return null;
		}
	}
	/**
	 * 
	 * @param query
	 * @param targetPos
	 * @return double[] score, start offset, end offset, E value
	 */
	public double[] getHighScoreRegion(int targetPos, String query, int queryPos){
		int queryLen = query.length();

		// Backward starts at offset 0 and forward at 1, so the hit character is scored once.
		double Stmp = 0; // temporary score
		double Smax = 0; // maximum score
		int maxStart = 0;
		int maxEnd = 0;
		int tsuishiCount = 0;
		/** extend backward */
		for(int i = 0; i > -queryLen && 
		(i + targetPos >= 0 && i + queryPos >=0); i--){
			// match score
			char g = target[i + targetPos];
			char q = query.charAt(i + queryPos);
			Stmp = Stmp + (ScoreMatrix[charToInt(g)][charToInt(q)]);
			tsuishiCount++;
			// Checked before the max update, so at most extention characters past the last
			// improvement are scored.
			if(tsuishiCount > extention) break;
			// save max value position
			if(Stmp > Smax){
				Smax = Stmp;
				maxStart = i;
				tsuishiCount = 0; 
			}
		}
		/** extend forward from the best backward score */
		Stmp = Smax;
		tsuishiCount = 0;
		for(int i = 1; i < queryLen && 
		(i + targetPos < target.length && i + queryPos < query.length()); i++){
			// match score
			char g = target[i + targetPos];
			char q = query.charAt(i + queryPos);
			Stmp = Stmp + (ScoreMatrix[charToInt(g)][charToInt(q)]);
			tsuishiCount++;
			if(tsuishiCount > extention) break;
			// save max value position
			if(Stmp > Smax){
				Smax = Stmp;
				maxEnd = i;
				tsuishiCount = 0; 
			}
		}

		double[] result = new double[4];
		result[0] = Smax; // score value
		result[1] = maxStart; // start pos
		result[2] = maxEnd;   // end pos
		// Uses the whole query length, not the alignment length.
		result[3] = E(queryLen, target.length, Smax);   // Evalue
		return result;
	}
	/**
	 * E = kmne^(-lambda s)
	 * n: seach db
	 * m: query
	 * k lambda : karlin parameters
	 * k = 0.1
	 * lambda = 1.58
	 * return Expect value
	 */
	public double E (int queryLen, int targetLen, double Score){
		double k = 0.1;
		int m = queryLen;
		int n = targetLen;
		double lambda = 1.58;
		// m=100, n=1,000,000, Score=20 gives 1e7*e^-31.6, about 1.9e-7.
		return k*m*n*Math.exp(-lambda*Score);
	}
	public int percentMatch(String query, int qStart, int qEnd, char[] target, int tStart, int tEnd){
		int diff = 0;
		int Ti = tStart - 1;
		int count = 0;
		// Returns the truncated mismatch percentage: 3 of 20 gives 15. Reaching the end of target
		// stops early.
		for(int i = qStart; i < qEnd; i++){
			Ti++;
			count++;
			// exit restrict
			if(Ti >= target.length) break;
			if(query.charAt(i) != target[Ti]){
				diff++;
			}
		}
		if(count > 0){
			return (100*diff/count);
		}
		else{
			return 0;
		}	
	}
}
