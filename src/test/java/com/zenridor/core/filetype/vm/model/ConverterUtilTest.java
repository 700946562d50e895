/*
 * Tests ConverterUtil's conversions between table rows (Vectors of cells), TVariable lists and tag
 * table XML. The fixed cell order is id, a second cell, name, deviceName, blockType, blockNum,
 * access mode, length, blockFormat, decimalPlaces and color. Rows shorter than 11 cells leave the
 * later fields null.
 */
package com.zenridor.core.filetype.vm.model;

import static com.zenridor.example.ProjectExample.row;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConverterUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Q block addressed "V10.3" with Bit access: a case for removing the prefix and for dropping
     * decimal places.
     */
    private static final Vector<String> LAMP = row("7", "0", "Lamp", "Hall", "Q", "V10.3", "Bit", "1", "Binary", "2", "#FF0000");
    private static final Vector<String> LEVEL = row("8", "1", "Level", "Tank", "AM", "VD20", "DWord", "4", "Decimal", "3", "#00FF00");

    private static List<TVariable> twoVariables() {
        return ConverterUtil.arrayToList(new Object[]{LAMP, LEVEL});
    }

    private static String xml(List<TVariable> variables) {
        Vm vm = new Vm();
        vm.getVariable().addAll(variables);
        return ConverterUtil.convertToXml(vm);
    }

    @Test
    public void rowsBecomeVariablesWithTranslations() {
        // The null row and the empty row are skipped, so six inputs give four variables.
        List<TVariable> variables = ConverterUtil.arrayToList(new Object[]{
            null, new Vector<>(), LAMP, LEVEL, row("9", "2", "Short", "Tank", "NAQ", "5", "Byte", "1"),
            row("10", "3", "Flag", "Tank", "AM", "2", "Word", "2", "Decimal")});
        assertEquals(4, variables.size());
        TVariable bit = variables.get(0);
        assertEquals("Hall", bit.getDeviceName());
        assertEquals("Q", bit.getBlockType().getValue());
        assertEquals("1064-1071", bit.getBlockType().getRealvalue());
        assertEquals("10.3", bit.getBlockNum().getRealvalue());
        assertEquals("V", bit.getType().getRealvalue());
        assertEquals("1", bit.getLength().getRealvalue());
        assertEquals("Binary", bit.getBlockFormat());
        // The row says "2", but Q is one of Logo8.NON_DECIMAL_BLOCKTYPES, so the decimal places
        // become "0".
        assertEquals("0", bit.getDecimalPlaces());
        assertEquals("#FF0000", bit.getColor().getValue());
        TVariable analog = variables.get(1);
        assertEquals("1118-1245", analog.getBlockType().getRealvalue());
        assertEquals("20", analog.getBlockNum().getRealvalue());
        assertEquals("VD", analog.getType().getRealvalue());
        // AM is not in that list, so its "3" is kept.
        assertEquals("3", analog.getDecimalPlaces());
        TVariable shortRow = variables.get(2);
        assertEquals("1406-1469", shortRow.getBlockType().getRealvalue());
        assertEquals("VB", shortRow.getType().getRealvalue());
        // An 8-cell row has no format, decimal places or color. Its TType for color still exists
        // but has a null value.
        assertNull(shortRow.getBlockFormat());
        assertNull(shortRow.getDecimalPlaces());
        assertNull(shortRow.getColor().getValue());
        TVariable nineColumns = variables.get(3);
        assertEquals("Decimal", nineColumns.getBlockFormat());
        // With 9 cells only the format is present; decimal places and color stay null.
        assertNull(nineColumns.getDecimalPlaces());
        assertNull(nineColumns.getColor().getValue());
        assertTrue(ConverterUtil.arrayToList(null).isEmpty());
    }

    @Test
    public void rowsGoBackThroughArrayToList() {
        List<TVariable> variables = twoVariables();
        String[][] rows = ConverterUtil.listToArray(variables);
        // Every row comes out at full width, 11 cells, with the second cell kept as given.
        assertEquals(11, rows[1].length);
        assertEquals("1", rows[1][1]);
        List<TVariable> back = ConverterUtil.arrayToList(new Object[]{row(rows[0]), row(rows[1])});
        // Compared as XML so that every field of every variable must survive the round trip.
        assertEquals(xml(variables), xml(back));
        assertEquals(0, ConverterUtil.listToArray(null).length);
    }

    @Test
    public void tagTableGoesToXmlAndBack() {
        String xml = xml(twoVariables());
        // JAXB writes id, name and deviceName in this order at the start of each variable.
        assertTrue(xml, xml.matches("(?s).*<vm>.*<id>7</id>\\s*<name>Lamp</name>\\s*<deviceName>Hall</deviceName>.*<decimalPlaces>3</decimalPlaces>.*"));
        Vm vm = ConverterUtil.converyToJavaBean(xml, Vm.class);
        assertEquals(2, vm.getVariable().size());
        assertEquals(xml, xml(vm.getVariable()));
        // An object JAXB cannot map gives null, not an exception.
        assertNull(ConverterUtil.convertToXml(new Object()));
    }

    @Test
    public void badXmlGivesNull() throws Exception {
        File secret = folder.newFile("secret.txt");
        Files.write(secret.toPath(), Arrays.asList("SECRET"));
        // A DOCTYPE that declares an external entity. The expected null shows that such input is
        // rejected and not expanded.
        String entity = "<?xml version=\"1.0\"?><!DOCTYPE vm [<!ENTITY x SYSTEM \"" + secret.toURI()
                + "\">]><vm><variable><id>&x;</id></variable></vm>";
        assertNull(ConverterUtil.converyToJavaBean(entity, Vm.class));
        // Unclosed elements and null input also give null.
        assertNull(ConverterUtil.converyToJavaBean("<vm><variable>", Vm.class));
        assertNull(ConverterUtil.converyToJavaBean(null, Vm.class));
    }
}
