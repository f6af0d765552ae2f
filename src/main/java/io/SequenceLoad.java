package io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import parameters.parameters_2;

/**
 * Loads the query FASTA files.
 * result[file][0][i] is record i's name (its header after '>'),
 * result[file][1][i] its sequence (the record's lines joined).
 */
public class SequenceLoad {
	public static String[][][] load(parameters_2 params) throws IOException{
		String[][][] result = new String[params.fastaName.length][2][];
		for(int f = 0; f < params.fastaName.length; f++){
			ArrayList<String> names = new ArrayList<String>();
			ArrayList<StringBuilder> seqs = new ArrayList<StringBuilder>();
			BufferedReader reader = new BufferedReader(new FileReader(params.fastaName[f]));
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
			result[f][0] = names.toArray(new String[0]);
			result[f][1] = new String[seqs.size()];
			for(int i = 0; i < seqs.size(); i++){
				result[f][1][i] = seqs.get(i).toString();
			}
		}
		return result;
	}
}
