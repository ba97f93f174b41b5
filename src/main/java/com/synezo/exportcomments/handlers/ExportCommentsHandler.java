/*
 * Exports every root comment of the loaded prototype, with its replies, to a semicolon-separated
 * CSV file the user picks, then opens that file with the desktop's default application. run goes
 * through exportToCSV, which builds the whole text in memory before asking for a file.
 * getCommentTexts walks each comment's reply tree depth first, one row per comment, and toCSVField
 * quotes fields. Failures are shown in JavaFX error alerts.
 */
package com.synezo.exportcomments.handlers;

import com.synezo.prototyper.api.API;
import com.synezo.prototyper.api.IPrototype;
import com.synezo.prototyper.api.comment.IComment;
import com.synezo.prototyper.api.comment.IRootComment;
import com.synezo.prototyper.api.plugins.IPlugin;

import java.awt.Desktop;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.stage.FileChooser;

public class ExportCommentsHandler implements IPlugin {

    @Override
    public String getName() {
        return "Export Comments";
    }

    @Override
    public void run() {
        exportToCSV();
    }

    protected void exportToCSV(){
        try{
            IPrototype prototype = API.getPrototypeLoader().loadPrototype();
            // When no prototype is loaded, nothing is exported and no dialog appears.
            if(prototype==null)
                return;
            List<IRootComment> comments = prototype.getApiComments();
            String content="Author;Date;Comment\n";
            for(IRootComment iRootComment : comments)
                content += getCommentTexts(iRootComment) + "\n";

            FileChooser dialog = new FileChooser();
            dialog.getExtensionFilters().add(new FileChooser.ExtensionFilter("CSV (*.csv)", "*.csv"));
            // With a null owner the dialog has no parent window; a null result means the user
            // cancelled, so nothing is written.
            File file = dialog.showSaveDialog(null);
            if(file!=null){
                Writer output = null;
                FileWriter fw = null;
                try {
                    fw = new FileWriter(file);
                    output = new BufferedWriter(fw);
                    output.write(content);
                    // Closing flushes the buffered text to disk before the file is opened below.
                    output.close();
                    // Opening the file runs on its own thread so the desktop call doesn't block
                    // the caller. A failure is passed back through Platform.runLater, since JavaFX
                    // controls such as Alert must be built on the FX application thread.
                    new Thread(() -> {
                        try {
                            Desktop.getDesktop().open(file);
                        } catch (Exception e) {
                            Platform.runLater(() -> {
                                Alert a = new Alert(Alert.AlertType.ERROR);
                                a.setContentText(e.getLocalizedMessage());
                                a.show();
                            });
                        }
                    }).start();
                } catch (IOException e) {
                    Alert a = new Alert(Alert.AlertType.ERROR);
                    a.setContentText(e.getLocalizedMessage());
                    a.show();
                }
            }
        }
        catch (Exception e){
            Alert a = new Alert(Alert.AlertType.ERROR);
            a.setContentText(e.getLocalizedMessage());
            a.show();
        }
    }

    private String getCommentTexts(IComment comment){
        String comment_text = "";
        comment_text += toCSVField(comment.getApiAuthor()) + ";";
        comment_text += toCSVField(comment.getApiDate()) + ";";
        comment_text += toCSVField(comment.getApiContent()) + "\n";
        List<IComment> replies = comment.getApiReplies();
        // Recursion puts each reply's rows right after its parent's row, so nested replies appear
        // in tree order.
        for(IComment reply : replies)
            comment_text += getCommentTexts(reply) + "\n";

        return comment_text;
    }

    private String toCSVField(Object value){
        String field = String.valueOf(value);
        // A field holding the separator, a quote or a line break is wrapped in quotes with inner
        // quotes doubled, so a"b;c becomes "a""b;c". A null value becomes the text null through
        // String.valueOf.
        if(field.contains(";") || field.contains("\"") || field.contains("\n") || field.contains("\r"))
            field = "\"" + field.replace("\"", "\"\"") + "\"";
        return field;
    }
}
