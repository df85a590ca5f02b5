/*
 * Builds a single JavaFX window for recording expenses: the user types a date, a shop and an
 * amount, and each accepted entry becomes a row of labels appended to a scrolling VBox. Each row
 * sits at the same index in six parallel lists (number, date, shop, cost, checkbox, row grid),
 * which the add and delete handlers keep in step along with the running total in sum. The finish
 * handler confirms, asks for a month and passes the number, date, shop and cost lists to
 * MyListWriter, closing the window only if the file was written.
 */
package sample;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceDialog;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.stage.Stage;

public class Main extends Application
{
    private GridPane grid1, grid2, grid3, grid4, sumgrid;

    private ScrollPane sPane;

    private Label lTitle1, lTitle2, lDate, lShop, lCost, lTitle3, lSum;
    private TextField tfDate, tfShop, tfCost, tfSum;
    private Button bApprove, bDelete, bFinish;
    private VBox vbox;

    private Alert alert1, alert2, alert3;
    private ChoiceDialog<String> dialog;

    /**
     * Number of rows currently shown; it is also the index the next row takes in every parallel
     * list.
     */
    private int count = 0;
    private List<String> choices = new ArrayList<>();
    private List<Label> numerateList = new ArrayList<>();
    private List<Label> dateList = new ArrayList<>();
    private List<Label> shopList = new ArrayList<>();
    private List<Label> costList = new ArrayList<>();
    private List<CheckBox> cbList = new ArrayList<>();
    private List<GridPane> gridList = new ArrayList<>();
    /**
     * Indices, in ascending order, of rows ticked for deletion; filled and cleared within one
     * delete click.
     */
    private List<Integer> markedList = new ArrayList<>();
    /**
     * firstEntry stays true until the first valid amount, so the total and the delete and finish
     * buttons are added to the VBox only once; isNumber holds the parse result of the current
     * click.
     */
    private boolean firstEntry, isNumber;

