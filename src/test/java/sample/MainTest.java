/*
 * These tests drive the main window through TestFX, and each test gets a fresh Main started on the
 * stage that ApplicationExtension supplies. Helpers type entries into the first three text fields,
 * fire buttons, and read back the entry rows and the total field. The stage and robot fields are
 * shared by every helper, so each test must store its FxRobot before calling any of them. Buttons
 * that may open a modal dialog are posted with Platform.runLater, and the dialog is then found by
 * its window title and answered.
 */
package sample;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.WaitForAsyncUtils;

@ExtendWith(ApplicationExtension.class)
public class MainTest
{
    /**
     * Set by start before each test, and all node lookups begin at its scene root.
     */
    private Stage stage;
    /**
     * Null until the test method stores the robot it receives, and every helper dereferences it.
     */
    private FxRobot robot;

    @Start
    public void start(Stage stage) throws Exception
    {
        this.stage = stage;
        new Main().start(stage);
    }

    @Test
    public void startShowsTheInputForm(FxRobot robot)
    {
        this.robot = robot;
        assertEquals("EasyBill", stage.getTitle());
        assertTrue(stage.isShowing());
        for(String text : new String[] {"ABRECHNUNG", "Datum", "Geschäft", "Betrag €", "OK"})
        {
            labeled(text);
        }
        // At start exactly three text fields exist, holding their label words as text. The total
        // field, index 3 in later tests, only appears once rows have been added.
        assertEquals(List.of("Datum", "Geschäft", "Betrag"), fields().stream().map(TextField::getText).collect(Collectors.toList()));
    }

    @Test
    public void okAddsNumberedRowsAndRefusesNoNumber(FxRobot robot)
    {
        this.robot = robot;
        add("01.09.", "Aldi", "12.5");
        add("02.09.", "dm", "7");
        // Each row reads as the number with a dot and tab, then date, shop and amount with two
        // decimals, so "12.5" becomes 12.50 and the total is 12.50 + 7.00 = 19.50.
        assertEquals(List.of("1.\t|01.09.|Aldi|12.50", "2.\t|02.09.|dm|7.00"), rows());
        assertEquals("19.50 €", fields().get(3).getText());

        // A comma decimal is accepted: "3,20" gives 3.20, and the total becomes 19.50 + 3.20 =
        // 22.70.
        add("03.09.", "Rewe", "3,20");
        assertEquals("3.\t|03.09.|Rewe|3.20", rows().get(2));
        assertEquals("22.70 €", fields().get(3).getText());

        // A non-numeric amount opens the "Falsche Eingabe" dialog and leaves the row count and
        // total unchanged.
        add("04.09.", "Lidl", "abc");
        press(dialog("Falsche Eingabe"), ButtonType.OK);
        assertEquals(3, rows().size());
        assertEquals("22.70 €", fields().get(3).getText());
    }

    @Test
    public void deleteRemovesMarkedRowsAndRenumbers(FxRobot robot)
    {
        this.robot = robot;
        add("01.09.", "A", "5");
        add("02.09.", "B", "2.5");
        add("03.09.", "C", "4");
        add("04.09.", "D", "1");
        // One check box per row, in row order.
        List<CheckBox> boxes = robot.from(stage.getScene().getRoot()).lookup(".check-box").queryAllAs(CheckBox.class).stream().collect(Collectors.toList());
        // Marking rows A and C leaves B and D, renumbered 1. and 2., with total 2.50 + 1.00 =
        // 3.50.
        robot.interact(() ->
        {
            boxes.get(0).setSelected(true);
            boxes.get(2).setSelected(true);
            ((Button) labeled("Markierte Loeschen")).fire();
        });
        assertEquals(List.of("1.\t|02.09.|B|2.50", "2.\t|04.09.|D|1.00"), rows());
        assertEquals("3.50 €", fields().get(3).getText());
    }

