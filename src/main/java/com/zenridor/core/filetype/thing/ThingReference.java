/*
 * Tracks which tags each page's components use, kept as page name to a map of component id to tag
 * name, so callers can ask whether a device is still in use. Saved references live in a lazily
 * loaded map that is written to an XML file in the selected project whenever a page's entry
 * changes. Edits not yet saved sit in a separate in-memory map. isTagReferenced searches the
 * unsaved pages first, then the saved ones, and each search also checks the variable list from
 * VmReferenceUtils.
 */
package com.zenridor.core.filetype.thing;

import com.zenridor.core.filetype.vm.model.TVariable;
import com.zenridor.core.filetype.vm.model.VmReferenceUtils;
import com.zenridor.core.project.UDWProject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Utilities;

public class ThingReference {
    private static ThingReference instance;
    /**
     * Saved references; null until getTagRefMap first loads them, and replaced by a fresh read
     * whenever the map is found empty.
     */
    private Map<String, Map<String, String>> tagRefMap;
    //pageName,Map<ComponentId,tagName>
    private Map<String, Map<String, String>> unsavedPageTagRefMap = new HashMap<>();

    private ThingReference() {

    }

    /**
     * Stores the caller's map itself, not a copy, so later changes the caller makes to it show up
     * in reference checks, and cleanTagRefMaps empties it.
     */
    public void updateUnsavePageTagRefMap(String pageName, Map<String, String> pageRefMap) {
        unsavedPageTagRefMap.put(pageName, pageRefMap);
    }

    public void removePageRefInUnsavePageTagRefMap(String pageName) {
        unsavedPageTagRefMap.remove(pageName);
    }

    /**
     * Inner page maps are cleared before the outer maps, so maps handed in through
     * updateUnsavePageTagRefMap are emptied too. The emptied saved map is read from the file again
     * on the next getTagRefMap call.
     */
    public void cleanTagRefMaps() {
        cleanTagRefMap(unsavedPageTagRefMap);
        cleanTagRefMap(tagRefMap);
        ThingReferenceUtils.clean();
    }

    private void cleanTagRefMap(Map<String, Map<String, String>> map) {
        if (null != map) { 
            Set<String> pageKeySet = map.keySet();
            for(String pageKey : pageKeySet) {
                if (null != map.get(pageKey)) {
                    map.get(pageKey).clear();
                }
            }
            map.clear();
        }
    }

    /**
     * Passing null drops the page and rewrites the file even if the page was absent. Otherwise the
     * file is rewritten only when the new map differs from the stored one, so two calls with equal
     * maps write once.
     */
    public void updateAndSaveTagRefMap(String pageName, Map compTagRef) {
        if (null == compTagRef) {
            getTagRefMap().remove(pageName);
            saveToXml();
        } else {
            if (!compTagRef.equals(getTagRefMap().get(pageName))) {
                // Stores a copy, so later changes to the caller's map do not alter the saved
                // entry.
                getTagRefMap().put(pageName, new HashMap<>(compTagRef));
                saveToXml();
            }
        }
    }

    private void saveToXml() {
        String filePath = getFilePath();
        if (null != filePath) {
            ThingReferenceUtils.saveTagReferenceMapToXml(getTagRefMap(), filePath);
        }
    }

    /**
     * Returns a fresh copy, empty for an unknown page, so callers may change it without touching
     * the stored references.
     */
    public Map<String, String> getCompTagMapByPageName(String pageName) {
        Map m = new HashMap<>();
        if (null != getTagRefMap().get(pageName)) {
            m.putAll(getTagRefMap().get(pageName));
        }
        return m;
    }

    /**
     * An empty map counts as not loaded, so it is read from the file again on every call until
     * some entry exists. With no project selected there is no file, and the map starts empty.
     */
    public Map<String, Map<String, String>> getTagRefMap() {
        if (null == tagRefMap || tagRefMap.size() == 0) {
            String filePath = getFilePath();
            tagRefMap = null == filePath ? new HashMap<>() : ThingReferenceUtils.getTagReferenceMapFromXml(new File(filePath));
        }
        return tagRefMap;
    }

    public static ThingReference getInstance() {
        if (null == instance) {
            // The second null check under the class lock stops two threads that both saw null from
            // each creating an instance.
            synchronized (ThingReference.class) {
                if (null == instance) {
                    instance = new ThingReference();
                }
            }
        }
        return instance;
    }

    /**
     * The file is named iot.ref and sits in the project directory; null with no project selected.
     */
    private String getFilePath() {
        String projectPath = getProjectPath();
        return null == projectPath ? null : projectPath + File.separatorChar + "iot.ref";
    }

    private static String getProjectPath() {
        // The project comes from the global action context, so the path follows whatever project
        // is currently selected, and is null when none is.
        UDWProject project = Utilities.actionsGlobalContext().lookup(UDWProject.class);
        return null == project ? null : project.getProjectDirectory().getPath();
    }

    /**
     * Despite the parameter name, the value is matched as a device name: as a substring of any
     * mapped tag name, or exactly against a variable's device name.
     */
    public boolean isTagReferenced(String tagId) {
        if(checkTagReferenceInUnsavedPages(tagId)) return true;
        return checkTagReferenceInSavedFiles(tagId);
    }

    private boolean checkTagReferenceInMap(String deviceName, Map<String, Map<String, String>> map) {
        if(checkDeviceIsReferencedInPage(deviceName, map)) return true;
        if(checkDeviceIsReferencedInTagTable(deviceName)) return true;
        return false;
    }

    /**
     * Matching is by substring, so device name D1 also counts as referenced by a tag named D10.
     * Null tag names are skipped.
     */
    private boolean checkDeviceIsReferencedInPage(String deviceName, Map<String, Map<String, String>> map) {
        Set<String> pageKeySet = map.keySet();
        for(String pageKey : pageKeySet) {
            Map<String, String> compTagMap = map.get(pageKey);
            if (null != compTagMap) {
                for (String compKey : compTagMap.keySet()) {
                    if (null != compTagMap.get(compKey) && compTagMap.get(compKey).contains(deviceName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * getDeviceName turns an unset device into an empty string, so an empty argument matches every
     * variable that has no device.
     */
    private boolean checkDeviceIsReferencedInTagTable(String deviceName) {
        List<TVariable> tags = VmReferenceUtils.getVariables();
        for(TVariable tag : tags) {
            if(tag.getDeviceName().equals(deviceName)) return true;
        }
        return false;
    }

    private boolean checkTagReferenceInUnsavedPages(String tagId) {
        return checkTagReferenceInMap(tagId, unsavedPageTagRefMap);
    }

    private boolean checkTagReferenceInSavedFiles(String tagId) {
        return checkTagReferenceInMap(tagId, getTagRefMap());
    }


}
