/*
 * Static lookups used when a tag table row is turned into a variable. ConverterUtilTest shows the
 * results: the block type "Q" becomes "1064-1071", the address "V10.3" becomes "10.3", and the
 * access mode "Bit" becomes "V".
 */
package com.zenridor.libs;

import java.util.Map;

/**
 * Translates the text of tag table cells into what it stands for in the LOGO! 8 variable memory
 * (VM).
 */
public class DataBindingUtils {

    // blockType, first-last byte of its area in the VM
    private static final Map<String, String> RANGES = Map.ofEntries(
            Map.entry("V", "0-850"),
            Map.entry("I", "1024-1031"),
            Map.entry("AI", "1032-1063"),
            Map.entry("Q", "1064-1071"),
            Map.entry("AQ", "1072-1103"),
            Map.entry("M", "1104-1117"),
            Map.entry("AM", "1118-1245"),
            Map.entry("NI", "1246-1261"),
            Map.entry("NAI", "1262-1389"),
            Map.entry("NQ", "1390-1405"),
            Map.entry("NAQ", "1406-1469"));

    // accessMode, VM prefix for that access
    private static final Map<String, String> TYPES = Map.of("Bit", "V", "Byte", "VB", "Word", "VW", "DWord", "VD");

    private DataBindingUtils() {

    }

    /**
     * Returns null for a block type that has no area in the VM.
     */
    public static String getRangeByBlockType(String blockType) {
        // Keys are case-sensitive, so "q" gives null. Because the map comes from Map.ofEntries, a
        // null blockType throws NullPointerException.
        return RANGES.get(blockType);
    }

    /**
     * A block number is its own address; a VM address such as "V10.3" or "VW12" loses its prefix.
     */
    public static String getAddressByBlockNumberOrVM(String blockNum) {
        // Only a leading V, VB, VW or VD is removed: "VW12" gives "12" and "V10.3" gives "10.3".
        // "5" is returned unchanged, and "VX3" loses only its V and gives "X3".
        return blockNum.replaceFirst("^V[BWD]?", "");
    }

    /**
     * Returns null for an access mode that is not Bit, Byte, Word or DWord.
     */
    public static String getTypeByAccessMode(String accessMode) {
        // As with the ranges, a null accessMode throws NullPointerException, because the map comes
        // from Map.of.
        return TYPES.get(accessMode);
    }
}
