package io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import parameters.parameters_2;

/**
 * Loads the query FASTA file fastaName[0].
 * result[0][0][i] is record i's name (its header after '>'),
 * result[0][1][i] its sequence (the record's lines joined).
 */
public class SequenceLoad {
	public static String[][][] load(parameters_2 params) throws IOException{
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<StringBuilder> seqs = new ArrayList<StringBuilder>();
		BufferedReader reader = new BufferedReader(new FileReader(params.fastaName[0]));
		String line;
		while((line = reader.readLine()) != null){
			if(line.startsWith(">")){
				names.add(line.substring(1));
				seqs.add(new StringBuilder());
			}
			else if(!seqs.isEmpty()){
				seqs.get(seqs.size() - 1).append(line);
			}
		}
		reader.close();
		String[][][] result = new String[1][2][seqs.size()];
		result[0][0] = names.toArray(result[0][0]);
		for(int i = 0; i < seqs.size(); i++){
			result[0][1][i] = seqs.get(i).toString();
		}
		return result;
	}
}
