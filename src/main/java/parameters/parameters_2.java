package parameters;

/**
 * Command-line settings of the search.
 * args[0] BWT file, args[1] query FASTA file.
 */
public class parameters_2 {
	public String[] bwtName;
	public String[] fastaName;

	public parameters_2(String[] args){
		bwtName = new String[]{args[0]};
		fastaName = new String[]{args[1]};
	}
}
