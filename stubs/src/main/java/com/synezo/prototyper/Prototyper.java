// Stand-in for the Prototyper host: a window for the prototype file named on the command line, with a
// "Plugins" menu holding one item per plug-in found on the class path.
package com.synezo.prototyper;

import com.synezo.prototyper.api.API;
import com.synezo.prototyper.api.plugins.IPlugin;

import java.io.File;
import java.util.List;
import java.util.ServiceLoader;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

public class Prototyper extends Application {

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) {
        List<String> args = getParameters().getRaw();
        File prototypeFile = args.isEmpty() ? null : new File(args.get(0));
        API.getPrototypeLoader().setPrototypeFile(prototypeFile);

        Menu plugins = new Menu("Plugins");
        for (IPlugin plugin : ServiceLoader.load(IPlugin.class, Prototyper.class.getClassLoader())) {
            MenuItem item = new MenuItem(plugin.getName());
            item.setOnAction(event -> plugin.run());
            plugins.getItems().add(item);
        }
        Label open = new Label(prototypeFile == null ? "No prototype open" : "Prototype: " + prototypeFile.getAbsolutePath());
        stage.setTitle("Prototyper");
        stage.setScene(new Scene(new BorderPane(open, new MenuBar(plugins), null, null, null), 640, 400));
        stage.show();
    }
}
