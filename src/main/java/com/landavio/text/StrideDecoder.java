/*
 * Static helper that collects every step-th character of a string, reading the step from the
 * string's second character.
 */
package com.landavio.text;

import java.util.Random;

public final class StrideDecoder {
	Random random = null;

	public StrideDecoder()
	{
		random = null;
	}
    // The second character is the step; every step-th character after index 1 is collected.
    public static String readEveryNth(String t)
    {    	
    	String result = "";
        // A string shorter than two characters throws here, outside the try.
        String ts = t.charAt(1)+"";    	
        if (ts.length()>0)
        {
            try
            {
                // A non-digit step throws and is caught, giving an empty result; a step of 0 also
                // returns empty.
                int step = Integer.parseInt(ts);
                if (!(step > 0))
                	return "";
                int pos = 1;
                String rs = "";
                boolean finish = false;
                // Reading stops at the first index past the end: for "a2bcdef", step 2 picks index
                // 3 'c' and index 5 'e', then index 7 is out of range, giving "ce".
                while (!finish)
                {
                    pos += step;
                    try
                    {
                    	rs += t.charAt(pos);
                    }
                    catch (Throwable e)
                    {
                        finish = true;                        
                    }
                }
                result = rs;
            }
            catch (Throwable e)
            {
                
            }                
        }
    	return result;
    }
}
