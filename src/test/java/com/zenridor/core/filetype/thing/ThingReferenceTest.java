/*
 * Tests ThingReference through a temporary project selected before each test. The project's saved
 * page references live in iot.ref, and its tag table lives in iot.vm.
 */
package com.zenridor.core.filetype.thing;

import static com.zenridor.example.ProjectExample.row;
import static com.zenridor.example.ProjectExample.select;
import static org.junit.Assert.*;

import com.zenridor.core.filetype.vm.model.ConverterUtil;
import com.zenridor.core.filetype.vm.model.Vm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.windows.TopComponent;

public class ThingReferenceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The instance is shared by all tests, so its maps must be emptied before each one.
     */
    private final ThingReference references = ThingReference.getInstance();
    private File refFile;

    @Before
    public void selectNewProject() {
        // Cleaning comes before the new selection, so nothing from an earlier test's project leaks
        // into the reread.
        references.cleanTagRefMaps();
        select(folder.getRoot());
        refFile = new File(folder.getRoot(), "iot.ref");
    }

    @Test
    public void pageReferencesAreSavedAsACopyAndReadBack() throws Exception {
        // A mutable map, so that the put below can show whether ThingReference kept its own copy.
        Map<String, String> page = new HashMap<>(Map.of("Button1", "Pump.Speed", "Label1", "Fan.State"));
        references.updateAndSaveTagRefMap("main", page);
        references.updateAndSaveTagRefMap("other", Map.of("Button2", "Door.Open"));
        page.put("Label2", "Hall.Lamp");
        // Still 2 after the put, which shows that the stored map is a copy and not the caller's
        // map.
        assertEquals(2, references.getCompTagMapByPageName("main").size());
        assertTrue(references.getCompTagMapByPageName("none").isEmpty());

        // Passing null removes the page: the final reread holds only "main".
        references.updateAndSaveTagRefMap("other", null);
        refFile.delete();
        references.updateAndSaveTagRefMap("main", Map.of("Button1", "Pump.Speed", "Label1", "Fan.State"));
        // The file was deleted by hand, so its absence proves that saving the same content writes
        // nothing.
        assertFalse("unchanged content is not written", refFile.exists());
        // page now has 3 entries, differs from what is stored, and is written.
        references.updateAndSaveTagRefMap("main", page);

        references.cleanTagRefMaps();
        // After cleaning, the map comes back only from iot.ref, so this checks what was saved to
        // disk.
        assertEquals(Map.of("main", page), references.getTagRefMap());
    }

    @Test
    public void tagIsReferencedByUnsavedPageSavedPageOrTagTable() throws Exception {
        // Queried by device name, the part of a tag such as "Fan.State" before the dot.
        assertFalse(references.isTagReferenced("Pump"));
        references.updateUnsavePageTagRefMap("draft", Map.of("Label1", "Fan.State"));
        assertTrue(references.isTagReferenced("Fan"));
        references.removePageRefInUnsavePageTagRefMap("draft");
        assertFalse(references.isTagReferenced("Fan"));

        references.updateAndSaveTagRefMap("main", Map.of("Button1", "Pump.Speed"));
        references.cleanTagRefMaps();
        assertTrue(references.isTagReferenced("Pump"));

        Vm vm = new Vm();
        vm.getVariable().addAll(ConverterUtil.arrayToList(new Object[]{row("1", "0", "Level", "Boiler", "AI", "1", "Word", "2")}));
        Files.write(new File(folder.getRoot(), "iot.vm").toPath(), ConverterUtil.convertToXml(vm).getBytes(StandardCharsets.UTF_8));
        // The tag table is read on every query, so a file written after the references were set
        // still counts.
        assertTrue(references.isTagReferenced("Boiler"));
        assertFalse(references.isTagReferenced("Door"));
    }

    @Test
    public void withNoProjectSelectedReferencesStayInMemory() {
        references.updateAndSaveTagRefMap("main", Map.of("Button1", "Pump.Speed"));
        // Activating a TopComponent with an empty lookup leaves no project selected.
        TopComponent editor = new TopComponent();
        editor.open();
        editor.requestActive();
        references.cleanTagRefMaps();
        // With no project there is no file to reread, so cleaning leaves nothing. Later saves stay
        // in memory only, and "Pump" from the earlier project is not seen.
        assertTrue(references.getTagRefMap().isEmpty());
        references.updateAndSaveTagRefMap("other", Map.of("Label1", "Fan.State"));
        assertTrue(references.isTagReferenced("Fan"));
        assertFalse(references.isTagReferenced("Pump"));
        editor.close();
    }

    @Test
    public void cleanEmptiesEveryMapAndRereadsTheFile() {
        Map<String, String> draft = new HashMap<>(Map.of("Label1", "Fan.State"));
        references.updateUnsavePageTagRefMap("draft", draft);
        references.cleanTagRefMaps();
        // Cleaning empties the very map that was handed in, not just ThingReference's own entry.
        assertTrue(draft.isEmpty());
        assertFalse(references.isTagReferenced("Fan"));
    }

    @Test
    public void loaderLabelComesFromTheBundle() {
        assertEquals("Thing Files", Bundle.LBL_Udw_LOADER_thing());
    }
}
