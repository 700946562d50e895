/*
 * Writes a map of page name to component-to-tag map as an XML references file and reads it back
 * into new HashMaps. Both directions share one lazily built DocumentBuilder, which clean() drops
 * so that the next call builds a fresh one. Neither method throws. Failures are printed, so a
 * failed save leaves no sign for the caller, and a failed read gives an empty or partial map.
 */
package com.zenridor.core.filetype.thing;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes and reads the page references file:
 * &lt;references&gt;&lt;page name=".."&gt;&lt;ref component=".." tag=".."/&gt;&lt;/page&gt;&lt;/references&gt;.
 * No copy of the maps is kept here.
 */
class ThingReferenceUtils {
    /**
     * Shared by saving and reading; null until the first getBuilder() call and again after
     * clean().
     */
    private static DocumentBuilder builder;

    private ThingReferenceUtils() {

    }

    /**
     * Builds a new DOM on each call and overwrites the file at path. Pages and refs come out in
     * the iteration order of the maps given, so HashMap input gives no fixed order.
     */
    static void saveTagReferenceMapToXml(Map<String, Map<String, String>> map, String path) {
        try {
            Document doc = getBuilder().newDocument();
            Element references = doc.createElement("references");
            doc.appendChild(references);
            for (Map.Entry<String, Map<String, String>> page : map.entrySet()) {
                Element pageElement = doc.createElement("page");
                pageElement.setAttribute("name", page.getKey());
                references.appendChild(pageElement);
                for (Map.Entry<String, String> ref : page.getValue().entrySet()) {
                    Element refElement = doc.createElement("ref");
                    refElement.setAttribute("component", ref.getKey());
                    refElement.setAttribute("tag", ref.getValue());
                    pageElement.appendChild(refElement);
                }
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(new File(path)));
        } catch (Exception e) {
            // Any failure, such as a directory that does not exist, is only printed; the file may
            // be left missing or unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Returns a mutable map, empty when the file does not exist or cannot be read.
     */
    static Map<String, Map<String, String>> getTagReferenceMapFromXml(File file) {
        Map<String, Map<String, String>> map = new HashMap<>();
        if (file.exists()) {
            try {
                // getElementsByTagName finds page elements at any depth, not only direct children
                // of references.
                NodeList pages = getBuilder().parse(file).getElementsByTagName("page");
                for (int i = 0; i < pages.getLength(); i++) {
                    Element page = (Element) pages.item(i);
                    Map<String, String> compTagMap = new HashMap<>();
                    NodeList refs = page.getElementsByTagName("ref");
                    for (int j = 0; j < refs.getLength(); j++) {
                        Element ref = (Element) refs.item(j);
                        // A component listed twice in one page keeps the tag of its last ref.
                        compTagMap.put(ref.getAttribute("component"), ref.getAttribute("tag"));
                    }
                    // A page name that appears twice keeps only the refs of its last page element.
                    map.put(page.getAttribute("name"), compTagMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    static void clean() {
        builder = null;
    }

    private static DocumentBuilder getBuilder() throws Exception {
        if (null == builder) {
            // setFeature throws if the parser in use does not know this feature; getBuilder then
            // fails, and both callers print the error and give up.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // parse without DTDs and external entities
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            builder = factory.newDocumentBuilder();
        }
        return builder;
    }
}