    @Test
    public void listForPrintingIsWrittenAfterConfirmation(FxRobot robot) throws Exception
    {
        this.robot = robot;
        // The name is built from the month and the current year, relative to the working
        // directory. It is removed first so a leftover file cannot satisfy the checks.
        Path file = Path.of("September" + LocalDate.now().getYear() + ".odt");
        Files.deleteIfExists(file);
        add("01.09.", "Aldi", "12.5");
        add("1.9.", "Drogeriemarkt", "7");

        finish();
        // Cancelling the confirmation writes nothing and keeps the window open.
        press(dialog("Bestatigung"), ButtonType.CANCEL);
        assertFalse(Files.exists(file));
        assertTrue(stage.isShowing());

        try
        {
            //a folder in the file's place: the list cannot be written, the window stays open with the entries
            Files.createDirectory(file);
            confirmMonth("September");
            press(dialog("Fehler"), ButtonType.OK);
            assertTrue(stage.isShowing());
            assertEquals(2, rows().size());
            Files.delete(file);

            // With the folder gone the write succeeds and the window closes.
            confirmMonth("September");
            assertFalse(stage.isShowing());
            // Dates are padded to 6 characters, shop names to the 13 of the longest, and amounts
            // right-aligned to 5, so 7.00 gets a leading space.
            assertEquals("September " + LocalDate.now().getYear() + "- Abrechnung\n"
                + "\n\nNr.\tDatum\t\t\tGeschäft\t\tBetrag (Euro)\n"
                + "\n1.\t01.09.\t\tAldi         \t\t\t12.50"
                + "\n2.\t1.9.  \t\tDrogeriemarkt\t\t\t 7.00"
                + "\n\n\nGesamtsumme:\t\t\t\t\t\t19.50", Files.readString(file, StandardCharsets.ISO_8859_1));
        }
        finally
        {
            // Removes the written file, or the empty folder if an assertion failed before it was
            // deleted.
            Files.deleteIfExists(file);
        }
    }

    private void finish()
    {
        // Posted without waiting, so the test thread returns at once and can answer the
        // confirmation dialog.
        Platform.runLater(() -> ((Button) labeled("Liste zum drucken erstellen")).fire());
    }

    @SuppressWarnings("unchecked")
    private void confirmMonth(String name)
    {
        finish();
        press(dialog("Bestatigung"), ButtonType.OK);
        DialogPane month = dialog("Monat");
        // Selects the month by its display name; the cast is unchecked because lookup returns a
        // plain Node.
        robot.interact(() -> ((ComboBox<String>) month.lookup(".combo-box")).getSelectionModel().select(name));
        press(month, ButtonType.OK);
    }

    private void add(String date, String shop, String cost)
    {
        List<TextField> fields = fields();
        robot.interact(() ->
        {
            fields.get(0).setText(date);
            fields.get(1).setText(shop);
            fields.get(2).setText(cost);
        });
        // Posted because OK may open the error dialog; the wait lets the new row or dialog appear
        // before the caller checks.
        Platform.runLater(() -> ((Button) labeled("OK")).fire());
        WaitForAsyncUtils.waitForFxEvents();
    }

    private Labeled labeled(String text)
    {
        // Matches the Labeled whose text equals the given text exactly.
        return robot.from(stage.getScene().getRoot()).lookup((Labeled node) -> text.equals(node.getText())).query();
    }

    private List<TextField> fields()
    {
        return robot.from(stage.getScene().getRoot()).lookup(".text-field").queryAllAs(TextField.class).stream().collect(Collectors.toList());
    }

    //each entry row is a GridPane: CheckBox, Nr., Datum, Geschäft, Betrag
    private List<String> rows()
    {
        // Skipping the first child drops the check box; the remaining labels are joined with "|".
        return robot.from(stage.getScene().getRoot()).lookup(".check-box").queryAll().stream()
            .map(box -> ((GridPane) box.getParent()).getChildren().stream().skip(1)
                .map(node -> ((Label) node).getText()).collect(Collectors.joining("|")))
            .collect(Collectors.toList());
    }

    private DialogPane dialog(String title)
    {
        // Waits so a dialog opened through runLater is showing. If no window has this title,
        // orElseThrow fails the test.
        WaitForAsyncUtils.waitForFxEvents();
        return robot.listWindows().stream().filter(window -> window instanceof Stage && title.equals(((Stage) window).getTitle()))
            .map(window -> (DialogPane) window.getScene().getRoot()).findFirst().orElseThrow();
    }

    private void press(DialogPane pane, ButtonType type)
    {
        // Fires the dialog's button for this ButtonType on the FX thread.
        robot.interact(() -> ((Button) pane.lookupButton(type)).fire());
    }
}
