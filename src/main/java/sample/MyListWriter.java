package sample;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javafx.scene.control.Label;

public class MyListWriter
{
    private String year, filename;
    private String[][] stringarray1, stringarray2;

    MyListWriter(int size, List<Label> numerate, List<Label> date, List<Label> shop, List<Label> cost)
    {
        stringarray1 = new String[4][size];

        for(int i = 0; i < size; i++)
        {
            stringarray1[0][i] = numerate.get(i).getText();
            stringarray1[1][i] = date.get(i).getText();
            stringarray1[2][i] = shop.get(i).getText();
            stringarray1[3][i] = cost.get(i).getText();
        }
    }

    public void buildArray(int size)
    {
        stringarray2 = new String[4][size];

        for(int i = 0; i < size; i++)
        {
            //For adjusting at the same level:
            if(stringarray1[0][i].length() < MaxFinder.find(size, 0, stringarray1))
            {
                stringarray2[0][i] = stringarray1[0][i] + String.join("", Collections.nCopies((MaxFinder.find(size, 0, stringarray1) - stringarray1[0][i].length()), " "));
            }
            else {stringarray2[0][i] = stringarray1[0][i];}

            if(stringarray1[1][i].length() < MaxFinder.find(size, 1, stringarray1))
            {
                stringarray2[1][i] = stringarray1[1][i] + String.join("", Collections.nCopies((MaxFinder.find(size, 1, stringarray1) - stringarray1[1][i].length()), " "));
            }
            else {stringarray2[1][i] = stringarray1[1][i];}

            if(stringarray1[2][i].length() < MaxFinder.find(size, 2, stringarray1))
            {
                stringarray2[2][i] = stringarray1[2][i] + String.join("", Collections.nCopies((MaxFinder.find(size, 2, stringarray1) - stringarray1[2][i].length()), " "));
            }
            else {stringarray2[2][i] = stringarray1[2][i];}

            if(stringarray1[3][i].length() < MaxFinder.find(size, 3, stringarray1))
            {
                stringarray2[3][i] = String.join("", Collections.nCopies((MaxFinder.find(size, 3, stringarray1) - stringarray1[3][i].length()), " ")) + stringarray1[3][i];
            }
            else {stringarray2[3][i] = stringarray1[3][i];}
        }
    }

    public boolean buildList(int size, String filename, String totalCost)
    {
        this.filename = filename;
        year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        try(PrintWriter writer = new PrintWriter(filename + year + ".odt", "iso-8859-1"))
        {
            //Print Month
            writer.print(this.filename + " " + year + "- Abrechnung\n");

            //Print List
            for(int i = 0; i < size; i++)
            {
                if(i==0) {writer.print("\n\nNr.\tDatum\t\t\tGeschäft\t\tBetrag (Euro)\n");}
                writer.print("\n"+ stringarray2[0][i] + stringarray2[1][i] + "\t\t" + stringarray2[2][i] + "\t\t\t" + stringarray2[3][i]);
            }
            writer.print("\n\n\nGesamtsumme:\t\t\t\t\t\t" + totalCost);
            return !writer.checkError();
        }
        catch(IOException e){return false;}
    }
}
