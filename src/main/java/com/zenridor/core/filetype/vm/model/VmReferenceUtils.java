/*
 * Finds the project in the IDE's global action context and parses its iot.vm file through
 * ConverterUtil into a Vm. Nothing is cached, so every call reflects the file as it is on disk.
 */
package com.zenridor.core.filetype.vm.model;

import com.zenridor.core.project.UDWProject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.Utilities;

/**
 * Reads the tag table of the current project, the file iot.vm in its directory.
 */
public class VmReferenceUtils {

    private VmReferenceUtils() {

    }

    /**
     * Read again on each call; an empty list when no project is selected or it has no tag table
     * yet.
     */
    public static List<TVariable> getVariables() {
        // The global context follows the activated TopComponent's lookup. With no project there,
        // as when another editor is active, the result is null.
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        if (null == project) {
            return new ArrayList<>();
        }
        File file = new File(project.getProjectDirectory().getPath() + File.separatorChar + "iot.vm");
        if (file.exists()) {
            try {
                String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                // Returns null for XML it cannot read, as ConverterUtilTest shows. That case, like
                // an IOException, falls through to the empty list.
                Vm vm = ConverterUtil.converyToJavaBean(xml, Vm.class);
                if (null != vm) {
                    // The list of the Vm just parsed, so callers may change it without affecting
                    // other callers.
                    return vm.getVariable();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }
}