    private double sum = 0;
    /**
     * Two fixed decimals; the separator follows the default locale, so formatted text may hold a
     * comma, which the handlers turn back into a point before parsing.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    private MyListWriter writelist;

    @Override
    public void start(Stage primaryStage) throws Exception
    {
        // The four children added below and the two added on the first entry come before every row
        // grid, and the delete handler computes child positions from that order.
        vbox = new VBox(12);
        vbox.setPrefSize(680, 600);
        vbox.setPadding(new Insets(20, 20, 20, 20));
        vbox.setSpacing(20);

        //Überschrift:
        grid1 = new GridPane();
        grid1.setAlignment(Pos.CENTER);
        lTitle1 = new Label("ABRECHNUNG");
        lTitle1.setFont(new Font("Calibri", 20));
        grid1.add(lTitle1, 0,0);
        vbox.getChildren().add(grid1);

        //Neueintrag:
        grid2 = new GridPane();
        lTitle2 = new Label("Neueingabe");
        lTitle2.setFont(new Font("Calibri", 20));
        grid2.add(lTitle2, 0,0);
        vbox.getChildren().add(grid2);
        grid3 = new GridPane();
        grid3.setHgap(90); grid3.setVgap(6);
        lDate = new Label("Datum"); lShop = new Label("Geschäft"); lCost = new Label("Betrag €");
        lDate.setFont(new Font("Calibri", 16));
        lShop.setFont(new Font("Calibri", 16));
        lCost.setFont(new Font("Calibri", 16));
        grid3.addRow(0, lDate, lShop, lCost);
        // The fields start with their captions as text, so pressing OK on an untouched "Betrag"
        // fails the number check.
        tfDate = new TextField("Datum");
        tfShop = new TextField("Geschäft");
        tfCost = new TextField("Betrag");
        grid3.addRow(1, tfDate, tfShop, tfCost);
        bApprove = new Button("OK");
        grid3.add(bApprove, 2, 2);
        GridPane.setHalignment(bApprove, HPos.RIGHT);
        vbox.getChildren().add(grid3);

        //Gesamtliste:
        lTitle3 = new Label("Gesamtliste");
        lTitle3.setFont(new Font("Calibri", 20));
        vbox.getChildren().add(lTitle3);

        //Delete/Done:
        bDelete = new Button("Markierte Loeschen");
        bFinish = new Button("Liste zum drucken erstellen");
        grid4 = new GridPane();
        grid4.setHgap(180);
        grid4.add(bDelete, 0,0);
        grid4.add(bFinish, 2,0);

        //Summe:
        lSum = new Label("Gesamtsumme");
        lSum.setFont(new Font("Calibri", 15));
        tfSum = new TextField(); tfSum.setEditable(false);
        tfSum.setPrefWidth(70);

        //first entry not yet made
        firstEntry = true; isNumber = false;
        alert2 = new Alert(Alert.AlertType.INFORMATION);
        alert2.setTitle("Falsche Eingabe");
        alert2.setHeaderText(null);
        alert2.setContentText("Falsche Eingabe! Bitte eine Zahl im Feld \"Betrag\" einfügen");

        bApprove.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                try
                {
                    // Only a validity check: a comma counts as the decimal point, so "12,5" passes
                    // as 12.5, while an empty field raises NumberFormatException, shows alert2 and
                    // adds nothing.
                    Double.parseDouble(tfCost.getText().replace(',', '.'));
                    isNumber = true;
                }
                catch(NumberFormatException e)
                {
                    alert2.showAndWait();
                    isNumber = false;
                }
                //if string is a number
                if(isNumber)
                {
                    //Gesamtsumme/ID/Remove
                    if(firstEntry)
                    {
                        sumgrid = new GridPane();
                        sumgrid.setHgap(15); sumgrid.addRow(0, lSum, tfSum);
                        vbox.getChildren().add(sumgrid);
                        vbox.getChildren().add(grid4);
                    }

                    //make point
                    if(tfCost.getText().contains(","))
                    {
                        tfCost.setText(tfCost.getText().replace(',', '.'));
                    }

                    //Neue Eingabe für alles:
                    numerateList.add(new Label(String.valueOf(count+1) + ".\t"));
                    dateList.add(new Label(tfDate.getText()));
                    shopList.add(new Label(tfShop.getText()));
                    // Stores the amount as two-decimal text, e.g. "12.5" becomes "12.50", or
                    // "12,50" under a comma locale, which is fixed just below.
                    costList.add(new Label(df.format(Double.parseDouble(tfCost.getText()))));
                    cbList.add(new CheckBox());
                    gridList.add(new GridPane());

                    //Create new grid and add it to VBox
                    gridList.get(count).setHgap(45);
                    // Each entry gets its own GridPane so the whole row can be removed from the
                    // VBox as one child; count equals the new row's index in every list here.
                    gridList.get(count).addRow(count, cbList.get(count), numerateList.get(count), dateList.get(count), shopList.get(count), costList.get(count));
                    vbox.getChildren().add(gridList.get(count));

                    //make only one point in cost
                    if(costList.get(count).getText().contains(","))
                    {
                        costList.get(count).setText(costList.get(count).getText().replace(',','.'));
                    }


                    // The total is built from the rounded label text, not the raw input, so an
                    // input of 2.456 adds 2.46.
                    sum = sum + Double.parseDouble(costList.get(count).getText());
                    tfSum.setText(df.format(sum) + " €");
                    count++;
                    firstEntry = false;
                }
            }
        });

        bDelete.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                // This first pass only records ticked indices and subtracts their amounts;
                // removing inside this loop would shift the indices it is still walking.
                for(int i = 0; i < cbList.size(); i++)
                {
                    if(cbList.get(i).isSelected())
                    {
                        markedList.add(i);
                        sum = sum - Double.parseDouble(costList.get(i).getText().replace(',', '.'));
                    }
                }
                //six fixed children precede the entry rows in the VBox
                for(int i = 0; i < markedList.size(); i++)
                {
                    // The index is an int expression, so List.remove(int) removes by position;
                    // because markedList is ascending, each later index has moved down by i, e.g.
                    // ticking rows 1 and 3 removes index 1, then index 3 - 1 = 2.
                    dateList.remove(markedList.get(i) - i);
                    shopList.remove(markedList.get(i) - i);
                    costList.remove(markedList.get(i) - i);
                    cbList.remove(markedList.get(i) - i);
                    gridList.remove(markedList.get(i) - i);
                    numerateList.remove(markedList.get(i) - i);
                    vbox.getChildren().remove(markedList.get(i) + 6 - i);
                    // Keeps the next add's index equal to the list length; it stays unchanged when
                    // nothing is ticked.
                    count = cbList.size();
                }
                tfSum.setText(df.format(sum) + " €");

                //Renumerate
                markedList.clear();
                // Rewrites the shown numbers so they run from 1 without gaps after removals.
                for(int i = 0; i < numerateList.size(); i++)
                {
                    numerateList.get(i).setText(String.valueOf((i+1)) + ".\t");
                }
            }
        });

        //Done------------------------------------------------------------
        alert1 = new Alert(Alert.AlertType.CONFIRMATION);
        alert1.setTitle("Bestatigung");
        alert1.setContentText("Wollen Sie wirklich Ihre Arbeit beenden und eine Liste zum Drucken erstellen?");
        alert1.setHeaderText(null);

        alert3 = new Alert(Alert.AlertType.ERROR);
        alert3.setTitle("Fehler");
        alert3.setHeaderText(null);
        alert3.setContentText("Die Liste konnte nicht gespeichert werden! Bitte prüfen Sie, ob im Arbeitsordner geschrieben werden kann.");

        choices.add("Januar");
        choices.add("Februar");
        choices.add("Marz");
        choices.add("April");
        choices.add("Mai");
        choices.add("Juni");
        choices.add("Juli");
        choices.add("August");
        choices.add("September");
        choices.add("Oktober");
        choices.add("November");
        choices.add("Dezember");

        dialog = new ChoiceDialog<>("Monat", choices);
        dialog.setTitle("Monat");
        dialog.setHeaderText("Wahlen Sie den Monat der Abrechnung");
        dialog.setContentText(null);

        bFinish.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent event)
            {
                // Only OK leads on to the month choice; cancelling the month dialog leaves all
                // entries as they were.
                Optional<ButtonType> result = alert1.showAndWait();

                if(result.get() == ButtonType.OK)
                {
                    alert1.close();
                    Optional<String> result2 = dialog.showAndWait();
                    if(result2.isPresent())
                    {
                        for(int i = 0; i < costList.size(); i++)
                        {
                            // Re-renders each amount through df so every cost is two-decimal text
                            // in the default locale's format before it is copied.
                            costList.get(i).setText(df.format(Double.parseDouble(costList.get(i).getText().replace(',', '.'))));
                        }

                        // The three writer calls must run in this order with the same size, since
                        // buildList prints the array that buildArray fills from the constructor's
                        // copy.
                        writelist = new MyListWriter(costList.size(), numerateList, dateList, shopList, costList);
                        writelist.buildArray(costList.size());
                        // On success the window closes and the entries go with it; on failure
                        // alert3 is shown and the list stays editable.
                        if(writelist.buildList(costList.size(), result2.get(), df.format(sum)))
                        {
                            primaryStage.close();
                        }
                        else
                        {
                            alert3.showAndWait();
                        }
                    }
                }
            }
        });

        sPane = new ScrollPane();
        sPane.setContent(vbox);
        sPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);

        primaryStage.setTitle("EasyBill");
        primaryStage.setScene(new Scene(sPane, 698, 600));
        primaryStage.show();
    }
    public static void main(String[] args)
    {
        launch(args);
    }
}
