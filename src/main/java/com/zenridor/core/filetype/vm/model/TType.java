/*
 * Plain JAXB bean pairing a cell's shown text with its translation. For example, the block type
 * "Q" has the realvalue "1064-1071". Field access means JAXB writes the child elements value then
 * realvalue, in that order, and bypasses the accessors.
 */
package com.zenridor.core.filetype.vm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A tag table cell mapped to XML by field: the text shown in the table as value, and what it
 * stands for as realvalue.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tType", propOrder = {"value", "realvalue"})
public class TType {

    protected String value;
    // May be null. ConverterUtilTest expects a null value in a color cell when the row has no such
    // column.
    protected String realvalue;

    /**
     * Gets the value of the value property.
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the realvalue property.
     */
    public String getRealvalue() {
        return realvalue;
    }

    /**
     * Sets the value of the realvalue property.
     */
    public void setRealvalue(String value) {
        this.realvalue = value;
    }
}
