/*
 * Minimal NetBeans Project over a directory. Its lookup holds only the project itself, so putting
 * that lookup into a TopComponent is enough for VmReferenceUtils to find it.
 */
package com.zenridor.core.project;

import org.netbeans.api.project.Project;
import org.openide.filesystems.FileObject;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * A project of the IDE, found in the global action context while it is selected.
 */
public class UDWProject implements Project {

    private final FileObject projectDirectory;

    public UDWProject(FileObject projectDirectory) {
        this.projectDirectory = projectDirectory;
    }

    @Override
    public FileObject getProjectDirectory() {
        return projectDirectory;
    }

    @Override
    public Lookup getLookup() {
        // A new single-item lookup on each call; it is never empty and never holds anything else.
        return Lookups.singleton(this);
    }
}
