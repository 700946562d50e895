/*
 * Runnable demo and test helper. It selects a project folder, writes a two-row tag table, saves
 * one page and keeps another unsaved, then asks ThingReference which devices are referenced. Tests
 * reuse select and row, so selection works as it does in the IDE.
 */
package com.zenridor.example;

import com.zenridor.core.filetype.thing.ThingReference;
import com.zenridor.core.filetype.vm.model.ConverterUtil;
import com.zenridor.core.filetype.vm.model.Vm;
import com.zenridor.core.project.UDWProject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import org.openide.filesystems.FileUtil;
import org.openide.windows.TopComponent;

/**
 * Plays the IDE's part: selects a project, saves its tag table and page references, and asks
 * which devices are referenced.
 */
public class ProjectExample {

    // The window manager holds the active view only weakly; the IDE's window system holds it.
    private static TopComponent projectsView;

    public static void main(String[] args) throws Exception {
        // args[0] must name the project folder; it is created if missing.
        File folder = new File(args[0]).getAbsoluteFile();
        UDWProject project = select(folder);
        Vm vm = new Vm();
        vm.getVariable().addAll(ConverterUtil.arrayToList(new Object[]{
            row("1", "0", "Lamp", "Hall", "Q", "1", "Bit", "1", "Binary", "2", "#FF0000"),
            row("2", "1", "Temperature", "Boiler", "AI", "VW12", "Word", "2", "Decimal", "1", "#00FF00")}));
        File vmFile = new File(folder, "iot.vm");
        Files.write(vmFile.toPath(), ConverterUtil.convertToXml(vm).getBytes(StandardCharsets.UTF_8));

        ThingReference references = ThingReference.getInstance();
        // Saving writes iot.ref in the project. The unsaved page below stays in memory only, yet
        // both are expected to count as references.
        references.updateAndSaveTagRefMap("main", Map.of("Button1", "Pump.Speed"));
        references.updateUnsavePageTagRefMap("settings", Map.of("Label1", "Fan.State"));
        // Boiler is found through the tag table, Pump through the saved page and Fan through the
        // unsaved one. Door appears nowhere.
        for (String device : new String[]{"Boiler", "Pump", "Fan", "Door"}) {
            System.out.println(device + " referenced: " + references.isTagReferenced(device));
        }
        System.out.println("tag table: " + vmFile);
        System.out.println("references: " + new File(project.getProjectDirectory().getPath(), "iot.ref"));
    }

    /**
     * Selects the project as the Projects view does: a TopComponent whose lookup holds it, opened
     * and activated.
     */
    public static UDWProject select(File folder) {
        // FileUtil.toFileObject gives null for a folder that does not exist, so the folder is
        // created first. It also needs a normalized File.
        folder.mkdirs();
        UDWProject project = new UDWProject(FileUtil.toFileObject(FileUtil.normalizeFile(folder)));
        // Kept in the static field so that the view stays reachable while it is active.
        projectsView = new TopComponent(project.getLookup());
        projectsView.open();
        // Opening and then activating the view puts its lookup, and so the project, into
        // Utilities.actionsGlobalContext().
        projectsView.requestActive();
        return project;
    }

    public static Vector<String> row(String... cells) {
        // Rows are Vectors because ConverterUtil.arrayToList takes its rows that way.
        return new Vector<>(Arrays.asList(cells));
    }
}
