/*
 * Returns the length of the longest of the first length strings in one column of words, or 0 when
 * length is 0.
 */
package sample;

public class MaxFinder
{
    public static int find(int length, int column, String[][] words)
    {
        int max = 0;

        for(int i = 0; i < length; i++)
        {
            if(words[column][i].length() > max)
            {
                max = words[column][i].length();
            }
        }
        return max;
    }
}
