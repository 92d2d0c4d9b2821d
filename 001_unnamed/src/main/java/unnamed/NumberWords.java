/*
 * Turns a numeric string into words, peeling off the highest place group on each pass and looking
 * up the wording in a NumberTable.
 */
package unnamed;

class NumberWords{
    
    private static final String[]  labels;
    
    static {
        labels = new String[] {
            decode(""),
            decode(""),
            decode("")
        };
    }

    // XOR with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0: key = 92; break;
            case 1: key = 60; break;
            case 2: key = 54; break;
            case 3: key = 81; break;
            default: key = 100; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static String toWords(String requiredNumber)throws Exception{
    String words="";
    String firstPhrase=" ";
    int refNo,csPlace,restNo=0;
    boolean j=false;
	NumberTable nt=new NumberTable();
	    // Non-numeric input throws NumberFormatException straight to the caller.
	    refNo=Integer.parseInt(requiredNumber);
		try{
			// Zero or negative values only print a message; the loop below is skipped and an empty
			// string is returned.
			if (refNo<=0){
					System.out.println(labels[1]); 
			}
		}
		catch(Exception e){
			throw e;
		}
        while (refNo>0){
        	csPlace=nt.digitCount(refNo);
			// Example, if digitCount gives 7 for 1234567: case 7 adds the words for 12 plus
			// places[3] and leaves 34567; then case 5 adds 34 plus places[2], leaving 567; case 3
			// finishes with threeDigitWords.
			switch(csPlace){
			case 8:firstPhrase=nt.places[4];
								restNo=refNo/10000000;
								refNo=refNo%10000000;
								words+=nt.twoDigitWords(restNo)+firstPhrase;
								break;
			case 6:case 7:firstPhrase=nt.places[3];
									restNo=refNo/100000;
									refNo=refNo%100000;
									words+=nt.twoDigitWords(restNo)+firstPhrase;
									break;
			case 3:restNo=refNo;
						words+=nt.threeDigitWords(restNo);
						refNo=0;
						break;
						case 4:case 5:firstPhrase=nt.places[2];
									restNo=refNo/1000;
									refNo=refNo%1000;
									words+=nt.twoDigitWords(restNo)+firstPhrase;
									break;
			case 2:words+=nt.twoDigitWords(refNo);
						refNo=0;
						break;
			case 1:words+=nt.ones[refNo];
						refNo=0;
						break;
			// Any other count ends the loop with only the words built so far.
			default:refNo=0;
						System.out.println(labels[0]);
			}
			if(refNo==0){ 
				System.out.println(labels[2]+words);
				break;
			}
        }
        return words;
    }
}
