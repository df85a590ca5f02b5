/*
 * Turns the four label lists into a padded plain-text expense list and writes it to a file. The
 * constructor copies the texts into textArray, with rows for number, date, shop and cost;
 * buildArray pads each column to its widest entry into alignedArray; buildList writes that array,
 * so it must follow buildArray with the same size.
 */
package sample;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javafx.scene.control.Label;

public class MyListWriter
{
    private String year, month;
    private String[][] textArray, alignedArray;

    MyListWriter(int size, List<Label> numerate, List<Label> date, List<Label> shop, List<Label> cost)
    {
        textArray = new String[4][size];

        for(int i = 0; i < size; i++)
        {
            textArray[0][i] = numerate.get(i).getText();
            textArray[1][i] = date.get(i).getText();
            textArray[2][i] = shop.get(i).getText();
            textArray[3][i] = cost.get(i).getText();
        }
    }

    public void buildArray(int size)
    {
        alignedArray = new String[4][size];

        for(int i = 0; i < size; i++)
        {
            //For adjusting at the same level:
            if(textArray[0][i].length() < MaxFinder.find(size, 0, textArray))
            {
                alignedArray[0][i] = textArray[0][i] + String.join("", Collections.nCopies((MaxFinder.find(size, 0, textArray) - textArray[0][i].length()), " "));
            }
            else {alignedArray[0][i] = textArray[0][i];}

            if(textArray[1][i].length() < MaxFinder.find(size, 1, textArray))
            {
                // Text columns are padded on the right, e.g. "1.3." in a column whose widest date
                // has 10 characters gets 6 trailing spaces.
                alignedArray[1][i] = textArray[1][i] + String.join("", Collections.nCopies((MaxFinder.find(size, 1, textArray) - textArray[1][i].length()), " "));
            }
            else {alignedArray[1][i] = textArray[1][i];}

            if(textArray[2][i].length() < MaxFinder.find(size, 2, textArray))
            {
                alignedArray[2][i] = textArray[2][i] + String.join("", Collections.nCopies((MaxFinder.find(size, 2, textArray) - textArray[2][i].length()), " "));
            }
            else {alignedArray[2][i] = textArray[2][i];}

            if(textArray[3][i].length() < MaxFinder.find(size, 3, textArray))
            {
                // The cost column is padded on the left so amounts line up right-aligned, e.g.
                // "5.00" under a widest "120.00" becomes "  5.00".
                alignedArray[3][i] = String.join("", Collections.nCopies((MaxFinder.find(size, 3, textArray) - textArray[3][i].length()), " ")) + textArray[3][i];
            }
            else {alignedArray[3][i] = textArray[3][i];}
        }
    }

    public boolean buildList(int size, String month, String totalCost)
    {
        this.month = month;
        // The year is the current calendar year, so the file is the chosen month followed by that
        // year and ".odt", created in the working directory.
        year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        try(PrintWriter writer = new PrintWriter(month + year + ".odt", "iso-8859-1"))
        {
            //Print Month
            writer.print(this.month + " " + year + "- Abrechnung\n");

            //Print List
            for(int i = 0; i < size; i++)
            {
                // The header is printed only before the first row, so an empty list yields just
                // the month line and the total.
                if(i==0) {writer.print("\n\nNr.\tDatum\t\t\tGeschäft\t\tBetrag (Euro)\n");}
                writer.print("\n"+ alignedArray[0][i] + alignedArray[1][i] + "\t\t" + alignedArray[2][i] + "\t\t\t" + alignedArray[3][i]);
            }
            writer.print("\n\n\nGesamtsumme:\t\t\t\t\t\t" + totalCost);
            // PrintWriter does not throw on write errors, so checkError reports them; a file that
            // cannot be opened or an unsupported charset arrives as an IOException and also
            // returns false.
            return !writer.checkError();
        }
        catch(IOException e){return false;}
    }
}
