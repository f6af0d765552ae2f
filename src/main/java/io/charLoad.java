package io;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import parameters.parameters_2;

/**
 * Loads the BWT string from the text file bwtName[0]; line breaks are not part of it.
 */
public class charLoad {
	public static char[] load(parameters_2 params) throws IOException{
		StringBuilder bwt = new StringBuilder();
		BufferedReader reader = new BufferedReader(new FileReader(params.bwtName[0]));
		String line;
		while((line = reader.readLine()) != null){
			bwt.append(line);
		}
		reader.close();
		return bwt.toString().toCharArray();
	}
}
